/*
 * Animates a two-part frame drawn on a Canvas: a title bitmap that slides down and a back bitmap
 * that slides up. Each part is placed by a Matrix that scales the bitmap to its given size and
 * centres it on its x/y point. While show is true, draw() moves both parts one step per call
 * toward their resting positions. Once checkTouch() flips show to false, draw() moves them back
 * toward Y_BEGIN_TITLE and Y_BEGIN_BACK. checkTouch() also records which area was hit in touch,
 * and callers read it through getTouch().
 */
package org.renvavan.sticker.View;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import org.renvavan.sticker.ultil.Constant;

public class ChooseFrameView implements Constant {
	/**
	 * These are the codes checkTouch writes to touch; touch starts at NONE, which is -1.
	 */
	public static int touchBACK = 0;
	public static int touchContent = 1;
	private float xTitle;
	private float yTitle;
	private float yEndTitle;
	private Bitmap bmTitle;
	private float heightTitle;
	private float widthTitle;
	private Matrix matrixTitle = new Matrix();
	private int countTitle = 0;

	// back
	private float xBack;
	private float yBack;
	private float yEndBack;
	private Bitmap bmBack;
	private float heightBack;
	private float widthBack;
	private Matrix matrixBack = new Matrix();
	private int countBack = 0;
	private int NONE = -1;
	private int touch = NONE;
	private int countHide = 0;
	private boolean show = true;

	public ChooseFrameView(float xTitle, float yTitle, Bitmap bmTitle,
			float widthTitle, float heightTitle, float xBack, float yBack,
			Bitmap bmBack, float widthBack, float heightBack, float yEndBack) {
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.bmTitle = bmTitle;
		this.widthTitle = widthTitle;
		this.heightTitle = heightTitle;
		// This is the title's resting centre: with the centre at half its height, the title's top
		// edge stops at y = 0.
		this.yEndTitle = heightTitle / 2;
		this.xBack = xBack;
		this.yBack = yBack;
		this.bmBack = bmBack;
		this.widthBack = widthBack;
		this.heightBack = heightBack;
		this.yEndBack = yEndBack;
		this.matrixTitle.reset();
		// The scale maps the bitmap to widthTitle x heightTitle, and the translate then puts
		// (xTitle, yTitle) at its centre; e.g. a 200x100 bitmap drawn at 100x50 centred on (160,
		// 40) scales by 0.5 and translates by (110, 15).
		this.matrixTitle.postScale(widthTitle / bmTitle.getWidth(),
				heightTitle / bmTitle.getHeight());
		this.matrixTitle.postTranslate(xTitle - widthTitle / 2,
				yTitle - heightTitle / 2);
		// back
		this.matrixBack.reset();
		this.matrixBack.postScale(widthBack / bmBack.getWidth(), heightBack
				/ bmBack.getHeight());
		this.matrixBack.postTranslate(xBack - widthBack / 2,
				yBack - heightBack / 2);
	}

	public float getxTitle() {
		return xTitle;
	}

	public void setxTitle(float xTitle) {
		this.xTitle = xTitle;
	}

	public float getyTitle() {
		return yTitle;
	}

	public void setyTitle(float yTitle) {
		this.yTitle = yTitle;
	}

	public Bitmap getBmTitle() {
		return bmTitle;
	}

	public void setBmTitle(Bitmap bmTitle) {
		this.bmTitle = bmTitle;
	}

	public float getWidthTitle() {
		return widthTitle;
	}

	public void setWidthTitle(float widthTitle) {
		this.widthTitle = widthTitle;
	}

	public float getHeightTitle() {
		return heightTitle;
	}

	public void setHeightTitle(float heightTitle) {
		this.heightTitle = heightTitle;
	}

	public float getxBack() {
		return xBack;
	}

	public void setxBack(float xBack) {
		this.xBack = xBack;
	}

	public float getyBack() {
		return yBack;
	}

	public void setyBack(float yBack) {
		this.yBack = yBack;
	}

	public Bitmap getBmBack() {
		return bmBack;
	}

	public void setBmBack(Bitmap bmBack) {
		this.bmBack = bmBack;
	}

	public float getWidthBack() {
		return widthBack;
	}

	public void setWidthBack(float widthBack) {
		this.widthBack = widthBack;
	}

	public float getHeightBack() {
		return heightBack;
	}

	public void setHeightBack(float heightBack) {
		this.heightBack = heightBack;
	}

	public float getyEndBack() {
		return yEndBack;
	}

	public void setyEndBack(float yEndBack) {
		this.yEndBack = yEndBack;
	}

	/**
	 * The matrix is rebuilt from scratch rather than translated step by step, so the scale is
	 * reapplied and the bitmap's centre lands exactly on posy.
	 */
	private void updateMatrixBack(float posy) {
		this.yBack = posy;
		this.matrixBack.reset();
		this.matrixBack.postScale(widthBack / bmBack.getWidth(), heightBack
				/ bmBack.getHeight());
		this.matrixBack.postTranslate(xBack - widthBack / 2,
				posy - heightBack / 2);
	}

	private void updateMatrixTitle(float posy) {
		this.yTitle = posy;
		this.matrixTitle.reset();
		this.matrixTitle.postScale(widthTitle / bmTitle.getWidth(),
				heightTitle / bmTitle.getHeight());
		this.matrixTitle.postTranslate(xTitle - widthTitle / 2,
				posy - heightTitle / 2);
	}

	public void drawTitle(Canvas canvas) {
		// title
		countTitle++;
		// countTitle is at least 1 by this test, so the title moves on every call.
		if (countTitle >= 1) {
			countTitle = 0;
			this.yTitle += Y_DELTA_TITLE;
			// The clamp stops the title at its resting centre instead of overshooting on the last
			// step.
			if (yTitle >= yEndTitle)
				this.yTitle = yEndTitle;
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}

	public void drawBack(Canvas canvas) {
		countBack++;
		if (countBack >= 1) {
			countBack = 0;
			// The back rises (y decreases) by Y_DELTA_BACK per call until it is clamped at
			// yEndBack.
			this.yBack -= Y_DELTA_BACK;
			if (yBack <= yEndBack)
				this.yBack = yEndBack;
			updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
	}

	public void drawChooseStart(Canvas canvas) {
		drawTitle(canvas);
		drawBack(canvas);
	}

	public int getTouch() {
		return touch;
	}

	public void setTouch(int touch) {
		this.touch = touch;

	}

	public void checkTouch(MotionEvent event) {
		// a touch outside the back button's column hides the frame
		if (show)
			if (event.getX() >= xBack - widthBack / 2
					&& event.getX() <= xBack + widthBack / 2) {
				// This tests only the top edge of the button at its resting position, so any y at
				// or below that edge inside the column counts as back, and a touch above it inside
				// the column changes nothing.
				if (event.getY() >= yEndBack - heightBack / 2)
					touch = touchBACK;
			} else {
				touch = touchContent;
				// show goes from true to false here, which switches draw() to the exit animation;
				// checkTouch never sets it back, only setShow can.
				show = !show;
			}

	}

	public void drawTitleStop(Canvas canvas) {
		// title
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			this.yTitle -= Y_DELTA_TITLE;
			// The title rises back to its starting centre and stays clamped there.
			if (yTitle <= Y_BEGIN_TITLE)
				this.yTitle = Y_BEGIN_TITLE;
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {

		this.show = show;
	}

	public void drawBackStop(Canvas canvas) {
		countBack++;
		if (countBack >= 1) {
			countBack = 0;
			this.yBack += Y_DELTA_BACK;
			if (yBack >= Y_BEGIN_BACK)
				this.yBack = Y_BEGIN_BACK;
			updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);

	}

	/**
	 * This counts drawChooseStop calls since hiding; only setCountStop resets it.
	 */
	int countStop=0;


	public int getCountStop() {
		return countStop;
	}

	public void setCountStop(int countStop) {
		this.countStop = countStop;
	}

	public void drawChooseStop(Canvas canvas) {
		this.countStop++;
		// On the first call after hiding (countStop 1) the title still takes one step down through
		// drawTitle; from the second call on it slides up, while the back starts returning at
		// once.
		if(countStop>=2)
		drawTitleStop(canvas);
		else drawTitle(canvas);
		drawBackStop(canvas);
	}

	public void draw(Canvas canvas) {
		// This is the per-frame entry point; show picks between the entry and exit animations.
		if (show)
			drawChooseStart(canvas);
		else
			drawChooseStop(canvas);
	}
}
