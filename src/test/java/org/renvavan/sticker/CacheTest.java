package org.renvavan.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvavan.sticker.activity.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Job 11: SplashActivity.Loading writes the drawables as PNGs under stickerResource and hands
 * each one to the media scanner through ImageSave.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CacheTest {

	@Test
	public void loadingWritesEachDrawableAndScansIt() {
		File folder = new File(Environment.getExternalStorageDirectory(), "stickerResource");
		assertTrue(folder.mkdirs());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		SplashActivity.Loading loading = splash.new Loading();
		loading.execute();
		App.waitUntil("the loading's end", () -> loading.getStatus() == AsyncTask.Status.FINISHED);

		// 40 stickers, 13 frames and 19 pictures of the screens
		assertEquals(72, folder.list().length);
		assertEquals(72, ShadowMediaScannerConnection.getSavedPaths().size());
		assertEquals(200, BitmapFactory.decodeFile(new File(folder, "bmSticker39.png").getPath()).getWidth());
		assertEquals(360, BitmapFactory.decodeFile(new File(folder, "bmFrame12.png").getPath()).getWidth());
	}
}
