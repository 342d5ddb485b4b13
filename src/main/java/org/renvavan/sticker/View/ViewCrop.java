/*
 * A SurfaceView that draws a background bitmap stretched to the display, then a second bitmap the
 * user can drag and pinch-zoom, then a translucent green rectangle the user can drag inside that
 * second bitmap. Frames are drawn by run, which draws once and reschedules itself on a
 * single-thread scheduled executor created in surfaceCreated and shut down in surfaceDestroyed.
 * Touch handling on the UI thread changes the centers and sizes and rebuilds matrixCrop under the
 * holder's lock, which drawing also holds. Callers set bmCrop with setBmCrop before calling setWH,
 * which sizes the rectangle and centers both on the screen.
 */
package org.renvavan.sticker.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.renvavan.sticker.activity.StickerGameActivity;
import org.renvavan.sticker.ultil.WrapMotionEvent;

public class ViewCrop extends SurfaceView implements SurfaceHolder.Callback, Runnable,
		View.OnTouchListener {
	/**
	 * Touch modes: NONE until the first touch, MOVE while one finger drags the crop bitmap, ZOOM
	 * while two fingers pinch it.
	 */
	static int NONE = 0;
	static int MOVE = 1;
	static int ZOOM = 2;
	/**
	 * Maps bmResource to the screen; matrixCrop below maps bmCrop.
	 */
	Matrix matrix = new Matrix();
	Matrix matrixCrop = new Matrix();
	Bitmap bmCrop;
	Bitmap bmResource;
	ImageView ivCop;
	Button btnCrop;
	private Canvas canvas;
	private SurfaceHolder surfaceHolder = getHolder();
	int mode = NONE;
	/**
	 * Display size in pixels, set only by the attribute constructor, so with the one-argument
	 * constructor these stay zero.
	 */
	private float width;
	private float heigh;
	/**
	 * Current on-screen size of bmCrop; its scale is this divided by the bitmap's pixel size.
	 */
	private float widthCrop = 0;
	private float heighCrop = 0;
	/**
	 * Size of the green rectangle; its center is xRect, yRect, and the crop bitmap's center is
	 * xCrop, yCrop.
	 */
	private float w;
	float h;
	private float xRect;
	private float yRect;
	private float xCrop;
	private float yCrop;
	private ScheduledExecutorService executor;
	Context context;
	Paint paint = new Paint();
	private boolean isCrop = false;
	float newDist = 0;
	float oldDist = 0;
	PointF start = new PointF();
	PointF old = new PointF();
	boolean scale = false;
    AlertDialog.Builder builder;
	public ViewCrop(Context context) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
		setOnTouchListener(this);
		this.context = context;
		matrix.reset();
		matrixCrop.reset();
	}

	public ViewCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
		setOnTouchListener(this);
		this.context = context;
		width = ((StickerGameActivity) context).getDisplay().getWidth();
		heigh = ((StickerGameActivity) context).getDisplay().getHeight();
		w = 300;
		// Keeps the display's aspect ratio: on a 720x1280 display h is 300 * 1280 / 720, about
		// 533.3.
		h = (w * ((StickerGameActivity) context).getDisplay().getHeight())
				/ ((StickerGameActivity) context).getDisplay().getWidth();
		xRect = ((StickerGameActivity) context).getDisplay().getWidth() / 2;
		yRect = ((StickerGameActivity) context).getDisplay().getHeight() / 2;
	}

	public Bitmap getBmCrop() {
		return bmCrop;
	}

	public void setBmCrop(Bitmap bmCrop) {
		// Shrinks only when the bitmap is larger than the display in some dimension, using the
		// smaller ratio so it fits both ways: a 1440x1440 bitmap on 720x1280 gives 0.5 against
		// 0.89, so it becomes 720x720.
		if (width < bmCrop.getWidth() || heigh < bmCrop.getHeight()) {
			if (width / bmCrop.getWidth() <= heigh / bmCrop.getHeight()) {
				float f = width / bmCrop.getWidth();
				int scaledWidth = (int) width;
				int scaledHeigh = (int) (bmCrop.getHeight() * f);
				bmCrop = Bitmap.createScaledBitmap(bmCrop, scaledWidth,
						scaledHeigh, true);
			} else {
				float f = heigh / bmCrop.getHeight();
				int scaledWidth = (int) (bmCrop.getWidth() * f);
				int scaledHeigh = (int) heigh;
				bmCrop = Bitmap.createScaledBitmap(bmCrop, scaledWidth,
						scaledHeigh, true);
			}
		}

		// Stores the possibly rescaled bitmap, since the parameter was reassigned above.
		this.bmCrop = bmCrop;
	}

	public float getxCop() {
		return xCrop;
	}

	public void setxCop(float xCop) {
		this.xCrop = xCop;
	}

	public float getyCrop() {
		return yCrop;
	}

	public void setyCrop(float yCrop) {
		this.yCrop = yCrop;
	}

	public void setxRect(float xRect) {
		this.xRect = xRect;
	}

	public Bitmap getBmResource() {
		return bmResource;
	}

	public void setBmResource(Bitmap bmResource) {
		this.bmResource = bmResource;
		// Stretches to fill the display without keeping the aspect ratio; postScale composes with
		// the current matrix, so a second call scales again on top of the first.
		matrix.postScale(width / bmResource.getWidth(),
				heigh / bmResource.getHeight());
	}

	public ImageView getIvCop() {
		return ivCop;
	}

	public void setIvCop(ImageView ivCop) {
		this.ivCop = ivCop;
	}

	public Button getBtnCrop() {
		return btnCrop;
	}

	public void setBtnCrop(Button btnCrop) {
		this.btnCrop = btnCrop;
	}

	public ScheduledExecutorService getExecutor() {
		return executor;
	}

	public void setExecutor(ScheduledExecutorService executor) {
		this.executor = executor;
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public float getxRect() {
		return xRect;
	}

	public void setXRect(float xRect) {
		this.xRect = xRect;
	}

	public float getyRect() {
		return yRect;
	}

	public void setyRect(float yRect) {
		this.yRect = yRect;
	}

	public float getW() {
		return w;
	}

	public void setW(float w) {
		this.w = w;
	}

	public float getH() {
		return h;
	}

	public void setH(float h) {
		this.h = h;
	}

	public float getWidthCrop() {
		return widthCrop;
	}

	public void setWidthCrop(float widthCrop) {
		this.widthCrop = widthCrop;
	}

	public float getHeighCrop() {
		return heighCrop;
	}

	public void setHeighCrop(float heighCrop) {
		this.heighCrop = heighCrop;
	}

	public Matrix getMatrixCrop() {
		return matrixCrop;
	}

	public void setMatrixCrop(Matrix matrixCrop) {
		this.matrixCrop = matrixCrop;
	}

	public void setWH() {
		// The rectangle's shorter side is half the bitmap's shorter side (integer division), the
		// other side follows the display ratio: a 720x720 bitmap on 720x1280 gives h 360 and w
		// 202.5.
		if (bmCrop.getWidth() < bmCrop.getHeight()) {
			w = bmCrop.getWidth() * 1 / 2;
			h = (w * ((StickerGameActivity) context).getDisplay().getHeight())
					/ ((StickerGameActivity) context).getDisplay().getWidth();
		} else {
			h = bmCrop.getHeight() * 1 / 2;
			w = (h * ((StickerGameActivity) context).getDisplay().getWidth())
					/ ((StickerGameActivity) context).getDisplay().getHeight();
		}
		xRect = width / 2;
		yRect = heigh / 2;
		// The bitmap starts at its pixel size, scale 1.
		widthCrop = bmCrop.getWidth();
		heighCrop = bmCrop.getHeight();

		xCrop = width / 2;
		yCrop = heigh / 2;
		// Adds to whatever matrixCrop already holds; from an identity matrix this puts the
		// bitmap's top-left at the center minus half its size.
		matrixCrop.postTranslate(xCrop - bmCrop.getWidth() / 2, yCrop
				- bmCrop.getHeight() / 2);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// A fresh executor each time the surface is created; the direct run call draws the first
		// frame on this thread and schedules the rest.
		executor = Executors.newSingleThreadScheduledExecutor();
		run();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Drops the queued frame and waits for one being drawn, so nothing draws on the surface
		// once it is gone.
		executor.shutdownNow();
		try {
			executor.awaitTermination(1, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

	}

	@Override
	public void run() {
		long startUpdate = System.currentTimeMillis();

		try {
			// lockCanvas gives null when the surface cannot be drawn; the finally block still
			// schedules the next try.
			canvas = surfaceHolder.lockCanvas();
			if (canvas == null)
				return;

			// Shared with the matrix rebuilds in the touch handlers so a frame never sees a
			// half-built matrixCrop.
			synchronized (surfaceHolder) {
				if (((StickerGameActivity) context).isFinishing() == false) {
					drawScreen();
				}
			}
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
			// Reschedule the next frame, even when no canvas was available
			long timeToUpdate = System.currentTimeMillis() - startUpdate;
			// Aims at one frame per 10 ms: a 4 ms draw waits 6 ms, a 15 ms draw is rescheduled at
			// once.
			long newDelay = 10L - timeToUpdate;
			if (newDelay < 0)
				newDelay = 0;
			executor.schedule(this, newDelay, TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		WrapMotionEvent rawEvent = WrapMotionEvent.wrap(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A touch starting inside the rectangle drags the rectangle; anywhere else it drags
			// the crop bitmap.
			isCrop = checkIsCrop(event);
			start.set(event.getX(), event.getY());
			if (isCrop == false) {
				mode = MOVE;
				start.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			isCrop = false;
			mode = ZOOM;
			// The starting finger distance; each later move scales by the ratio to the previous
			// distance.
			oldDist = spacing(rawEvent);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen goes on moving the crop bitmap.
			mode = MOVE;
			// Picks the pointer that stays, assuming two were down.
			int left = event.getActionIndex() == 0 ? 1 : 0;
			start.set(event.getX(left), event.getY(left));
			break;

		case MotionEvent.ACTION_MOVE:

			// The drag delta moves the rectangle center, then it is clamped so the rectangle stays
			// within the bitmap's displayed bounds: with xCrop 360, widthCrop 720 and w 202.5,
			// xRect is held at or below 618.75.
			if (isCrop) {
				old.set(event.getX(), event.getY());
				xRect = xRect + old.x - start.x;
				yRect = yRect + old.y - start.y;
				start.set(old);
				if (xRect + w / 2 >= xCrop + widthCrop / 2) {
					xRect = xCrop + widthCrop / 2 - w / 2;
				}
				if (xRect - w / 2 <= xCrop - widthCrop / 2) {
					xRect = xCrop - widthCrop / 2 + w / 2;
				}
				if (yRect + h / 2 >= yCrop + heighCrop / 2) {
					yRect = yCrop + heighCrop / 2 - h / 2;
				}
				if (yRect - h / 2 <= yCrop - heighCrop / 2) {
					yRect = yCrop - heighCrop / 2 + h / 2;
				}

			} else {
				if (mode == ZOOM) {
					if (event.getPointerCount() >= 2) {
						if (event.getPointerCount() >= 2) {
							newDist = spacing(rawEvent);
							// The distance ratio is the scale step: fingers going from 200 to 220
							// pixels apart give 1.1.
							updateMatrixCrop(newDist / oldDist);
							oldDist = newDist;
						}
					}

				} else if (mode == MOVE) {
					old.set(event.getX(), event.getY());
					xCrop = xCrop + old.x - start.x;
					yCrop = yCrop + old.y - start.y;
					// Rebuilding the matrix also re-clamps the rectangle, so it is carried along
					// when the bitmap moves away.
					updateMatrixCrop();
					start.set(old);
				}
			}
			break;
		}
		// Every event is consumed so the gesture's later events keep arriving here.
		return true;
	}

	private float spacing(WrapMotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Order sets the layering: background, then crop bitmap, then the rectangle on top.
	 */
	private void drawScreen() {
		if (bmResource != null) {
			canvas.drawBitmap(bmResource, matrix, null);
		}
		if (bmCrop != null) {
			canvas.drawBitmap(bmCrop, matrixCrop, null);
			drawRect();
		}
	}

	public void drawRect() {
		paint.setStrokeWidth(0);
		// setColor resets alpha to opaque, so setAlpha must come after it; with the default fill
		// style the rectangle is filled translucent green.
		paint.setColor(Color.GREEN);
		paint.setAlpha(50);
		canvas.drawRect(xRect - w / 2, yRect - h / 2, xRect + w / 2, yRect
				+ h / 2, paint);

	}

	private boolean checkIsCrop(MotionEvent event) {
		// Strict comparisons make a touch exactly on an edge count as outside.
		return event.getX() > xRect - w / 2 && event.getX() < xRect + w / 2
				&& event.getY() > yRect - h / 2 && event.getY() < yRect + h / 2;
	}

	private void updateMatrixCrop(float delta) {

		// Accepts a step only if the new size stays over 30 pixels larger than the rectangle in
		// both dimensions and at most 2000: 720 wide with delta 3 gives 2160 and is refused.
		if (widthCrop * delta > w + 30 && heighCrop * delta > h + 30
				&& widthCrop * delta <= 2000 && heighCrop * delta <= 2000) {
			widthCrop *= delta;
			heighCrop *= delta;

			// Scale relative to the bitmap's pixel size, so the matrix can be rebuilt from
			// scratch.
			float scaleWidth = widthCrop / bmCrop.getWidth();
			float scaleHeigh = heighCrop / bmCrop.getHeight();
			// Rebuilt from identity each time. Scaling before translating puts the top-left at the
			// center minus half the size. The draw thread reads it under the holder's lock.
			synchronized (surfaceHolder) {
				matrixCrop.reset();
				matrixCrop.postScale(scaleWidth, scaleHeigh);
				matrixCrop.postTranslate(xCrop - widthCrop / 2, yCrop - heighCrop
						/ 2);
			}
			// A shrink can leave the rectangle outside the new bounds, so it is clamped again.
			if (xRect + w / 2 >= xCrop + widthCrop / 2) {
				xRect = xCrop + widthCrop / 2 - w / 2;
			}
			if (xRect - w / 2 <= xCrop - widthCrop / 2) {
				xRect = xCrop - widthCrop / 2 + w / 2;
			}
			if (yRect + h / 2 >= yCrop + heighCrop / 2) {
				yRect = yCrop + heighCrop / 2 - h / 2;
			}
			if (yRect - h / 2 <= yCrop - heighCrop / 2) {
				yRect = yCrop - heighCrop / 2 + h / 2;
			}
		} else {
			// A non-null builder means the message is already showing, which keeps repeated
			// refusals during one pinch from stacking dialogs; the Ok button clears it.
			if (builder == null) {
				builder = new AlertDialog.Builder(context);
			} else {
				return;
			}
			builder.setMessage("Unable to scale any further!");
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							builder = null;
						}
					});
			builder.show();
		}
	}

	/**
	 * Same rebuild as the zoom path but keeps the size, used when the bitmap is dragged.
	 */
	private void updateMatrixCrop() {

		float scaleWidth = widthCrop / bmCrop.getWidth();
		float scaleHeigh = heighCrop / bmCrop.getHeight();
		// The draw thread reads the matrix under the holder's lock.
		synchronized (surfaceHolder) {
			matrixCrop.reset();
			matrixCrop.postScale(scaleWidth, scaleHeigh);
			matrixCrop.postTranslate(xCrop - widthCrop / 2, yCrop - heighCrop / 2);
		}
		if (xRect + w / 2 >= xCrop + widthCrop / 2) {
			xRect = xCrop + widthCrop / 2 - w / 2;
		}
		if (xRect - w / 2 <= xCrop - widthCrop / 2) {
			xRect = xCrop - widthCrop / 2 + w / 2;
		}
		if (yRect + h / 2 >= yCrop + heighCrop / 2) {
			yRect = yCrop + heighCrop / 2 - h / 2;
		}
		if (yRect - h / 2 <= yCrop - heighCrop / 2) {
			yRect = yCrop - heighCrop / 2 + h / 2;
		}
	}
}
