/*
 * Every test first waits until the main menu rests, so that taps land on buttons already in place,
 * and afterwards stops the draw loop. openAndGoBack taps a menu button, waits for its mode and for
 * Back to rest, taps Back, and waits for the menu to rest again.
 */
package org.renvavan.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvavan.sticker.View.ScreenView;
import org.renvavan.sticker.ultil.Constant;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start to the main menu, and About, Help and Create each open from the
 * menu and return to it through their Back. Places are those of Robolectric's 320x470 screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private App app;

	@Before
	public void start() {
		app = new App();
		App.waitUntil("the main menu at rest", app::menuAtRest);
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void startShowsTheMainMenuInVMain() {
		FrameLayout vMain = app.activity.getvMain();
		assertTrue(vMain.getChildAt(0) instanceof ScreenView);
		// The menu is ScreenView's MAINVIEW mode, not a separate view.
		assertEquals(Constant.MAINVIEW, app.screen.getMode());
	}

	@Test
	public void aboutThenBackReturnsToTheMenu() {
		openAndGoBack(348, Constant.ABOUTVIEW);
	}

	@Test
	public void helpThenBackReturnsToTheMenu() {
		openAndGoBack(390, Constant.HELPVIEW);
	}

	@Test
	public void createThenBackReturnsToTheMenu() {
		openAndGoBack(306, Constant.CREATVIEW);
	}

	@Test
	public void nothingIsDrawnOnceTheSurfaceIsGone() throws InterruptedException {
		app.stop();
		// Clears the bitmap after the loop has ended; any frame drawn later would show in the
		// middle pixel.
		app.surface.bitmap.eraseColor(0);
		Thread.sleep(100);
		assertEquals(0, app.surface.bitmap.getPixel(160, 235));
	}

	private void openAndGoBack(int y, int mode) {
		App.tap(app.screen, 160, y);
		App.waitUntil("mode " + mode, () -> app.screen.getMode() == mode);
		// Back rests at the foot of the screen; the create screen takes its touch only there.
		App.waitUntil("the Back button", () -> app.shows(70, 395, 0xFF3C3C3C));
		App.tap(app.screen, 160, 395);
		App.waitUntil("the main menu again", () -> app.screen.getMode() == Constant.MAINVIEW && app.menuAtRest());
	}
}
