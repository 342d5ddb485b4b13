/*
 * Passes one saved file's path to MediaScannerConnection.scanFile, with no MIME type and no
 * completion callback, so the gallery can list it.
 */
package org.renvavan.sticker.imageloader;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Makes a saved image known to the device's gallery by handing its path to the media scanner.
 */
public class ImageSave {
	private final Context context;

	public ImageSave(Context context) {
		this.context = context;
	}

	public void saveBitmap(String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
