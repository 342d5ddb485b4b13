/*
 * Animates an about screen built from three bitmaps (a content panel, a title and a back button)
 * that slide into place and later slide back out, one step per call from the caller's frame loop.
 * Each element keeps a position and a Matrix that scales its bitmap to a target size and centres
 * it on that position. Every draw step moves the position by a fixed delta from Constant, clamps
 * it at a limit, rebuilds the matrix and draws. drawAboutStart moves all three toward their end
 * positions, and drawAboutStop moves them back in a staggered order. checkTouch hit-tests taps
 * against the back button.
 */
package org.renvavan.sticker.View;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import org.renvavan.sticker.R;
import org.renvavan.sticker.activity.StickerGameActivity;
import org.renvavan.sticker.ultil.Constant;

public class AboutView implements Constant {
	private float xTitle;
	private float yTitle;
	private float widthTitle;
	private float heightTitle;
	private Bitmap bmTitle;
	private Matrix matrixTitle = new Matrix();
	private int countTitle = 0;
	private float xContent;
	private float yContent;
	private Bitmap bmContent;
	private float widthContent;
	private float heighContent;
	private Matrix matrixContent = new Matrix();
	private int countContent = 0;
	private float xBack;
	private float yBack;
	private Bitmap bmBack;
	private float widthBack;
	private float heightBack;
	private Matrix matrixBack = new Matrix();
	private int countBack = 0;
	private float xEndContent;
	private float yEndTitle;
	private float yEndBack;
	private Resources res;
	private boolean isAbout;

	/**
	 * Result of the most recent checkTouch call.
	 */
	private boolean touch = false;

	/**
	 * Counts drawAboutStop calls and only grows inside this class; setCountStop lets a caller set
	 * it back so a later exit starts its stagger again.
	 */
	int countStop = 0;
	StickerGameActivity stickerGameActivity;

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

	public AboutView(float xTitle, float yTitle, float widthTitle, float xContent, float yContent, float widthContent,
			float heighContent, float xBack, float yBack, float widthBack, float heightBack, float yEndBack,
			float xEndContent, Resources res, boolean isAbout,StickerGameActivity stickerGameActivity) {
		this.res = res;
		this.isAbout = isAbout;
		this.stickerGameActivity= stickerGameActivity;
		// Bitmaps are decoded first because the title height and all three matrices below read the
		// bitmap sizes.
		loadBitmap();
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.widthTitle = widthTitle;
		// Computed in int arithmetic before widening to float, so the bitmap height scales with
		// display width relative to 720. For example, height 100 on a 1080-wide display gives
		// 100*1080/720 = 150.
		heightTitle = bmTitle.getHeight() * stickerGameActivity.getWindowManager().getDefaultDisplay().getWidth() /720;
		// The title's centre stops half its height down, which leaves its top edge at y = 0.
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

		matrixTitle.reset();
		// Scale first, then translate, so (x, y) is the bitmap's centre. For example, a 200-wide
		// bitmap drawn 400 wide at x 540 is scaled by 2 and its left edge lands at 340.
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
		bmTitle = BitmapFactory.decodeResource(res, R.drawable.about_title);
		bmContent = BitmapFactory.decodeResource(res, R.drawable.aboutview);

	}

	private void updateMatrixBack(float yBack) {
		this.yBack = yBack;
		// Reset is needed because postScale and postTranslate add onto whatever the matrix already
		// holds. Without it each frame would compound the previous transform.
		matrixBack.reset();
		matrixBack.postScale(widthBack / bmBack.getWidth(), heightBack / bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack / 2, yBack - heightBack / 2);
	}

	private void updateMatrixContent(float xContent) {
		this.xContent = xContent;
		matrixContent.reset();
		matrixContent.postScale(widthContent / bmContent.getWidth(), heighContent / bmContent.getHeight());
		matrixContent.postTranslate(this.xContent - widthContent / 2, yContent - heighContent / 2);
	}

	private void updateMatrixTitle(float yTitle) {
		this.yTitle = yTitle;
		matrixTitle.reset();
		matrixTitle.postScale(widthTitle / bmTitle.getWidth(), heightTitle / bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle - heightTitle / 2);

	}

	public void drawTitle(Canvas canvas) {
		countTitle++;
		// The counter is set back to 0 each time it reaches 1, so the title moves one step on
		// every call.
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle += Y_DELTA_TITLE;
			// Moving in means the title moves down (y grows) until it reaches yEndTitle and then
			// stays there.
			if (yTitle >= yEndTitle) {
				yTitle = yEndTitle;
			}
			updateMatrixTitle(yTitle);
		}

		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}

	public void drawBack(Canvas canvas) {
		countBack++;
		if (countBack >= 1) {
			countBack = 0;
			// Moving in means the back button moves up until yEndBack.
			yBack -= Y_DELTA_BACK;
			if (yBack <= yEndBack) {
				yBack = yEndBack;
			}
			updateMatrixBack(yBack);
		}

		canvas.drawBitmap(bmBack, matrixBack, null);
	}

	public void drawContent(Canvas canvas) {
		countContent++;
		if (countContent >= 1) {
			countContent = 0;
			// Moving in means the content slides left until xEndContent.
			xContent -= X_DELTA_CONTENT;
			if (xContent <= xEndContent) {
				xContent = xEndContent;
			}
			updateMatrixContent(xContent);
		}

		canvas.drawBitmap(bmContent, matrixContent, null);
	}

	/**
	 * Call order sets the layering: content is drawn beneath, then the title, and the back button
	 * on top.
	 */
	public void drawAboutStart(Canvas canvas) {
		this.drawContent(canvas);
		this.drawTitle(canvas);
		this.drawBack(canvas);
	}

	public boolean isTouch() {
		return touch;
	}

	public void setTouch(boolean touch) {
		this.touch = touch;
	}

	public boolean checkTouch(MotionEvent event) {
		// A hit needs x inside the back button's width around xBack and y at or below the top edge
		// of the button's end position. There is no bound on y below that edge.
		if (event.getX() >= xBack - widthBack / 2 && event.getX() <= xBack + widthBack / 2
				&& event.getY() >= yEndBack - heightBack / 2) {
			touch = true;
		} else {
			touch = false;
		}
		return touch;
	}

	public void drawTitleStop(Canvas canvas) {
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle -= Y_DELTA_TITLE;
			// Moving out reverses the entry movement: the title moves back up to Y_BEGIN_TITLE and
			// is clamped there.
			if (yTitle <= Y_BEGIN_TITLE) {
				yTitle = Y_BEGIN_TITLE;
			}
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}

	public void drawBackStop(Canvas canvas) {
		countBack++;
		if (countBack >= 1) {
			countBack = 0;
			yBack += Y_DELTA_BACK;
			// The back button moves back down and is clamped at Y_BEGIN_BACK.
			if (yBack >= Y_BEGIN_BACK) {
				yBack = Y_BEGIN_BACK;
			}
			updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
	}

	public void drawContentStop(Canvas canvas) {
		countContent++;
		if (countContent >= 1) {
			countContent = 0;
			xContent += X_DELTA_CONTENT;
			// The content slides back right and is clamped at X_BEGIN_CONTENT.
			if (xContent >= X_BEGIN_CONTENT) {
				xContent = X_BEGIN_CONTENT;
			}
			updateMatrixContent(xContent);
		}
		canvas.drawBitmap(bmContent, matrixContent, null);
	}

	public int getCountStop() {
		return countStop;
	}

	public void setCountStop(int countStop) {
		this.countStop = countStop;
	}

	public void drawAboutStop(Canvas canvas) {
		// This staggers the exit. On call 1 the back button starts leaving while content and title
		// still move in. On call 2 the title also starts leaving. From call 3 on, the content
		// leaves too.
		countStop++;
		if (countStop >= 3) {
			this.drawContentStop(canvas);
		} else {
			this.drawContent(canvas);
		}
		if (countStop >= 2) {
			this.drawTitleStop(canvas);
		} else {
			this.drawTitle(canvas);
		}

		this.drawBackStop(canvas);
	}
}
