/*
 * Runs SplashActivity until it starts StickerGameActivity, then checks the files its loading left
 * under stickerResource in external storage and the paths it handed to the media scanner.
 */
package org.renvavan.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvavan.sticker.activity.SplashActivity;
import org.renvavan.sticker.activity.StickerGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The splash's Loading writes the drawables as PNGs under stickerResource, which it makes
 * first, hands each one to the media scanner through ImageSave, and then opens the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheTest {

	@Test
	public void theSplashWritesEachDrawableAndScansItBeforeTheGameOpens() {
		File folder = new File(Environment.getExternalStorageDirectory(), "stickerResource");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		App.waitUntil("the game screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(StickerGameActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The splash finishes itself once it has started the game.
		assertTrue(splash.isFinishing());

		// 40 stickers, 13 frames and 19 pictures of the screens
		assertEquals(72, folder.list().length);
		// Every file written is scanned, one path each.
		assertEquals(72, ShadowMediaScannerConnection.getSavedPaths().size());
		// Decoding the last sticker and the last frame shows that the files hold whole PNGs at
		// these widths; a missing file would decode to null and fail the test.
		assertEquals(200, BitmapFactory.decodeFile(new File(folder, "bmSticker39.png").getPath()).getWidth());
		assertEquals(360, BitmapFactory.decodeFile(new File(folder, "bmFrame12.png").getPath()).getWidth());
	}
}
