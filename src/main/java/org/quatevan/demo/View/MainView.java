/*
 * Animates a menu screen on a Canvas: a title, a three-frame bunny sprite and four buttons each
 * move by a fixed step per frame toward an end position and are clamped there. The constructor
 * stores each element's center and size and starts a background task that decodes the bitmaps.
 * When that task finishes, it derives the title and bunny sizes from the display, builds one
 * Matrix per element and sets isStart. Each frame, drawMainStart steps everything toward its end
 * position, while drawMainStop steps elements back toward the Constant start positions in a
 * staggered order. checkTouch turns a touch into one of the touch codes using the buttons' end
 * positions, which are set through the setters.
 */
package org.quatevan.demo.View;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.MotionEvent;

import org.renvavan.sticker.R;
import org.renvavan.sticker.activity.StickerGameActivity;
import org.quatevan.demo.ultil.Constant;

public class MainView implements Constant {
	/**
	 * Codes stored in touch by checkTouch; NONE is the initial value, and checkTouch never writes
	 * it back.
	 */
	public static int touchUpgrade = 0;
	public static int touchCreat = 1;
	public static int touchAbout = 2;
	public static int touchHelp = 3;
	public static int NONE = -1;

	/**
	 * Derived in the load task from the title bitmap and display width, not passed to the
	 * constructor like widthTitle.
	 */
	private float heightTitle;
	private float heightBunny;
	StickerGameActivity stickerGameActivity;

	public float getxEndBunny() {
		return xEndBunny;
	}

	public void setxEndBunny(float xEndBunny) {
		this.xEndBunny = xEndBunny;
	}

	public float getyEndTitle() {
		return yEndTitle;
	}

	public void setyEndTitle(float yEndTitle) {
		this.yEndTitle = yEndTitle;
	}

	public float getHeightTitle() {
		return heightTitle;
	}

	public void setHeightTitle(float heightTitle) {
		this.heightTitle = heightTitle;
	}

	public float getHeightBunny() {
		return heightBunny;
	}

	public void setHeightBunny(float heightBunny) {
		this.heightBunny = heightBunny;
	}

	/**
	 * Every x/y pair is the center of an element, not its top-left corner; the matrices later
	 * subtract half the width and height. The bitmaps are not ready when this returns, so drawing
	 * waits until the load task sets isStart.
	 */
	public MainView(float xTitle, float yTitle, float widthTitle,
			float xBunny, float yBunny, float xUpgrade, float yUpgrade,
			float widthUpgrade, float heightUpgrade, float xCreat,
			float yCreat, float widthCreat, float heightCreat, float xAbout,
			float yAbout, float widthAbout, float heightAbout, float xHelp,
			float yHelp, float widthHelp, float heightHelp, Resources res,
			StickerGameActivity stickerGameActivity) {
		isStart = false;
		this.res = res;
		this.stickerGameActivity = stickerGameActivity;

		// Decodes bitmaps off the UI thread; the matrices are built in onPostExecute, after the
		// fields below have been assigned.
		new Loadbitmap().execute();
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.widthTitle = widthTitle;
		this.xBunny = xBunny;
		this.yBunny = yBunny;
		this.xUpgrade = xUpgrade;
		this.yUpgrade = yUpgrade;
		this.widthUpgrade = widthUpgrade;
		this.heightUpgrade = heightUpgrade;

		this.xCreat = xCreat;
		this.yCreat = yCreat;
		this.widthCreat = widthCreat;
		this.heightCreat = heightCreat;

		this.xAbout = xAbout;
		this.yAbout = yAbout;
		this.widthAbout = widthAbout;
		this.heightAbout = heightAbout;

		this.xHelp = xHelp;
		this.yHelp = yHelp;
		this.widthHelp = widthHelp;
		this.heightHelp = heightHelp;
	}

	private float xTitle;

	public float getxTitle() {
		return xTitle;
	}

	public float getyEndUpgrade() {
		return yEndUpgrade;
	}

	public void setyEndUpgrade(float yEndUpgrade) {
		this.yEndUpgrade = yEndUpgrade;
	}

	public float getyEndCreat() {
		return yEndCreat;
	}

	public void setyEndCreat(float yEndCreat) {
		this.yEndCreat = yEndCreat;
	}

	public float getyEndAbout() {
		return yEndAbout;
	}

	public void setyEndAbout(float yEndAbout) {
		this.yEndAbout = yEndAbout;
	}

	public float getyEndHelp() {
		return yEndHelp;
	}

	public void setyEndHelp(float yEndHelp) {
		this.yEndHelp = yEndHelp;
	}

	public Bitmap getBmUpGrade() {
		return bmUpGrade;
	}

	public void setBmUpGrade(Bitmap bmUpGrade) {
		this.bmUpGrade = bmUpGrade;
	}

	public Bitmap getBmCreat() {
		return bmCreat;
	}

	public void setBmCreat(Bitmap bmCreat) {
		this.bmCreat = bmCreat;
	}

	public Bitmap getBmAbout() {
		return bmAbout;
	}

	public void setBmAbout(Bitmap bmAbout) {
		this.bmAbout = bmAbout;
	}

	public Bitmap getBmHelp() {
		return bmHelp;
	}

	public void setBmHelp(Bitmap bmHelp) {
		this.bmHelp = bmHelp;
	}

	private float yTitle;
	private float widthTitle;

	public void setxTitle(float xTitle) {
		this.xTitle = xTitle;
	}

	public float getyTitle() {
		return yTitle;
	}

	public void setyTitle(float yTitle) {
		this.yTitle = yTitle;
	}

	public Matrix getMatrixTitle() {
		return matrixTitle;
	}

	public void setMatrixTitle(Matrix matrixTitle) {
		this.matrixTitle = matrixTitle;
	}

	public Bitmap getBmTitle() {
		return bmTitle;
	}

	public void setBmTitle(Bitmap bmTitle) {
		this.bmTitle = bmTitle;
	}

	private Matrix matrixTitle = new Matrix();
	private Bitmap bmTitle;
	/**
	 * Frame counter for the title step; it is reset to 0 whenever it reaches 1, so the title moves
	 * on every call.
	 */
	private int countTitle = 0;
	private float xBunny;

	public float getxBunny() {
		return xBunny;
	}

	public void setxBunny(float xBunny) {
		this.xBunny = xBunny;
	}

	public float getyBunny() {
		return yBunny;
	}

	public void setyBunny(float yBunny) {
		this.yBunny = yBunny;
	}

	public Matrix getMatrixBunny() {
		return matrixBunny;
	}

	public void setMatrixBunny(Matrix matrixBunny) {
		this.matrixBunny = matrixBunny;
	}

	public Bitmap[] getBmBunny() {
		return bmBunny;
	}

	public void setBmBunny(Bitmap[] bmBunny) {
		this.bmBunny = bmBunny;
	}

	public int getCountBunny() {
		return countBunny;
	}

	public void setCountBunny(int countBunny) {
		this.countBunny = countBunny;
	}

	private float widthBunny;
	private float yBunny;
	private Matrix matrixBunny = new Matrix();
	/**
	 * Three animation frames; frame 0 is also the only one used for scaling and for the sliding
	 * phases.
	 */
	private Bitmap[] bmBunny = new Bitmap[3];
	private int countBunny = 0;
	private float xUpgrade;
	private float yUpgrade;
	private float widthUpgrade;

	public float getxUpgrade() {
		return xUpgrade;
	}

	public void setxUpgrade(float xUpgrade) {
		this.xUpgrade = xUpgrade;
	}

	public float getyUpgrade() {
		return yUpgrade;
	}

	public void setyUpgrade(float yUpgrade) {
		this.yUpgrade = yUpgrade;
	}

	public Matrix getMatrixUpgrade() {
		return matrixUpgrade;
	}

	public void setMatrixUpgrade(Matrix matrixUpgrade) {
		this.matrixUpgrade = matrixUpgrade;
	}

	public float getWidthUpgrade() {
		return widthUpgrade;
	}

	public void setWidthUpgrade(float widthUpgrade) {
		this.widthUpgrade = widthUpgrade;
	}

	public float getHeightUpgrade() {
		return heightUpgrade;
	}

	public void setHeightUpgrade(float heightUpgrade) {
		this.heightUpgrade = heightUpgrade;
	}

	public int getCountUpgrade() {
		return countUpgrade;
	}

	public void setCountUpgrade(int countUpgrade) {
		this.countUpgrade = countUpgrade;
	}

	public float getxCreat() {
		return xCreat;
	}

	public void setxCreat(float xCreat) {
		this.xCreat = xCreat;
	}

	public float getyCreat() {
		return yCreat;
	}

	public void setyCreat(float yCreat) {
		this.yCreat = yCreat;
	}

	public Matrix getMatrixCreat() {
		return matrixCreat;
	}

	public void setMatrixCreat(Matrix matrixCreat) {
		this.matrixCreat = matrixCreat;
	}

	public float getWidthCreat() {
		return widthCreat;
	}

	public void setWidthCreat(float widthCreat) {
		this.widthCreat = widthCreat;
	}

	public float getHeightCreat() {
		return heightCreat;
	}

	public void setHeightCreat(float heightCreat) {
		this.heightCreat = heightCreat;
	}

	public int getCountCreat() {
		return countCreat;
	}

	public void setCountCreat(int countCreat) {
		this.countCreat = countCreat;
	}

	public float getxAbout() {
		return xAbout;
	}

	public void setxAbout(float xAbout) {
		this.xAbout = xAbout;
	}

	public float getyAbout() {
		return yAbout;
	}

	public void setyAbout(float yAbout) {
		this.yAbout = yAbout;
	}

	public Matrix getMatrixAbout() {
		return matrixAbout;
	}

	public void setMatrixAbout(Matrix matrixAbout) {
		this.matrixAbout = matrixAbout;
	}

	public float getWidthAbout() {
		return widthAbout;
	}

	public void setWidthAbout(float widthAbout) {
		this.widthAbout = widthAbout;
	}

	public float getHeightAbout() {
		return heightAbout;
	}

	public void setHeightAbout(float heightAbout) {
		this.heightAbout = heightAbout;
	}

	public int getCountAbout() {
		return countAbout;
	}

	public void setCountAbout(int countAbout) {
		this.countAbout = countAbout;
	}

	public float getxHelp() {
		return xHelp;
	}

	public void setxHelp(float xHelp) {
		this.xHelp = xHelp;
	}

	public float getyHelp() {
		return yHelp;
	}

	public void setyHelp(float yHelp) {
		this.yHelp = yHelp;
	}

	public Matrix getMatrixHelp() {
		return matrixHelp;
	}

	public void setMatrixHelp(Matrix matrixHelp) {
		this.matrixHelp = matrixHelp;
	}

	public float getWidthHelp() {
		return widthHelp;
	}

	public void setWidthHelp(float widthHelp) {
		this.widthHelp = widthHelp;
	}

	public float getHeightHelp() {
		return heightHelp;
	}

	public void setHeightHelp(float heightHelp) {
		this.heightHelp = heightHelp;
	}

	public int getCountHelp() {
		return countHelp;
	}

	public void setCountHelp(int countHelp) {
		this.countHelp = countHelp;
	}

	private float heightUpgrade;
	private float xCreat;
	private float yCreat;

	public int getTouch() {
		return touch;
	}

	public void setTouch(int touch) {
		this.touch = touch;
	}

	private float widthCreat;
	private float heightCreat;

	private Bitmap bmUpGrade;
	private float xAbout;
	private float yAbout;

	private Bitmap bmCreat;
	private float widthAbout;
	private float heightAbout;
	private Bitmap bmAbout;

	private float xHelp;
	private float yHelp;
	private float widthHelp;
	private float heightHelp;
	private Bitmap bmHelp;
	private Matrix matrixUpgrade = new Matrix();
	private int countUpgrade = 0;
	private Matrix matrixCreat = new Matrix();
	private int countCreat = 0;
	private Matrix matrixAbout = new Matrix();
	private int countAbout = 0;
	private Matrix matrixHelp = new Matrix();
	private int countHelp = 0;
	/**
	 * Last button hit by checkTouch; it keeps its value until setTouch or another hit changes it.
	 */
	private int touch = NONE;
	/**
	 * Defaults to 0 until the load task sets it to heightTitle / 2, so the title's top edge comes
	 * to rest at y = 0.
	 */
	private float yEndTitle;
	private float xEndBunny;
	Resources res;

	/**
	 * Gate for drawMainStart; false until onPostExecute has loaded every bitmap and built every
	 * matrix.
	 */
	boolean isStart;

	/**
	 * Decodes the five images and three bunny frames; any of them left null would make the later
	 * getWidth/getHeight calls fail.
	 */
	void loadBitmap() {
		bmAbout = BitmapFactory.decodeResource(res, R.drawable.about_button);
		bmCreat = BitmapFactory.decodeResource(res, R.drawable.create_button);
		bmHelp = BitmapFactory.decodeResource(res, R.drawable.help_button);
		bmTitle = BitmapFactory.decodeResource(res, R.drawable.main_title);
		bmUpGrade = BitmapFactory.decodeResource(res,
				R.drawable.upgrade_button);

		bmBunny[0] = BitmapFactory.decodeResource(res, R.drawable.bunny1);
		bmBunny[1] = BitmapFactory.decodeResource(res, R.drawable.bunny2);
		bmBunny[2] = BitmapFactory.decodeResource(res, R.drawable.bunny3);
	}

	private float yEndUpgrade;
	private float yEndCreat;
	private float yEndAbout;
	private float yEndHelp;

	/**
	 * Runs loadBitmap in the background, then finishes layout on the UI thread, where
	 * onPostExecute runs.
	 */
	class Loadbitmap extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadBitmap();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Scales the title's height by display width over a 720 reference. All operands are
			// int, so the division truncates before the float store: a 150 px bitmap on a 1000 px
			// display gives 150000 / 720 = 208, not 208.33.
			heightTitle = (bmTitle.getHeight() * stickerGameActivity
					.getWindowManager().getDefaultDisplay().getWidth()) / 720;
			yEndTitle = heightTitle / 2;

			// Both bunny dimensions scale by display height over a 1280 reference, again with
			// integer division. For example, a 200 px frame on a 1920 px display gives 300.
			widthBunny = (bmBunny[0].getWidth() * stickerGameActivity
					.getWindowManager().getDefaultDisplay().getHeight()) / 1280;
			heightBunny = (bmBunny[0].getHeight() * stickerGameActivity
					.getWindowManager().getDefaultDisplay().getHeight()) / 1280;

			// Each matrix first scales the bitmap to the requested size, then moves its top-left
			// corner to center minus half size. For example, a 150 px wide bitmap and widthUpgrade
			// 300 give scale 2, and xUpgrade 540 puts the left edge at 390.
			matrixUpgrade.reset();
			matrixUpgrade.postScale(widthUpgrade / bmUpGrade.getWidth(),
					heightUpgrade / bmUpGrade.getHeight());
			matrixUpgrade.postTranslate(xUpgrade - widthUpgrade / 2, yUpgrade
					- heightUpgrade / 2);

			matrixCreat.reset();
			matrixCreat.postScale(widthCreat / bmCreat.getWidth(), heightCreat
					/ bmCreat.getHeight());
			matrixCreat.postTranslate(xCreat - widthCreat / 2, yCreat
					- heightCreat / 2);

			matrixAbout.reset();
			matrixAbout.postScale(widthAbout / bmAbout.getWidth(), heightAbout
					/ bmAbout.getHeight());
			matrixAbout.postTranslate(xAbout - widthAbout / 2, yAbout
					- heightAbout / 2);
			matrixHelp.reset();
			matrixHelp.postScale(widthHelp / bmHelp.getWidth(), heightHelp
					/ bmHelp.getHeight());
			matrixHelp.postTranslate(xHelp - widthHelp / 2, yHelp - heightHelp
					/ 2);

			matrixTitle.reset();
			matrixTitle.postScale(widthTitle / bmTitle.getWidth(), heightTitle
					/ bmTitle.getHeight());
			matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle
					- heightTitle / 2);

			matrixBunny.reset();
			matrixBunny.postScale(widthBunny / bmBunny[0].getWidth(),
					heightBunny / bmBunny[0].getHeight());
			matrixBunny.postTranslate(xBunny - widthBunny / 2, yBunny
					- heightBunny / 2);

			// Set last, so drawMainStart never sees a half-built layout.
			isStart = true;
		}
	}

	/**
	 * Rebuilds the matrix from scratch, because post-concatenating a new translate onto the old
	 * one would accumulate offsets. Like the other update methods, it reads bitmap sizes, so it
	 * needs the load task to have finished.
	 */
	private void updateMatrixUpgrade(float yUpgrade) {
		this.yUpgrade = yUpgrade;
		matrixUpgrade.reset();
		matrixUpgrade.postScale(widthUpgrade / this.bmUpGrade.getWidth(),
				heightUpgrade / this.bmUpGrade.getHeight());
		matrixUpgrade.postTranslate(xUpgrade - widthUpgrade / 2, yUpgrade
				- heightUpgrade / 2);
	}

	private void updateMatrixCreat(float yCreat) {
		this.yCreat = yCreat;
		matrixCreat.reset();
		matrixCreat.postScale(widthCreat / bmCreat.getWidth(), heightCreat
				/ bmCreat.getHeight());
		matrixCreat.postTranslate(xCreat - widthCreat / 2, yCreat - heightCreat
				/ 2);
	}

	private void updateMatrixAbout(float yAbout) {
		this.yAbout = yAbout;

		matrixAbout.reset();
		matrixAbout.postScale(widthAbout / bmAbout.getWidth(), heightAbout
				/ bmAbout.getHeight());
		matrixAbout.postTranslate(xAbout - widthAbout / 2, yAbout - heightAbout
				/ 2);
	}

	private void updateMatrixHelp(float yHelp) {
		this.yHelp = yHelp;

		matrixHelp.reset();
		matrixHelp.postScale(widthHelp / bmHelp.getWidth(), heightHelp
				/ bmHelp.getHeight());
		matrixHelp.postTranslate(xHelp - widthHelp / 2, yHelp - heightHelp / 2);
	}

	private void updateMatrixTitle(float yTitle) {
		this.yTitle = yTitle;
		matrixTitle.reset();
		matrixTitle.postScale(widthTitle / bmTitle.getWidth(), heightTitle
				/ bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle - heightTitle
				/ 2);
	}

	/**
	 * Only the horizontal position changes for the bunny; yBunny stays as given to the
	 * constructor.
	 */
	private void updateMatrixBunny(float xBunny) {
		this.xBunny = xBunny;
		matrixBunny.reset();
		matrixBunny.postScale(widthBunny / bmBunny[0].getWidth(), heightBunny
				/ bmBunny[0].getHeight());
		matrixBunny.postTranslate(xBunny - widthBunny / 2, yBunny - heightBunny
				/ 2);
	}

	/**
	 * Current sprite frame, cycling 0, 1, 2; it is not reset when the bunny leaves, so a later
	 * entry resumes where it stopped.
	 */
	private int indexBitmap = 0;

	/**
	 * Two phases. While xBunny is right of xEndBunny, it steps left every call and draws frame 0.
	 * Once it has arrived, it stays put and cycles through the frames.
	 */
	public void drawBunny(Canvas canvas) {
		countBunny++;
		// The clamp below guarantees xBunny lands exactly on xEndBunny, so the arrival branch is
		// reached on the next call.
		if (xBunny > xEndBunny) {
			if (countBunny >= 1) {
				countBunny = 0;
				xBunny -= X_DELTA_BUNNY;
				if (xBunny < xEndBunny)
					xBunny = xEndBunny;
				updateMatrixBunny(xBunny);
			}
			canvas.drawBitmap(bmBunny[0], matrixBunny, null);

		} else if (xBunny <= xEndBunny) {
			// Together with the increment at the top, the counter gains 2 per call, so 18 is
			// reached after 9 calls and the frame changes every ninth frame.
			countBunny++;
			if (countBunny >= 18) {
				indexBitmap++;
				if (indexBitmap >= 3) {
					indexBitmap = 0;
				}
				countBunny = 0;
			}
			canvas.drawBitmap(bmBunny[indexBitmap], matrixBunny, null);
		}
	}

	/**
	 * Adds Y_DELTA_TITLE each call and clamps at yEndTitle; once clamped, it keeps redrawing at
	 * the same place.
	 */
	public void drawTitle(Canvas canvas) {
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle += Y_DELTA_TITLE;
			if (yTitle >= yEndTitle)
				yTitle = yEndTitle;
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}

	/**
	 * Subtracts the step each call and stops at yEndUpgrade. With the default yEndUpgrade of 0,
	 * the button would keep moving until its center reached 0.
	 */
	public void drawUpgarade(Canvas canvas) {
		countUpgrade++;
		if (countUpgrade >= 1) {
			countUpgrade = 0;
			yUpgrade -= Y_DELTA_UPGRADE;
			if (yUpgrade <= yEndUpgrade)
				yUpgrade = yEndUpgrade;
			updateMatrixUpgrade(yUpgrade);
		}
		canvas.drawBitmap(bmUpGrade, matrixUpgrade, null);
	}

	/**
	 * Same pattern as the upgrade button, using Y_DELTA_CREAT and yEndCreat.
	 */
	public void drawCreat(Canvas canvas) {
		countCreat++;
		if (countCreat >= 1) {
			countCreat = 0;
			yCreat -= Y_DELTA_CREAT;
			if (yCreat <= yEndCreat)
				yCreat = yEndCreat;
			updateMatrixCreat(yCreat);
		}
		canvas.drawBitmap(bmCreat, matrixCreat, null);
	}

	/**
	 * Same pattern, using Y_DELTA_ABOUT and yEndAbout.
	 */
	public void drawAbout(Canvas canvas) {
		countAbout++;
		if (countAbout >= 1) {
			countAbout = 0;
			yAbout -= Y_DELTA_ABOUT;
			if (yAbout <= yEndAbout)
				yAbout = yEndAbout;
			updateMatrixAbout(yAbout);
		}
		canvas.drawBitmap(bmAbout, matrixAbout, null);
	}

	/**
	 * Same pattern, using Y_DELTA_HELP and yEndHelp.
	 */
	public void drawHelp(Canvas canvas) {
		countHelp++;
		if (countHelp >= 1) {
			countHelp = 0;
			yHelp -= Y_DELTA_HELP;
			if (yHelp <= yEndHelp)
				yHelp = yEndHelp;
			updateMatrixHelp(yHelp);
		}
		canvas.drawBitmap(bmHelp, matrixHelp, null);
	}

	/**
	 * Draws nothing until loading is done; the call order sets the layering, with later elements
	 * painted over earlier ones.
	 */
	public void drawMainStart(Canvas canvas) {
		if (isStart) {
			drawTitle(canvas);
			drawBunny(canvas);
			drawUpgarade(canvas);
			drawCreat(canvas);
			drawAbout(canvas);
			drawHelp(canvas);
		}
	}

	/**
	 * Hit test for all four buttons using the upgrade button's x center, width and height. The
	 * buttons are treated as one column sliced into vertical bands between their end positions. It
	 * reads end positions, not current ones, so hits are placed as if the animation had finished.
	 */
	public void checkTouch(MotionEvent event) {
		if (event.getX() >= xUpgrade - widthUpgrade / 2
				&& event.getX() <= xUpgrade + widthUpgrade / 2) {
			// Each band runs from one button's top edge to the next button's top edge. For
			// example, yEndUpgrade 400, yEndCreat 600 and heightUpgrade 100 give [350, 550) for
			// upgrade. A touch above 350 or outside the column leaves touch unchanged.
			if ((event.getY() >= yEndUpgrade - heightUpgrade / 2)
					&& (event.getY() < yEndCreat - heightUpgrade / 2)) {
				touch = touchUpgrade;

			} else if ((event.getY() >= yEndCreat - heightUpgrade / 2)
					&& (event.getY() < yEndAbout - heightUpgrade / 2)) {
				touch = touchCreat;

			} else if ((event.getY() >= yEndAbout - heightUpgrade / 2)
					&& (event.getY() < yEndHelp - heightUpgrade / 2)) {
				touch = touchAbout;

			} else if ((event.getY() >= yEndHelp - heightUpgrade / 2)) {
				touch = touchHelp;

			}
		}
	}

	int countUpgradeStop = 0;
	int countCreatStop = 0;
	int countAbputStop = 0;
	int countHelpStop = 0;

	/**
	 * Reverse of the sliding phase: steps right each call and clamps at X_BEGIN_BUNNY, always
	 * drawing frame 0.
	 */
	public void drawBunnyStop(Canvas canvas) {
		countBunny++;
		if (countBunny >= 1) {
			countBunny = 0;
			xBunny += X_DELTA_BUNNY;
			if (xBunny >= X_BEGIN_BUNNY)
				xBunny = X_BEGIN_BUNNY;
			updateMatrixBunny(xBunny);
		}
		canvas.drawBitmap(bmBunny[0], matrixBunny, null);
	}

	/**
	 * Moves the title back by subtracting the step, clamping at Y_BEGIN_TITLE.
	 */
	public void drawTitleStop(Canvas canvas) {
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle -= Y_DELTA_TITLE;
			if (yTitle <= Y_BEGIN_TITLE)
				yTitle = Y_BEGIN_TITLE;
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}

	/**
	 * Opposite direction to drawUpgarade, clamping at Y_BEGIN_UPGRADE; the other Stop methods
	 * follow the same pattern with their own start constants.
	 */
	public void drawUpgaradeStop(Canvas canvas) {
		countUpgrade++;
		if (countUpgrade >= 1) {
			countUpgrade = 0;
			yUpgrade += Y_DELTA_UPGRADE;
			if (yUpgrade >= Y_BEGIN_UPGRADE)
				yUpgrade = Y_BEGIN_UPGRADE;
			updateMatrixUpgrade(yUpgrade);
		}
		canvas.drawBitmap(bmUpGrade, matrixUpgrade, null);
	}

	public void drawCreatStop(Canvas canvas) {
		countCreat++;
		if (countCreat >= 1) {
			countCreat = 0;
			yCreat += Y_DELTA_CREAT;
			if (yCreat >= Y_BEGIN_CREAT)
				yCreat = Y_BEGIN_CREAT;
			updateMatrixCreat(yCreat);
		}
		canvas.drawBitmap(bmCreat, matrixCreat, null);
	}

	public void drawAboutStop(Canvas canvas) {
		countAbout++;
		if (countAbout >= 1) {
			countAbout = 0;
			yAbout += Y_DELTA_ABOUT;
			if (yAbout >= Y_BEGIN_ABOUT)
				yAbout = Y_BEGIN_ABOUT;
			updateMatrixAbout(yAbout);
		}
		canvas.drawBitmap(bmAbout, matrixAbout, null);
	}

	public void drawHelpStop(Canvas canvas) {
		countHelp++;
		if (countHelp >= 1) {
			countHelp = 0;
			yHelp += Y_DELTA_HELP;
			if (yHelp >= Y_BEGIN_HELP)
				yHelp = Y_BEGIN_HELP;
			updateMatrixHelp(yHelp);
		}
		canvas.drawBitmap(bmHelp, matrixHelp, null);
	}

	/**
	 * Counts drawMainStop calls and drives the staggered exit. It is only reset through
	 * setCountStop.
	 */
	int countStop = 0;

	public int getCountStop() {
		return countStop;
	}

	public void setCountStop(int countStop) {
		this.countStop = countStop;
	}

	/**
	 * Exit animation. Unlike drawMainStart, it does not check isStart, so it needs the bitmaps
	 * already loaded.
	 */
	public void drawMainStop(Canvas canvas) {
		countStop++;
		drawTitleStop(canvas);
		drawBunnyStop(canvas);
		// countStop is incremented first, so the first call sees 1. Help, title and bunny retreat
		// at once, about from the 5th call, create from the 10th and upgrade from the 15th. Until
		// then, each of those keeps moving toward its end position.
		if (countStop >= 15)
			drawUpgaradeStop(canvas);
		else
			drawUpgarade(canvas);
		if (countStop >= 10)
			drawCreatStop(canvas);
		else
			drawCreat(canvas);
		if (countStop >= 5)
			drawAboutStop(canvas);
		else
			drawAbout(canvas);

		// Help is retreated unconditionally, so it leaves first even though it is drawn last.
		drawHelpStop(canvas);
	}
}
