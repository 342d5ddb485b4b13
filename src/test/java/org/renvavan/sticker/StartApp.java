/*
 * Runs the app once rather than checking it: App launches it, waitUntil polls menuAtRest, and
 * after stop the bitmap of App's surface is saved as a PNG whose full path is printed.
 */
package org.renvavan.sticker;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: the launcher, then the main menu drawn by its
 * own loop, written to target/menu.png once it rests. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException {
		App app = new App();
		App.waitUntil("the main menu at rest", app::menuAtRest);
		app.stop();
		// Relative to the working directory; FileOutputStream throws if the target folder does not
		// exist.
		File picture = new File("target/menu.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			app.surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The main menu is in " + picture.getAbsolutePath());
	}
}
