/*
 * Builds a running app for Robolectric tests. The constructor starts SplashActivity, waits for the
 * Intent it launches and builds StickerGameActivity from it. It then gives the ScreenView a
 * BitmapSurfaceHolder so that frames land in a readable Bitmap. Tests act through tap and touch,
 * which flush the main looper after each event, and wait with waitUntil; stop must run after each
 * test to end the draw loop.
 */
package org.renvavan.sticker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.renvavan.sticker.View.ScreenView;
import org.renvavan.sticker.activity.SplashActivity;
import org.renvavan.sticker.activity.StickerGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a user meets it: the launcher SplashActivity, the StickerGameActivity it opens,
 * its ScreenView drawing through its own loop into a Bitmap, and taps on the screen.
 */
public class App {
	public final StickerGameActivity activity;
	public final ScreenView screen;
	public final BitmapSurfaceHolder surface;

	public App() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash opens the game only after its loading work, so this polls rather than
		// checking once.
		waitUntil("the game screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The splash's progress dialog is behind us; tests look at the game's dialogs alone.
		ShadowDialog.reset();
		activity = Robolectric.buildActivity(StickerGameActivity.class, next).setup().get();
		// StickerGameActivity.onCreate adds the ScreenView as vMain's first child.
		screen = (ScreenView) activity.getvMain().getChildAt(0);
		surface = new BitmapSurfaceHolder(screen.getWidth(), screen.getHeight());
		screen.setSurfaceHolder(surface);
		// Called by hand because the holder registers no callbacks; this starts the draw loop.
		screen.surfaceCreated(surface);
	}

	/** Taps Create on the main menu and waits for the create screen. */
	public void openCreate() {
		// Create's place on the 320x470 screen, the same one MenuTest taps.
		tap(screen, 160, 306);
		waitUntil("the create screen", () -> screen.getCreatView() != null);
	}

	/** Ends the draw loop, as the surface going away does. */
	public void stop() {
		screen.surfaceDestroyed(surface);
	}

	public static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Pointer at (x, y) with no meta state; down time and event time are the same.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Runs whatever the touch posted to the main looper before the caller checks anything.
		idle();
	}

	/** A touch of two fingers; action is for the second one, or ACTION_MOVE for both. */
	public static void touch(View view, int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[][] points = { { x0, y0 }, { x1, y1 } };
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
		}
		if (action != MotionEvent.ACTION_MOVE) {
			// Puts pointer index 1 into the action so that a pointer down or up concerns the
			// second finger: ACTION_POINTER_DOWN (5) with index 1 becomes 5 | 0x100 = 0x105.
			action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		long now = SystemClock.uptimeMillis();
		// Two pointers with no meta or button state, precision 1 on both axes, and device, edge
		// flags, source and flags all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper and the draw loop run until the condition holds, 20 s at most. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The draw loop runs on its own thread, so each check is followed by a short sleep that
		// gives it time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * True when the menu rests on Robolectric's 320x470 screen: its title and each button's
	 * placeholder colour where it stops (the buttons pass these places one frame at most).
	 */
	public boolean menuAtRest() {
		return shows(20, 44, 0xFFF0781E) && shows(70, 264, 0xFFC82828) && shows(70, 306, 0xFF28963C)
				&& shows(70, 348, 0xFF285AC8) && shows(70, 390, 0xFF823CAA);
	}

	/** True when the screen shows about this colour at (x, y). */
	public boolean shows(int x, int y, int color) {
		return near(surface.bitmap.getPixel(x, y), color);
	}

	public static boolean near(int pixel, int color) {
		for (int shift = 0; shift < 32; shift += 8) {
			// Each of the four bytes, alpha included, may differ by at most 12: 0x80 against 0x8C
			// passes, while 0x8D fails.
			if (Math.abs((pixel >>> shift & 0xff) - (color >>> shift & 0xff)) > 12) {
				return false;
			}
		}
		return true;
	}
}
