/*
 * Each test starts a fresh App on the create screen. pick opens the sticker list with a tap at
 * (50, 50), waits for the wanted item and clicks it, which must switch the screen to STICKERVIEW;
 * gestures go to app.screen through App.touch; done waits for the content to rest, then presses
 * Done, which must bring back CREATVIEW. The last test works on a Sticker alone.
 */
package org.renvavan.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvavan.sticker.ultil.Constant;
import org.renvavan.sticker.ultil.Sticker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stickers picked from the list, dragged, turned and zoomed on the create screen, and
 * merged into the content by Done; then the gesture rules they rest on. Places are those of
 * Robolectric's 320x470 screen, where a new sticker stands 100x100 at its centre (160, 235).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
	private App app;

	@Before
	public void openCreate() {
		app = new App();
		app.openCreate();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Taps the sticker icon and the sticker at position in the list. */
	private void pick(int position) {
		App.tap(app.screen, 50, 50);
		GridView list = (GridView) app.activity.findViewById(R.id.vpSticker);
		// The list's items may not exist right after the tap, so the test polls until position has
		// one.
		App.waitUntil("the sticker list", () -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		assertEquals(Constant.STICKERVIEW, app.screen.getMode());
		assertNull(app.activity.findViewById(R.id.vpSticker));
	}

	private void drag(float x0, float y0, float x1, float y1) {
		App.touch(app.screen, MotionEvent.ACTION_DOWN, x0, y0);
		App.touch(app.screen, MotionEvent.ACTION_MOVE, x1, y1);
		App.touch(app.screen, MotionEvent.ACTION_UP, x1, y1);
	}

	private void done() {
		// getxContent back at 160, the screen's centre x, is taken as the content at rest.
		App.waitUntil("the content at rest", () -> app.screen.getCreatView().getxContent() == 160);
		app.activity.findViewById(R.id.btnDone).performClick();
		assertEquals(Constant.CREATVIEW, app.screen.getMode());
		assertNull(app.activity.findViewById(R.id.btnDone));
	}

	private int centreOf(int drawable) {
		Bitmap sticker = BitmapFactory.decodeResource(app.activity.getResources(), drawable);
		// A sticker's centre pixel is the colour expected where that sticker was left in the
		// content.
		return sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
	}

	@Test
	public void twoStickersEndUpInTheContentWhereTheyWereLeft() {
		pick(0);
		drag(160, 235, 80, 150);
		done();

		pick(1);
		drag(160, 235, 240, 330);
		// a second finger 60 px to the right, then turned 45 degrees about the first
		App.touch(app.screen, MotionEvent.ACTION_POINTER_DOWN, 240, 330, 300, 330);
		// 60 px turned 45 degrees is (42.4, 42.4) from the first finger, giving (282.4, 372.4).
		App.touch(app.screen, MotionEvent.ACTION_MOVE, 240, 330, 282.4f, 372.4f);
		assertEquals(45, app.screen.getStickerShow().getAngle(), 0.5);
		App.touch(app.screen, MotionEvent.ACTION_UP, 240, 330);
		done();

		Bitmap content = app.screen.getCreatView().getBmContent();
		assertTrue(App.near(content.getPixel(80, 150), centreOf(R.drawable.s0)));
		assertTrue(App.near(content.getPixel(240, 330), centreOf(R.drawable.s1)));
		// Both stickers came in at (160, 235), so not finding s1's colour there shows the second
		// drag moved it before Done.
		assertFalse(App.near(content.getPixel(160, 235), centreOf(R.drawable.s1)));
	}

	@Test
	public void aTapOutsideTheListClosesItAndDoesNothingElse() {
		App.tap(app.screen, 50, 50);
		// On the create screen this tap would open the picture dialog; with the list open it only
		// closes the list, so no dialog was ever made.
		App.tap(app.screen, 160, 200);
		assertNull(app.activity.getvSticker());
		assertEquals(Constant.CREATVIEW, app.screen.getMode());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void twoFingersTurnFromTwentyDegreesElseZoomFromAFifthOn() {
		pick(0);
		Sticker sticker = app.screen.getStickerShow();
		App.touch(app.screen, MotionEvent.ACTION_DOWN, 160, 235);
		App.touch(app.screen, MotionEvent.ACTION_POINTER_DOWN, 160, 235, 260, 235);
		// 15 degrees and 10 % further apart: neither turns nor zooms
		App.touch(app.screen, MotionEvent.ACTION_MOVE, 160, 235, 266.3f, 263.5f);
		assertEquals(0, sticker.getAngle(), 0.01);
		assertEquals(100, sticker.getWidth(), 0.01);
		// 15 degrees and 50 % further apart: zooms by 1.5
		App.touch(app.screen, MotionEvent.ACTION_MOVE, 160, 235, 304.9f, 273.8f);
		assertEquals(0, sticker.getAngle(), 0.01);
		assertEquals(150, sticker.getWidth(), 0.5);
		// 20 degrees further round wins over the distance: turns by 35
		App.touch(app.screen, MotionEvent.ACTION_MOVE, 160, 235, 274.7f, 316.9f);
		assertEquals(35, sticker.getAngle(), 1);
		assertEquals(150, sticker.getWidth(), 0.5);
	}

	@Test
	public void updateMatrixIgnoresSmallTurnsAndZoomsAndTheHitBoxFollowsTheZoom() {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Sticker sticker = new Sticker(100, 100, 100, 100, bitmap);
		// A turn under 10 degrees and a zoom of 1.09 change nothing.
		sticker.updateMatrix(9.9f, 1.09f);
		assertEquals(0, sticker.getAngle(), 0);
		assertEquals(100, sticker.getWidth(), 0);
		sticker.updateMatrix(10, 0.9f);
		assertEquals(10, sticker.getAngle(), 0);
		assertEquals(90, sticker.getWidth(), 0.01);
		// Zooms multiply the current size: 90 x 2 = 180.
		sticker.updateMatrix(0, 2);
		assertEquals(180, sticker.getWidth(), 0.01);
		// the hit box is the zoomed size around the centre: 180 wide reaches from 10 to 190
		assertTrue(sticker.checkTouchContainer(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 189, 11, 0)));
		assertFalse(sticker.checkTouchContainer(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 191, 100, 0)));
	}
}
