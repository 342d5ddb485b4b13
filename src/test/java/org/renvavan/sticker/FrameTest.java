/*
 * Each test opens the create screen with a plain blue 160 by 235 content, waits for it to settle
 * and taps Next to put the frame screen over vMain. Saving is checked through the toast, the file
 * ScreenView reports and the pixels decoded back from it. The sliding Back is checked by giving
 * ChooseFrameSurface a BitmapSurfaceHolder through reflection.
 */
package org.renvavan.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvavan.sticker.View.ChooseFrameSurface;
import org.renvavan.sticker.View.CreatView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Next opens the frame screen; a picked frame is saved around the content as a JPEG, and
 * the drawn Back returns to the create screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameTest {
	private static final int BLUE = 0xFF2040C0;
	private App app;

	@Before
	public void openFramesWithAPicture() {
		app = new App();
		app.openCreate();
		Bitmap picture = Bitmap.createBitmap(160, 235, Bitmap.Config.ARGB_8888);
		picture.eraseColor(BLUE);
		app.screen.getCreatView().setBmContent(picture);
		// The content moves before it rests; it stops with xContent at 160, the middle of the
		// 320-wide screen.
		App.waitUntil("the content at rest", () -> app.screen.getCreatView().getxContent() == 160);
		// Next's place on the create screen.
		App.tap(app.screen, 260, 50);
		assertNotNull(app.activity.findViewById(R.id.vFrame));
	}

	@After
	public void stop() {
		app.stop();
	}

	private Bitmap save() throws InterruptedException {
		Thread.sleep(2);
		app.activity.findViewById(R.id.btnSave).performClick();
		assertEquals("Your photo was successfully saved!", ShadowToast.getTextOfLatestToast());
		File saved = app.screen.getSaveFile();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "sticker"), saved.getParentFile());
		assertTrue(saved.getName().endsWith(".jpg"));
		return BitmapFactory.decodeFile(saved.getPath());
	}

	@Test
	public void savesThePictureWithThePickedFrameOnce() throws InterruptedException {
		GridView frames = (GridView) app.activity.findViewById(R.id.vpFrame);
		// Waits until all 13 frame cells are laid out, so that child 2 exists.
		App.waitUntil("the frames", () -> frames.getChildCount() == 13);
		// The id passed is the drawable's resource id, as a real tap would give.
		frames.performItemClick(frames.getChildAt(2), 2, frames.getItemIdAtPosition(2));
		// Position 2 holds border3, because the frame grid starts at border1; its corner colour is
		// what the saved picture should show at (10, 10).
		int ring = BitmapFactory.decodeResource(app.activity.getResources(), R.drawable.border3).getPixel(5, 5);

		Bitmap framed = save();
		assertTrue(App.near(framed.getPixel(10, 10), ring));
		// The middle still shows the content inside the frame.
		assertTrue(App.near(framed.getPixel(160, 235), BLUE));

		// A second save gives no frame, because the picked frame applies to one save only.
		Bitmap plain = save();
		assertTrue(App.near(plain.getPixel(10, 10), BLUE));
	}

	/** The frame screen's own loop draws each frame afresh: Back, sliding up, leaves no trail. */
	@Test
	public void theSlidingBackLeavesNoTrail() throws ReflectiveOperationException {
		ChooseFrameSurface frame = (ChooseFrameSurface) app.activity.findViewById(R.id.vFrame);
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470);
		// surfaceHolder is private, so reflection swaps in the Bitmap holder before the loop
		// starts.
		Field holder = ChooseFrameSurface.class.getDeclaredField("surfaceHolder");
		holder.setAccessible(true);
		holder.set(frame, surface);
		frame.surfaceCreated(surface);
		// Back's colour at the screen's middle means Back is sliding through it.
		App.waitUntil("Back over the middle", () -> App.near(surface.bitmap.getPixel(160, 250), 0xFF3C3C3C));
		frame.surfaceDestroyed(surface);
		// (70, 400) lies below the middle, where Back has already passed; a zero there means
		// nothing was left behind.
		assertEquals(0, surface.bitmap.getPixel(70, 400));
	}

	@Test
	public void theDrawnBackReturnsToTheCreateScreen() {
		// A tap on the drawn Back closes the frame screen; hideChooseFrame then sets the create
		// view's touch to NONE.
		App.tap(app.activity.findViewById(R.id.vFrame), 160, 300);
		assertNull(app.activity.findViewById(R.id.vFrame));
		assertEquals(CreatView.NONE, app.screen.getCreatView().getTouch());
	}
}
