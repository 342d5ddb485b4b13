/*
 * Drives the crop flow on the create screen that App opens before each test and stops after it: a
 * tap on the content brings up the picture dialog, and the intent its button starts is answered
 * through the activity's shadow as the library or camera would. pickFromLibrary feeds in a picture
 * whose pixels encode their own place, so assertPart can tell whether a cropped part came from the
 * right offset. The last tests read ViewCrop's sizes and places through its getters.
 */
package org.renvavan.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvavan.sticker.View.ViewCrop;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A picture from the photo library or the camera opens the crop screen, and Select puts
 * the part under the green rectangle into the create screen's content. Places are those of
 * Robolectric's 320x470 screen, whose centre (160, 235) is where the picture and rectangle start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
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

	/** A picture whose every pixel tells where it is: red and green are x and y, blue the rest. */
	static Bitmap picture(int width, int height) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Red is x mod 256, green y mod 256, and blue holds x / 256 in its high four bits
				// and y / 256 in its low four, so no two pixels match while both sides stay under
				// 4096; (300, 10) gives red 44, green 10, blue 16.
				picture.setPixel(x, y, 0xFF000000 | (x & 255) << 16 | (y & 255) << 8 | (x >> 8) << 4 | y >> 8);
			}
		}
		return picture;
	}

	/** Taps the content, picks the photo library and hands back the picture as it would. */
	private ViewCrop pickFromLibrary(Bitmap picture) {
		App.tap(app.screen, 160, 200);
		ShadowDialog.getLatestDialog().findViewById(R.id.btPhotoLibrary).performClick();
		Intent request = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		// The width in the path gives the two pictures of one test different Uris for the resolver
		// shadow.
		Uri uri = Uri.parse("content://media/external/images/" + picture.getWidth());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG ignores the quality and loses nothing, so the app decodes exactly the pixels of
		// picture.
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(app.activity.getContentResolver()).registerInputStream(uri,
				new ByteArrayInputStream(png.toByteArray()));
		shadowOf(app.activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
		return (ViewCrop) app.activity.findViewById(R.id.vCrop);
	}

	private static void drag(ViewCrop crop, float x0, float y0, float x1, float y1) {
		App.touch(crop, MotionEvent.ACTION_DOWN, x0, y0);
		App.touch(crop, MotionEvent.ACTION_MOVE, x1, y1);
		App.touch(crop, MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * Checks the size, then compares part with whole shifted by (left, top) at every fifth pixel
	 * each way.
	 */
	private static void assertPart(Bitmap whole, int left, int top, int width, int height, Bitmap part) {
		assertEquals(width, part.getWidth());
		assertEquals(height, part.getHeight());
		for (int x = 0; x < width; x += 5) {
			for (int y = 0; y < height; y += 5) {
				assertEquals(whole.getPixel(left + x, top + y), part.getPixel(x, y));
			}
		}
	}

	@Test
	public void selectPutsThePartUnderTheRectangleIntoTheContent() {
		// 200x150 fits the screen: it lies at (60, 160), the rectangle is 51x75, dragged by (10, 20).
		Bitmap small = picture(200, 150);
		ViewCrop crop = pickFromLibrary(small);
		drag(crop, 160, 235, 170, 255);
		app.activity.findViewById(R.id.btnSlect).performClick();
		// The expected sizes are half the shown height with the screen's 320:470 shape: 150 / 2 =
		// 75 and 75 x 320 / 470 ≈ 51; for the larger picture 213 / 2 ≈ 106 and 106 x 320 / 470 ≈
		// 72.
		assertPart(small, 84, 58, 51, 75, app.screen.getCreatView().getBmContent());
		assertTrue(app.activity.isGetimage());
		assertEquals(null, app.activity.findViewById(R.id.vCrop));

		// 900x600 is shown 320x213 at (0, 128.5); the rectangle, 72x106, stops at its right edge.
		crop = pickFromLibrary(picture(900, 600));
		// The part is expected from this scaled copy, not from the 900x600 original.
		Bitmap shown = crop.getBmCrop();
		// The 200 px drag would carry the rectangle off the picture; it stops with its right edge
		// at 320, so its left is 320 - 72 = 248, and its top 235 - 53 - 128.5 ≈ 54 in the shown
		// picture.
		drag(crop, 160, 235, 360, 235);
		app.activity.findViewById(R.id.btnSlect).performClick();
		assertPart(shown, 248, 54, 72, 106, app.screen.getCreatView().getBmContent());
	}

	@Test
	public void theCameraPictureOpensTheCropScreen() {
		App.tap(app.screen, 160, 200);
		ShadowDialog.getLatestDialog().findViewById(R.id.btCamera).performClick();
		Intent request = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		Bitmap photo = picture(160, 120);
		// A camera given no output Uri answers ACTION_IMAGE_CAPTURE with a small Bitmap under the
		// "data" extra, which is what is handed back here.
		shadowOf(app.activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(160, ((ViewCrop) app.activity.findViewById(R.id.vCrop)).getBmCrop().getWidth());
	}

	@Test
	public void aCancelledPickLeavesTheCreateScreen() {
		App.tap(app.screen, 160, 200);
		ShadowDialog.getLatestDialog().findViewById(R.id.btPhotoLibrary).performClick();
		Intent request = shadowOf(app.activity).getNextStartedActivity();
		shadowOf(app.activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(null, app.activity.findViewById(R.id.vCrop));
	}

	@Test
	public void zoomingPastTheBoundsShowsTheDialog() {
		ViewCrop crop = pickFromLibrary(picture(200, 150));
		// Two fingers 100 px apart on the picture's row; the move below spreads them to 300, three
		// times the distance.
		App.touch(crop, MotionEvent.ACTION_DOWN, 110, 235);
		App.touch(crop, MotionEvent.ACTION_POINTER_DOWN, 110, 235, 210, 235);
		// 3 times as wide is allowed: 600 px
		App.touch(crop, MotionEvent.ACTION_MOVE, 10, 235, 310, 235);
		assertEquals(600, crop.getWidthCrop(), 0.01);
		// 30 times as wide again is past 2000 px
		App.touch(crop, MotionEvent.ACTION_MOVE, -4340, 235, 4660, 235);
		// The refused zoom is not cut down to the limit: the width keeps its last allowed value.
		assertEquals(600, crop.getWidthCrop(), 0.01);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Unable to scale any further!", shadowOf(dialog).getMessage());
	}

	@Test
	public void setBmCropFitsALargePictureToTheScreen() {
		ViewCrop crop = new ViewCrop(app.activity, null);
		crop.setBmCrop(picture(160, 100));
		assertEquals(160, crop.getBmCrop().getWidth());
		// 960x1200 is held by its width: 320/960 is less than 470/1200
		crop.setBmCrop(picture(960, 1200));
		assertEquals(320, crop.getBmCrop().getWidth());
		assertEquals(400, crop.getBmCrop().getHeight());
		// 400x1410 is held by its height
		crop.setBmCrop(picture(400, 1410));
		// A third of 400 is 133.3, kept as 133.
		assertEquals(133, crop.getBmCrop().getWidth());
		assertEquals(470, crop.getBmCrop().getHeight());
	}

	@Test
	public void theRectangleStaysInsideThePicture() {
		ViewCrop crop = pickFromLibrary(picture(200, 150));
		// dragged past the top left corner, it stops at the picture's corner (60, 160)
		drag(crop, 160, 235, -500, -500);
		assertEquals(60, crop.getxRect() - crop.getW() / 2, 0.01);
		assertEquals(160, crop.getyRect() - crop.getH() / 2, 0.01);
		// the picture dragged right takes the rectangle along with its left edge
		drag(crop, 250, 300, 400, 300);
		assertEquals(210, crop.getxCop() - crop.getWidthCrop() / 2, 0.01);
		assertEquals(210, crop.getxRect() - crop.getW() / 2, 0.01);
	}
}
