/*
 * Animates a menu screen made of a title bitmap, a three-frame bunny and four button bitmaps, each
 * drawn through a Matrix that scales its bitmap to a set size and centres it on a stored point.
 * The constructor stores start positions and launches Loadbitmap, which decodes the bitmaps off
 * the UI thread, then sizes the title and bunny from the display, builds every matrix and sets
 * isStart. Each frame, drawMainStart steps every element one delta toward its end position (title
 * down, buttons up, bunny left) and clamps it there. drawMainStop steps them back toward the begin
 * constants, releasing the buttons bottom to top. checkTouch maps a touch onto the buttons' end
 * positions and records the hit for getTouch.
 */
package org.renvavan.sticker.View;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.MotionEvent;

import org.renvavan.sticker.R;
import org.renvavan.sticker.activity.StickerGameActivity;
import org.renvavan.sticker.ultil.Constant;

/**
 * Implements Constant so the X_/Y_DELTA_* step sizes and X_/Y_BEGIN_* home positions can be used
 * unqualified in the draw methods.
 */
public class MainView implements Constant{

	/**
	 * x/y fields of every element are its centre in screen pixels, not its top-left corner; the
	 * draw methods change only the y of the title and buttons and the x of the bunny.
	 */
	private float xTitle;
	private float yTitle;
	private float widthTitle;
	private float heightTitle;
	/**
	 * Each matrix is rebuilt by its updateMatrix* method whenever the position changes, and it is
	 * the only thing drawBitmap uses to place the bitmap.
	 */
	private Matrix matrixTitle = new Matrix();
	private Bitmap bmTitle;

	private float xBunny;
	private float yBunny;
	private float widthBunny;
	private float heightBunny;
	private Matrix matrixBunny = new Matrix();
	/**
	 * Three animation frames; they are all drawn with a matrix scaled from frame 0's size, so
	 * frames of another size come out scaled by the same factor.
	 */
	private Bitmap bmBunny[] = new Bitmap[3];

	private float xUpgrade;
	private float yUpgrade;
	private float widthUpgrade;
	private float heightUpgrade;
	private Matrix matrixUpgrade = new Matrix();
	private Bitmap bmUpGrade;

	private float xCreat;
	private float yCreat;
	private float widthCreat;
	private float heightCreat;
	private Matrix matrixCreat = new Matrix();
	private Bitmap bmCreat;

	private float xAbout;
	private float yAbout;
	private float widthAbout;
	private float heightAbout;
	private Matrix matrixAbout = new Matrix();
	private Bitmap bmAbout;

	private float xHelp;
	private float yHelp;
	private float widthHelp;
	private float heightHelp;
	private Matrix matrixHelp = new Matrix();
	private Bitmap bmHelp;

	/**
	 * Read by loadBitmap on the AsyncTask's background thread.
	 */
	Resources res;

	/**
	 * Used only in onPostExecute to read the display width and height.
	 */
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
	 * Targets of the forward animation. Apart from yEndTitle, which onPostExecute computes, they
	 * are only given values through their setters, so they hold 0 until set; checkTouch also takes
	 * its vertical bands from the four button targets.
	 */
	private float xEndBunny;
	private float yEndTitle;
	private float yEndUpgrade;
	private float yEndCreat;
	private float yEndAbout;
	private float yEndHelp;

	/**
	 * Runs on the AsyncTask's background thread. BitmapFactory.decodeResource returns null when a
	 * resource cannot be decoded, and onPostExecute reads the size of each result without a null
	 * check.
	 */
	void loadBitmap() {
		bmAbout = BitmapFactory.decodeResource(res, R.drawable.about_button);
		bmCreat = BitmapFactory.decodeResource(res, R.drawable.create_button);
		bmHelp = BitmapFactory.decodeResource(res, R.drawable.help_button);
		bmTitle = BitmapFactory.decodeResource(res, R.drawable.main_title);
		bmUpGrade = BitmapFactory
				.decodeResource(res, R.drawable.upgrade_button);

		bmBunny[0] = BitmapFactory.decodeResource(res, R.drawable.bunny1);
		bmBunny[1] = BitmapFactory.decodeResource(res, R.drawable.bunny2);
		bmBunny[2] = BitmapFactory.decodeResource(res, R.drawable.bunny3);
	}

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

	/**
	 * Returns the array itself, so replacing an element changes what drawBunny paints.
	 */
	public Bitmap[] getBmBunny() {
		return bmBunny;
	}

	public void setBmBunny(Bitmap[] bmBunny) {
		this.bmBunny = bmBunny;
	}

	/**
	 * countBunny is shared by drawBunny and drawBunnyStop, so a value set here affects whichever
	 * runs next.
	 */
	public int getCountBunny() {
		return countBunny;
	}

	public void setCountBunny(int countBunny) {
		this.countBunny = countBunny;
	}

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

	/**
	 * Index of the last button checkTouch matched (touchUpgrade to touchHelp), or NONE if none has
	 * matched yet; checkTouch never sets it back to NONE.
	 */
	public int getTouch() {
		return touch;
	}

	public void setTouch(int touch) {
		this.touch = touch;
	}

	/**
	 * Each draw method increments its counter and then tests it against 1, so the test passes on
	 * every call and the element moves one delta per frame; the counter is reset to 0 each time.
	 */
	private int countTitle = 0;
	private int countBunny = 0;
	private int countUpgrade = 0;
	private int countCreat = 0;
	private int countAbout = 0;
	private int countHelp = 0;

	/**
	 * Button ids compared against getTouch; NONE means no button.
	 */
	public static int touchUpgrade = 0;
	public static int touchCreat = 1;
	public static int touchAbout = 2;
	public static int touchHelp = 3;
	public static int NONE = -1;
	private int touch = NONE;
	/**
	 * Stays false until onPostExecute has loaded the bitmaps and built the matrices; drawMainStart
	 * draws nothing before then.
	 */
	boolean isStart = false;

	/**
	 * The title height and the bunny size are not parameters; onPostExecute derives them from the
	 * bitmaps and the display.
	 */
	public MainView(float xTitle, float yTitle, float widthTitle, float xBunny,
			float yBunny, float xUpgrade, float yUpgrade, float widthUpgrade,
			float heightUpgrade, float xCreat, float yCreat, float widthCreat,
			float heightCreat, float xAbout, float yAbout, float widthAbout,
			float heightAbout, float xHelp, float yHelp, float widthHelp,
			float heightHelp, Resources res,
			StickerGameActivity stickerGameActivity) {
		isStart = false;
		this.res = res;
		this.stickerGameActivity = stickerGameActivity;

		// execute() has to be called on the UI thread, and onPostExecute is then posted to run
		// there after this constructor returns, so it reads the positions and sizes stored below.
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

	/**
	 * Stores the new y, then scales the bitmap to widthUpgrade × heightUpgrade and shifts it so
	 * the centre lands on (xUpgrade, y). Example: a 200-pixel-wide bitmap with widthUpgrade 300
	 * gets scale 1.5, and with xUpgrade 360 its left edge lands at 360 − 150 = 210. reset() first
	 * is needed because post* calls compound.
	 */
	private void updateMatrixUpgrade(float yUpgrade) {
		this.yUpgrade = yUpgrade;
		matrixUpgrade.reset();
		matrixUpgrade.postScale(widthUpgrade / bmUpGrade.getWidth(),
				heightUpgrade / bmUpGrade.getHeight());
		matrixUpgrade.postTranslate(xUpgrade - widthUpgrade / 2, yUpgrade
				- heightUpgrade / 2);
	}

	/**
	 * Same scale-then-centre rebuild as the upgrade matrix, for the create button.
	 */
	private void updateMatrixCreat(float yCreat) {
		this.yCreat = yCreat;
		matrixCreat.reset();
		matrixCreat.postScale(widthCreat / bmCreat.getWidth(),
				heightCreat / bmCreat.getHeight());
		matrixCreat.postTranslate(xCreat - widthCreat / 2, yCreat
				- heightCreat / 2);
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
		matrixHelp
				.postScale(widthHelp / bmHelp.getWidth(), heightHelp
						/ bmHelp.getHeight());
		matrixHelp.postTranslate(xHelp - widthHelp / 2, yHelp - heightHelp / 2);
	}

	/**
	 * heightTitle is 0 until onPostExecute sets it, so this gives a zero vertical scale if it runs
	 * before loading finishes.
	 */
	private void updateMatrixTitle(float yTitle) {
		this.yTitle = yTitle;
		matrixTitle.reset();
		matrixTitle
				.postScale(widthTitle / bmTitle.getWidth(), heightTitle
						/ bmTitle.getHeight());
		matrixTitle
				.postTranslate(xTitle - widthTitle / 2, yTitle - heightTitle / 2);
	}

	/**
	 * Moves the bunny horizontally only; yBunny is kept from the constructor.
	 */
	private void updateMatrixBunny(float xBunny) {
		this.xBunny = xBunny;
		matrixBunny.reset();
		matrixBunny.postScale(widthBunny / bmBunny[0].getWidth(),
				heightBunny / bmBunny[0].getHeight());
		matrixBunny.postTranslate(xBunny - widthBunny / 2, yBunny - heightBunny
				/ 2);
	}

	/**
	 * Current bunny frame, 0 to 2; advanced only after the bunny has reached xEndBunny.
	 */
	private int indexBitmap = 0;

	/**
	 * While the bunny is right of xEndBunny it slides left X_DELTA_BUNNY per call, drawn with
	 * frame 0; once there, it stays still and cycles its frames.
	 */
	public void drawBunny(Canvas canvas) {
		countBunny++;
		if (xBunny > xEndBunny) {
			if (countBunny >= 1) {
				countBunny = 0;
				xBunny -= X_DELTA_BUNNY;
				// Clamping stops the last step from overshooting, so the next call takes the else
				// branch with xBunny exactly at xEndBunny.
				if (xBunny < xEndBunny) {
					xBunny = xEndBunny;
				}
				updateMatrixBunny(xBunny);
			}
			canvas.drawBitmap(bmBunny[0], matrixBunny, null);
		} else {
			if (xBunny <= xEndBunny) {
				// cycle through the bunny frames once it has arrived
				countBunny++;
				// countBunny is incremented twice per call in this branch (above and just before
				// this test), so 18 is reached after 9 calls: frames go 0, 1, 2, 0 changing every
				// 9 frames.
				if (countBunny >= 18) {
					indexBitmap++;
					if (indexBitmap >= 3) {
						indexBitmap = 0;
					}
					countBunny = 0;

				}
				// The matrix is not rebuilt here; it keeps the last position set while the bunny
				// was moving.
				canvas.drawBitmap(bmBunny[indexBitmap], matrixBunny, null);
			}
		}

	}

	/**
	 * Moves the title down Y_DELTA_TITLE per call until its centre reaches yEndTitle, then redraws
	 * it there on every later call.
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
	 * Moves the upgrade button up Y_DELTA_UPGRADE per call and clamps at yEndUpgrade; the create,
	 * about and help methods below do the same with their own deltas and targets.
	 */
	public void drawUpgarade(Canvas canvas) {
		countUpgrade++;
		if (countUpgrade >= 1) {
			countUpgrade = 0;
			yUpgrade -= Y_DELTA_UPGRADE;
			if (yUpgrade <= yEndUpgrade) {
				yUpgrade = yEndUpgrade;
			}
			updateMatrixUpgrade(yUpgrade);
		}
		canvas.drawBitmap(bmUpGrade, matrixUpgrade, null);
	}

	public void drawCreat(Canvas canvas) {
		countCreat++;
		if (countCreat >= 1) {
			countCreat = 0;
			yCreat -= Y_DELTA_CREAT;
			if (yCreat <= yEndCreat) {
				yCreat = yEndCreat;
			}
			updateMatrixCreat(yCreat);
		}
		canvas.drawBitmap(bmCreat, matrixCreat, null);
	}

	public void drawAbout(Canvas canvas) {
		countAbout++;
		if (countAbout >= 1) {
			countAbout = 0;
			yAbout -= Y_DELTA_ABOUT;
			if (yAbout <= yEndAbout) {
				yAbout = yEndAbout;
			}
			updateMatrixAbout(yAbout);
		}
		canvas.drawBitmap(bmAbout, matrixAbout, null);
	}

	public void drawHelp(Canvas canvas) {
		countHelp++;
		if (countHelp >= 1) {
			countHelp = 0;
			yHelp -= Y_DELTA_HELP;
			if (yHelp <= yEndHelp) {
				yHelp = yEndHelp;
			}
			updateMatrixHelp(yHelp);
		}
		canvas.drawBitmap(bmHelp, matrixHelp, null);
	}

	/**
	 * Draw order is paint order: the title is drawn first, so anything overlapping it is drawn on
	 * top.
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
	 * Tests the touch against the buttons' end positions, not their current ones. Every band
	 * starts half an upgrade-button height above a button's target centre and runs to the same
	 * point for the next button. Example: yEndUpgrade 400, yEndCreat 550, heightUpgrade 100 gives
	 * upgrade for 350 ≤ y < 500. The bands only work when the targets rise in the order upgrade,
	 * create, about, help.
	 */
	public void checkTouch(MotionEvent event) {
		// The horizontal range is taken from the upgrade button alone and applies to all four
		// buttons.
		if (event.getX() >= xUpgrade - widthUpgrade / 2
				&& event.getX() <= xUpgrade + widthUpgrade / 2) {
			if (event.getY() >= yEndUpgrade - heightUpgrade / 2
					&& event.getY() < yEndCreat - heightUpgrade / 2) {
				this.touch = touchUpgrade;
			} else if (event.getY() >= yEndCreat - heightUpgrade / 2
					&& event.getY() < yEndAbout - heightUpgrade / 2) {
				this.touch = touchCreat;
			} else if (event.getY() >= yEndAbout - heightUpgrade / 2
					&& event.getY() < yEndHelp - heightUpgrade / 2) {
				this.touch = touchAbout;
			} else if (event.getY() >= yEndHelp - heightUpgrade / 2) {
				this.touch = touchHelp;
			}
		}
	}

	int countUpgradeStop = 0;
	int countCreatStop = 0;
	int countAbputStop = 0;
	int countHelpStop = 0;

	/**
	 * Reverse of drawBunny's slide: moves right X_DELTA_BUNNY per call and clamps at
	 * X_BEGIN_BUNNY, always drawing frame 0.
	 */
	public void drawBunnyStop(Canvas canvas) {
		countBunny++;
		if (countBunny >= 1) {
			countBunny = 0;
			xBunny += X_DELTA_BUNNY;
			if (xBunny >= X_BEGIN_BUNNY) {
				xBunny = X_BEGIN_BUNNY;
			}
			updateMatrixBunny(xBunny);
		}
		canvas.drawBitmap(bmBunny[0], matrixBunny, null);
	}

	/**
	 * Moves the title back up by the same delta, clamping at Y_BEGIN_TITLE.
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
	 * Moves the upgrade button back down and clamps at Y_BEGIN_UPGRADE; the create, about and help
	 * versions below do the same with their own constants.
	 */
	public void drawUpgaradeStop(Canvas canvas) {
		countUpgrade++;
		if (countUpgrade >= 1) {
			countUpgrade = 0;
			yUpgrade += Y_DELTA_UPGRADE;
			if (yUpgrade >= Y_BEGIN_UPGRADE) {
				yUpgrade = Y_BEGIN_UPGRADE;
			}
			updateMatrixUpgrade(yUpgrade);
		}
		canvas.drawBitmap(bmUpGrade, matrixUpgrade, null);
	}

	public void drawCreatStop(Canvas canvas) {
		countCreat++;
		if (countCreat >= 1) {
			countCreat = 0;
			yCreat += Y_DELTA_CREAT;
			if (yCreat >= Y_BEGIN_CREAT) {
				yCreat = Y_BEGIN_CREAT;
			}
			updateMatrixCreat(yCreat);
		}
		canvas.drawBitmap(bmCreat, matrixCreat, null);
	}

	public void drawAboutStop(Canvas canvas) {
		countAbout++;
		if (countAbout >= 1) {
			countAbout = 0;
			yAbout += Y_DELTA_ABOUT;
			if (yAbout >= Y_BEGIN_ABOUT) {
				yAbout = Y_BEGIN_ABOUT;
			}
			updateMatrixAbout(yAbout);
		}
		canvas.drawBitmap(bmAbout, matrixAbout, null);
	}

	public void drawHelpStop(Canvas canvas) {
		countHelp++;
		if (countHelp >= 1) {
			countHelp = 0;
			yHelp += Y_DELTA_HELP;
			if (yHelp >= Y_BEGIN_HELP) {
				yHelp = Y_BEGIN_HELP;
			}
			updateMatrixHelp(yHelp);

		}
		canvas.drawBitmap(bmHelp, matrixHelp, null);
	}

	int countStop = 0;

	public int getCountStop() {
		return countStop;
	}

	public void setCountStop(int countStop) {
		this.countStop = countStop;
	}

	/**
	 * Staggers the exit with countStop: help, title and bunny leave on the first call; about on
	 * the 5th, create on the 10th and upgrade on the 15th. Until a button's turn it still runs its
	 * forward method, which holds it clamped at its target. Unlike drawMainStart it does not test
	 * isStart, so the bitmaps must already be loaded. countStop is only reset through
	 * setCountStop.
	 */
	public void drawMainStop(Canvas canvas) {
		this.countStop++;
		drawTitleStop(canvas);
		drawBunnyStop(canvas);
		if (this.countStop >= 15) {
			drawUpgaradeStop(canvas);
		} else {
			drawUpgarade(canvas);
		}

		if (this.countStop >= 10) {
			drawCreatStop(canvas);
		} else {
			drawCreat(canvas);
		}

		if (this.countStop >= 5) {
			drawAboutStop(canvas);
		} else {
			drawAbout(canvas);
		}

		drawHelpStop(canvas);
	}

	/**
	 * Loads bitmaps off the UI thread, then finishes setup on the UI thread, where the draw calls
	 * read the matrices it builds.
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
			
			// The product and division are int arithmetic, so the result is truncated before
			// becoming a float. Example: bitmap height 200 on a 1080-wide display gives 200 × 1080
			// / 720 = 300; height 201 on 1000 gives 279, not 279.17.
			heightTitle = bmTitle.getHeight() * stickerGameActivity.getWindowManager().getDefaultDisplay().getWidth() / 720;				
			// Centre at half the height puts the title's top edge at y = 0 when it arrives.
			yEndTitle = heightTitle / 2;

			// The bunny is scaled by display height over 1280, also in int arithmetic; e.g. a
			// 100×120 frame on a 1920-high display becomes 150×180.
			widthBunny = bmBunny[0].getWidth()	* stickerGameActivity.getWindowManager().getDefaultDisplay().getHeight() / 1280;
			heightBunny = bmBunny[0].getHeight() * stickerGameActivity.getWindowManager().getDefaultDisplay().getHeight() / 1280;

			// Places every element at its constructor position so the first frame starts from
			// there; these blocks repeat the updateMatrix* steps without changing any stored
			// position.
			matrixUpgrade.reset();
			matrixUpgrade.postScale(widthUpgrade / bmUpGrade.getWidth(),
					heightUpgrade / bmUpGrade.getHeight());
			matrixUpgrade.postTranslate(xUpgrade - widthUpgrade / 2,
					yUpgrade - heightUpgrade / 2);

			matrixCreat.reset();
			matrixCreat.postScale(widthCreat / bmCreat.getWidth(),
					heightCreat / bmCreat.getHeight());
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
			matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle - heightTitle
					/ 2);

			matrixBunny.reset();
			matrixBunny.postScale(widthBunny / bmBunny[0].getWidth(),
					heightBunny / bmBunny[0].getHeight());
			matrixBunny.postTranslate(xBunny - widthBunny / 2, yBunny
					- heightBunny / 2);

			// Set last so drawMainStart only starts once every bitmap and matrix used by the draw
			// methods is ready.
			isStart = true;
		}

	}
}
