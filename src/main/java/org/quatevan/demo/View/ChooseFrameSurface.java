package org.quatevan.demo.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.renvavan.sticker.R;
import org.renvavan.sticker.activity.StickerGameActivity;
import org.quatevan.demo.ultil.Constant;

/**
 * SurfaceView that redraws frames on a single scheduled thread from surface creation until
 * destruction. Touches are consumed and ignored.
 */
public class ChooseFrameSurface extends SurfaceView implements
		SurfaceHolder.Callback, Runnable, Constant, View.OnTouchListener {
	Bitmap bmBack;
	float width, heigh;
	private Bitmap bmFrameTitle;

	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	private ScheduledExecutorService executor;

	private ChooseFrameView chooseFrameView;
	private int countTitleHide = 0;

	/**
	 * Screenshots are written to a "sticker" folder under external storage.
	 */
	private String mScreenshotPath = Environment.getExternalStorageDirectory()
			+ "/sticker";
	Context context;

	public ChooseFrameSurface(Context context) {
		super(context);
		this.surfaceHolder = getHolder();
		this.context = context;
		// The context must be a StickerGameActivity, or this cast throws.
		width = ((StickerGameActivity) this.context).getDisplay().getWidth();
		heigh = ((StickerGameActivity) this.context).getDisplay().getHeight();
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
		setOnTouchListener(this);
		loadBitmap();
		init();
	}

	public ChooseFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.surfaceHolder = getHolder();
		this.context = context;
		width = ((StickerGameActivity) this.context).getDisplay().getWidth();
		heigh = ((StickerGameActivity) this.context).getDisplay().getHeight();
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
		setOnTouchListener(this);
		loadBitmap();
		init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new executor is made on each surface creation. The first frame runs on the calling
		// thread, and later frames run on the executor.
		executor = Executors.newSingleThreadScheduledExecutor();
		this.run();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Drops the queued frame and waits for one being drawn, so nothing draws on the surface
		// once it is gone, and no old frame schedules itself on the next surface's executor.
		executor.shutdownNow();
		try {
			executor.awaitTermination(1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public synchronized void run() {
		long starUpdate = System.currentTimeMillis();

		try {
			// render
			canvas = surfaceHolder.lockCanvas();
			// With no canvas the frame is skipped, but the finally block still schedules the next
			// attempt.
			if (canvas == null) {
				return;
			}

			// redraw

			synchronized (surfaceHolder) {
				drawScreen();
			}

		} finally {
			// unlock the canvas and display it
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}

			// schedule the next frame roughly every 10 ms
			long timeToUpdate = System.currentTimeMillis() - starUpdate;
			// A frame that took 4 ms waits 6 ms. Frames over 10 ms are followed with no delay.
			long newDelay = 10 - timeToUpdate;
			if (newDelay < 0)
				newDelay = 0;
			executor.schedule(this, newDelay, TimeUnit.MILLISECONDS);
		}
	}

	public void drawScreen() {
		// A locked canvas may still hold an earlier frame, so each frame starts from a clear one.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// The title enters for 150 frames, at least 1.5 s at 10 ms per frame, then leaves.
		if (bmFrameTitle != null) {
			countTitleHide++;
			if (countTitleHide <= 150) {
				chooseFrameView.drawTitle(canvas);
			} else {
				chooseFrameView.drawTitleStop(canvas);
			}

		}
		if (bmBack != null) {
			chooseFrameView.drawBack(canvas);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return true;
	}

	private void loadBitmap() {

		bmBack = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.back_button);
		bmFrameTitle = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.choose_frame);

	}

	/**
	 * bmFrameTitle must be non-null here, because its height is read.
	 */
	private void init() {

		// ----------creat title---------------
		chooseFrameView = new ChooseFrameView(width / 2, Y_BEGIN_TITLE,
				bmFrameTitle, width, bmFrameTitle.getHeight(), width / 2,
				Y_BEGIN_BACK, bmBack, width - WIDTH_CREAT_TITLE_ICON,
				HEIGH_BACK_ABOUT, heigh - 120);
	}

	/**
	 * Temporarily points canvas at an offscreen bitmap, draws the current screen, and saves it as
	 * a JPEG at quality 100 named by the current milliseconds. It holds the same lock as run, so
	 * no frame is drawing meanwhile.
	 */
	public synchronized void saveScreenshot() {
		if (!ensureSDCardAccess()) {
			return;
		}
		Bitmap image = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(image);
		drawScreen();
		File file = new File(mScreenshotPath + "/"
				+ System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			Log.e("Panel", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("Panel", "IOEception", e);
		}
	}

	/**
	 * True if the folder exists or mkdirs creates it.
	 */
	private boolean ensureSDCardAccess() {
		File file = new File(mScreenshotPath);
		if (file.exists()) {
			return true;
		} else {
			return file.mkdirs();
		}
	}

}
