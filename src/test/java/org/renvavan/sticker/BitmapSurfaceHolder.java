/*
 * Every lockCanvas gives a new Canvas on the same Bitmap, so frames build up in it and tests read
 * them with getPixel. Posting does nothing, and callbacks and settings are ignored, so tests must
 * call surfaceCreated and surfaceDestroyed themselves.
 */
package org.renvavan.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * A SurfaceHolder whose canvas draws into a Bitmap, as a device's surface would: Robolectric's
 * own holder gives no canvas, so a SurfaceView's draw loop would draw nothing.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
	public final Bitmap bitmap;

	public BitmapSurfaceHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override
	public Canvas lockCanvas() {
		return new Canvas(bitmap);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		// The dirty rectangle is ignored; drawing may reach anywhere on the bitmap.
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Surface getSurface() {
		return null;
	}
}
