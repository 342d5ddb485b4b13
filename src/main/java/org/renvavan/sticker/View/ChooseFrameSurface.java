/*
 * Draws a choose-frame screen with a title and a back button, delegating layout and animation to
 * ChooseFrameView. Rendering runs on a single-thread scheduled executor created per surface, where
 * each run draws one frame and then schedules the next. A touch released on the back button asks
 * the hosting StickerGameActivity to hide this screen. saveScreenshot renders the same frame into
 * a JPEG under the external storage sticker folder. run and saveScreenshot share the canvas field
 * under the object's lock.
 */
package org.renvavan.sticker.View;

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
import org.renvavan.sticker.ultil.Constant;

public class ChooseFrameSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable, Constant,
		View.OnTouchListener {
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	Bitmap bmBack;
	private Bitmap bmFrameTitle;
	private ScheduledExecutorService executor;
	private ChooseFrameView chooseFrameView;
	/**
	 * Counts frames drawn with the title shown. After 150 frames the title switches to its exit
	 * animation, which takes about 1.5 s at the 10 ms target rate.
	 */
	private int countTitleHide = 0; 
	private String mScreenshotPath = Environment.getExternalStorageDirectory() + "/sticker";
	Context context ;
	float width;
	float heigh;

	public ChooseFrameSurface(Context context) {
		super(context);
		this.context = context;
		surfaceHolder = getHolder();
		// The context is cast to StickerGameActivity, so this view works only inside that
		// activity; any other host throws ClassCastException here.
		width =  ((StickerGameActivity)this.context).getDisplay().getWidth();
		heigh = ((StickerGameActivity)this.context).getDisplay().getHeight();
		
		getHolder().addCallback(this);

		setFocusable(true);
		requestFocus();
		setOnTouchListener(this);
		loadBitmap();
		init();
	}

	public ChooseFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		surfaceHolder = getHolder();
		width =  ((StickerGameActivity)this.context).getDisplay().getWidth();
		heigh = ((StickerGameActivity)this.context).getDisplay().getHeight();
		
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
		setOnTouchListener(this);
		loadBitmap();
		init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh executor is needed each time because surfaceDestroyed shuts the previous one
		// down for good. The direct run() draws the first frame and starts the self-scheduling
		// loop.
		executor = Executors.newSingleThreadScheduledExecutor();
		run();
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
		long startUpdate = System.currentTimeMillis();
		try {
			canvas = surfaceHolder.lockCanvas();
			// lockCanvas returns null when the surface is not ready. Returning still passes
			// through finally, so the next frame is scheduled anyway.
			if (canvas == null) {
				return;
			}
			synchronized (surfaceHolder) {
				drawScreen();
			}

		} finally {
			if (canvas != null) {
				// A canvas is posted only if it was actually locked.
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
			long timeToUpdate = System.currentTimeMillis() - startUpdate;
			// aim for one frame every 10 ms
			long newDelay = 10L - timeToUpdate;
			if (newDelay < 0) {
				newDelay = 0;
			}
			executor.schedule(this, newDelay, TimeUnit.MILLISECONDS);
		}

	}

	public void drawScreen() {
		// A locked canvas may still hold an earlier frame, so each frame starts from a clear one.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// decodeResource returns null for an image it cannot decode, so each element is drawn only
		// if its bitmap loaded.
		if (bmFrameTitle != null) {
			countTitleHide++;
			if(countTitleHide<= 150){
				chooseFrameView.drawTitle(canvas);
			}else{
				chooseFrameView.drawTitleStop(canvas);
			}
		}
		if (bmBack != null) {
			chooseFrameView.drawBack(canvas);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acting only on ACTION_UP fires once per tap, on release. Returning true keeps the rest
		// of each gesture coming to this listener.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			chooseFrameView.checkTouch(event);
			if (chooseFrameView.getTouch() == ChooseFrameView.touchBACK) {
				((StickerGameActivity) context).hideChooseFrame();
			}
		}
		return true;
	}

	private void loadBitmap() {
		bmBack = BitmapFactory.decodeResource(getResources(), R.drawable.back_button);
		bmFrameTitle = BitmapFactory.decodeResource(getResources(), R.drawable.choose_frame);
	}

	private void init() {

		// Reads bmFrameTitle's height, so loadBitmap must run before this. Positions come from the
		// display size read in the constructor.
		chooseFrameView = new ChooseFrameView(width / 2, Y_BEGIN_TITLE, bmFrameTitle, width, bmFrameTitle.getHeight(), width / 2, Y_BEGIN_BACK,
				bmBack, width - 100, HEIGH_BACK_ABOUT, heigh-120);

	}
	
	/**
	 * Swaps the canvas field for an offscreen bitmap so drawScreen renders into the file. That
	 * call also advances countTitleHide. It holds the same lock as run, so no frame is drawing
	 * meanwhile.
	 */
	public synchronized void saveScreenshot() {
		if (ensureSDCardAccess()) {
			// Uses the view's laid-out size, so this must be called after layout. A zero size
			// makes createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			drawScreen();
			// The current time in milliseconds names the file, so each save gets a new name.
			File file = new File(mScreenshotPath + "/" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				Log.e("Panel", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("Panel", "IOEception", e);
			}
		}
	}

	private boolean ensureSDCardAccess() {
		File file = new File(mScreenshotPath);
		// Returns true if the folder already exists or was just created.
		return file.exists() || file.mkdirs();
	}
}
