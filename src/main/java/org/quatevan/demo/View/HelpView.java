/*
 * Animates a help screen built from three bitmaps: a title, a content panel and a back button. The
 * constructor loads the images and builds one Matrix per bitmap that scales it to its target size
 * and centres it on its x/y point. The draw methods run once per frame: the start set slides each
 * piece toward a rest position, and the stop set slides them back toward the Y_BEGIN/X_BEGIN
 * positions from Constant. checkTouch hit-tests the back button and records the result in the
 * touch flag.
 */
package org.quatevan.demo.View;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import org.renvavan.sticker.R;
import org.renvavan.sticker.activity.StickerGameActivity;
import org.quatevan.demo.ultil.Constant;

public class HelpView implements Constant {
	private Bitmap bmTitle, bmContent, bmBack;
	private Matrix matrixTitle = new Matrix();
	private int countTitle = 0;
	private Matrix matrixContent = new Matrix();
	private int countContent = 0;
	private Matrix matrixBack = new Matrix();
	private int countBack = 0;
	/**
	 * All x/y values here are the centre of the drawn bitmap, not its top-left corner; the
	 * matrices subtract half the width and height to get the corner.
	 */
	private float xTitle, yTitle, widthTitle, heightTitle;
	private float xContent, yContent, widthContent, heighContent;
	private float xBack, yBack, widthBack, heightBack;
	private Resources res;
	/**
	 * yEndTitle and yEndBack are the rest positions where the start animation stops the title and
	 * back button.
	 */
	private float yEndTitle, yEndBack;
	private boolean isAbout;
	private boolean touch = false;
	StickerGameActivity activity;
	private float xEndContent;

	public float getxEndContent() {
		return xEndContent;
	}

	public void setxEndContent(float xEndContent) {
		this.xEndContent = xEndContent;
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

	public float getxContent() {
		return xContent;
	}

	public void setxContent(float xContent) {
		this.xContent = xContent;
	}

	public float getyContent() {
		return yContent;
	}

	public void setyContent(float yContent) {
		this.yContent = yContent;
	}

	public Bitmap getBmContent() {
		return bmContent;
	}

	public void setBmContent(Bitmap bmContent) {
		this.bmContent = bmContent;
	}

	public float getWidthContent() {
		return widthContent;
	}

	public void setWidthContent(float widthContent) {
		this.widthContent = widthContent;
	}

	public float getHeighContent() {
		return heighContent;
	}

	public void setHeighContent(float heighContent) {
		this.heighContent = heighContent;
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

	public HelpView(float xTitle, float yTitle, float widthTitle, float xContent, float yContent,
			float widthContent, float heighContent, float xBack, float yBack, float widthBack, float heightBack,
			float yEndBack, float xEndContent, Resources res, boolean isAbout, StickerGameActivity activity) {
		this.res = res;
		this.isAbout = isAbout;
		this.activity = activity;
		// loadBitmap must run before anything below, because the title height and all three
		// matrices read the bitmap sizes.
		loadBitmap();
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.widthTitle = widthTitle;
		// title height scaled from a 720px-wide reference screen
		heightTitle = this.bmTitle.getHeight() * this.activity.getWindowManager().getDefaultDisplay().getWidth()
				/ 720;
		// heightTitle uses int arithmetic before becoming a float, so it truncates; a 101px-tall
		// title on a 1080px-wide screen gives 101*1080/720 = 151. A centre at half the height puts
		// the title's top edge exactly at y = 0 when it comes to rest.
		yEndTitle = heightTitle / 2;
		this.xContent = xContent;
		this.yContent = yContent;
		this.widthContent = widthContent;
		this.heighContent = heighContent;

		this.xBack = xBack;
		this.yBack = yBack;
		this.widthBack = widthBack;
		this.heightBack = heightBack;
		this.yEndBack = yEndBack;
		this.xEndContent = xEndContent;

		// reset matrix
		matrixTitle.reset();
		// Scale first, then translate, so the offset is in screen pixels; with widthTitle 200 and
		// xTitle 360 the left edge lands at 260 whatever the bitmap's own width.
		matrixTitle.postScale(widthTitle / bmTitle.getWidth(), heightTitle / bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle - heightTitle / 2);
		matrixBack.reset();
		matrixBack.postScale(widthBack / bmBack.getWidth(), heightBack / bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack / 2, yBack - heightBack / 2);
		matrixContent.reset();
		matrixContent.postScale(widthContent / bmContent.getWidth(), heighContent / bmContent.getHeight());
		matrixContent.postTranslate(xContent - widthContent / 2, yContent - heighContent / 2);

	}

	void loadBitmap() {
		bmBack = BitmapFactory.decodeResource(res, R.drawable.back_button);
		bmTitle = BitmapFactory.decodeResource(res, R.drawable.help_title);
		bmContent = BitmapFactory.decodeResource(res, R.drawable.helpview);
	}

	/**
	 * The three update helpers each rebuild a matrix from scratch with the new centre, so repeated
	 * frames never stack transforms.
	 */
	private void updateMatrixBack(float y) {
		yBack = y;
		matrixBack.reset();
		matrixBack.postScale(widthBack / bmBack.getWidth(), heightBack / bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack / 2, yBack - heightBack / 2);
	}

	private void updateMatrixContent(float x) {
		xContent = x;
		matrixContent.reset();
		matrixContent.postScale(widthContent / bmContent.getWidth(), heighContent / bmContent.getHeight());
		matrixContent.postTranslate(xContent - widthContent / 2, yContent - heighContent / 2);
	}

	private void updateMatrixTitle(float y) {
		yTitle = y;
		matrixTitle.reset();
		matrixTitle.postScale(widthTitle / bmTitle.getWidth(), heightTitle / bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle - heightTitle / 2);
	}

	/**
	 * Each call moves the title down by Y_DELTA_TITLE and clamps it at yEndTitle, so after enough
	 * frames it stays still while still being redrawn.
	 */
	public void drawTitle(Canvas canvas) {
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle += Y_DELTA_TITLE;
			if (yTitle >= yEndTitle) {
				yTitle = yEndTitle;
			}
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}

	/**
	 * The back button moves up by Y_DELTA_BACK each frame until it reaches yEndBack.
	 */
	public void drawBack(Canvas canvas) {
		countBack++;
		if (countBack >= 1) {
			countBack = 0;
			yBack -= Y_DELTA_BACK;
			if (yBack <= yEndBack) {
				yBack = yEndBack;
			}
			updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
	}

	/**
	 * The content panel slides left by X_DELTA_CONTENT each frame and stops at xEndContent.
	 */
	public void drawContent(Canvas canvas) {
		countContent++;
		if (countContent >= 1) {
			countContent = 0;
			xContent -= X_DELTA_CONTENT;
			if (xContent <= xEndContent) {
				xContent = xEndContent;
			}
			updateMatrixContent(xContent);
		}
		canvas.drawBitmap(bmContent, matrixContent, null);
	}

	/**
	 * Draw order sets layering: content is drawn first, so the title and back button appear over
	 * it.
	 */
	public void drawAboutStart(Canvas canvas) {
		drawContent(canvas);
		drawTitle(canvas);
		drawBack(canvas);
	}

	public boolean isTouch() {
		return touch;
	}

	public void setTouch(boolean touch) {
		this.touch = touch;

	}

	/**
	 * The test uses the resting yEndBack rather than the current yBack and has no lower bound on
	 * y. Any touch inside the button's width and at or below the button's resting top edge counts,
	 * even while the button is still moving.
	 */
	public boolean checkTouch(MotionEvent event) {
		if (event.getX() >= xBack - widthBack / 2 && event.getX() <= xBack + widthBack / 2
				&& event.getY() >= yEndBack - heightBack / 2) {
			touch = true;
			return true;
		}
		touch = false;
		return false;
	}

	/**
	 * Reverse of drawTitle: moves the title up toward Y_BEGIN_TITLE and clamps there.
	 */
	public void drawTitleStop(Canvas canvas) {
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle -= Y_DELTA_TITLE;
			if (yTitle <= Y_BEGIN_TITLE) {
				yTitle = Y_BEGIN_TITLE;
			}
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}

	/**
	 * Reverse of drawBack: moves the button down toward Y_BEGIN_BACK.
	 */
	public void drawBackStop(Canvas canvas) {
		countBack++;
		if (countBack >= 1) {
			countBack = 0;
			yBack += Y_DELTA_BACK;
			if (yBack >= Y_BEGIN_BACK) {
				yBack = Y_BEGIN_BACK;
			}
			updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
	}

	/**
	 * Reverse of drawContent: slides the panel right toward X_BEGIN_CONTENT.
	 */
	public void drawContentStop(Canvas canvas) {
		countContent++;
		if (countContent >= 1) {
			countContent = 0;
			xContent += X_DELTA_CONTENT;
			if (xContent >= X_BEGIN_CONTENT) {
				xContent = X_BEGIN_CONTENT;
			}
			updateMatrixContent(xContent);
		}
		canvas.drawBitmap(bmContent, matrixContent, null);
	}

	/**
	 * countStop counts frames of the exit animation. It only grows here, so the caller must reset
	 * it through setCountStop before a new exit run.
	 */
	int countStop = 0;

	public int getCountStop() {
		return countStop;
	}

	public void setCountStop(int countStop) {
		this.countStop = countStop;
	}

	/**
	 * Staggers the exit. On frame 1 only the back button reverses while content and title keep
	 * moving in. On frame 2 the title also reverses, and from frame 3 on the content reverses too.
	 */
	public void drawAboutStop(Canvas canvas) {
		countStop++;

		if (countStop >= 3) {
			drawContentStop(canvas);
		} else {
			drawContent(canvas);
		}
		if (countStop >= 2) {
			drawTitleStop(canvas);
		} else {
			drawTitle(canvas);
		}
		drawBackStop(canvas);
	}
}
