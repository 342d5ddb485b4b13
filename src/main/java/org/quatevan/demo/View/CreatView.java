/*
 * Animates and draws a screen made of six bitmaps and maps touches on it to a touch code: a top
 * band with sticker, aviary and next icons, a content panel and a back button. Each bitmap has a
 * centre point, a target size and a Matrix that scales the bitmap to that size and centres it on
 * the point. The constructor builds every matrix once, and each draw call then moves a coordinate
 * one step and rebuilds that matrix. The start draws slide the band down, the back button up and
 * the panel left toward their end positions, and the stop draws move them back toward the begin
 * positions from Constant. checkTouch reads the current positions to set the touch field, which
 * callers read through getTouch.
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

public class CreatView implements Constant {
	// cac gia tri cua bien touch
	public static int touchSticker = 0;
	public static int touchAviary = 1;
	public static int touchNext = 2;
	public static int touchContent = 3;
	public static int touchBack = 4;
	public static int NONE = -1;

	//countTitle chinh la bien dem so frame ve 
	private Matrix matrixTitle = new Matrix();
	private int countTitle = 0;
	private float xTitle;
	private float yTitle;
	private float widthTitle;
	private float heightTitle;
	/**
	 * Resting centre y that drawTitle clamps the band and its three icons to.
	 */
	private float yEndTitle;
	private Bitmap bmTitle;

	private float xSticker;
	private float ySticker;

	private float widthSticker;
	private float heighSticker;
	private Matrix matrixSticker = new Matrix();
	private Bitmap bmSticker;

	private float xAviary;
	private float yAviary;
	private float widthAviary;
	private float heighAviary;
	private Matrix matrixAviary = new Matrix();
	private Bitmap bmAviary;

	private float xNext;
	private float yNext;
	private float widthNext;
	private float heighNext;
	private Matrix matrixNext = new Matrix();
	private Bitmap bmNext;

	private float xContent;
	private float yContent;
	private Matrix matrixContent = new Matrix();
	private Bitmap bmContent;
	private float widthContent;
	private float heighContent;
	private int countContent = 0;
	/**
	 * Leftmost centre x the panel reaches in drawContent.
	 */
	private float xEndContent;

	private float xBack;
	private float yBack;
	private Matrix matrixBack = new Matrix();
	private int countBack = 0;
	private Bitmap bmBack;
	private float widthBack;
	private float heightBack;
	/**
	 * Highest centre y the back button reaches in drawBack.
	 */
	private float yEndBack;

	private int touch = NONE;// bien xet su kien nguoi dung cham vao

	private Resources res;
	StickerGameActivity activity;

	public CreatView(float yEndTitle, float xTitle, float yTitle,
			float widthTitle, float heightTitle, float xSticker,
			float ySticker, float widthSticker, float heighSticker,
			float xAviary, float yAviary, float widthAviary, float heighAviary,
			float xNext, float yNext, float widthNext, float heighNext,
			float xContent, float yContent, float widthContent,
			float heighContent, float xEndContent, float xBack, float yBack,
			float widthBack, float heightBack, float yEndBack, Resources res,
			StickerGameActivity activity) {
		super();
		// res is assigned before loadBitmap because that method decodes from it, and the bitmaps
		// must exist before the matrices below divide by their sizes.
		this.res = res;
		this.activity = activity;
		loadBitmap();
		// khởi tạo các tham số cho các ma trận bitmap
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		// The band width is kept as given, while the band height and the icon sizes below are
		// scaled by display width over 720 so they keep the same share of any screen; e.g. a width
		// of 1080 and heightTitle 100 give 1080 * 100 / 720 = 150.
		this.widthTitle = widthTitle;
		this.heightTitle = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth() * heightTitle / 720;
		// Half the scaled height, e.g. 150 gives 75, so when the band's centre stops here its top
		// edge sits at y = 0.
		this.yEndTitle = this.heightTitle / 2;
		this.xSticker = xSticker;
		this.ySticker = ySticker;
		this.widthSticker = this.activity.getWindowManager()
				.getDefaultDisplay().getWidth() * widthSticker / 720;
		this.heighSticker = this.activity.getWindowManager()
				.getDefaultDisplay().getWidth() * heighSticker / 720;
		this.xAviary = xAviary;
		this.yAviary = yAviary;
		this.widthAviary = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth() * widthAviary / 720;
		this.heighAviary = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth() * heighAviary / 720;
		this.xNext = xNext;
		this.yNext = yNext;
		this.widthNext = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth() * widthNext / 720;
		this.heighNext = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth() * heighNext / 720;
		this.xContent = xContent;
		this.yContent = yContent;
		this.widthContent = widthContent;
		this.heighContent = heighContent;
		this.xEndContent = xEndContent;
		this.xBack = xBack;
		this.yBack = yBack;
		this.widthBack = widthBack;
		this.heightBack = heightBack;
		this.yEndBack = yEndBack;
		// set lai cac tham so cho ma tran: the scaled sizes are the fields, which the parameters of
		// the same names hide.
		matrixTitle.reset();
		// The scale maps the bitmap to the target size, then the translate puts its top-left
		// corner half a size left of and above (x, y), centring the image there; e.g. a 200x100
		// bitmap sized 300x150 at (540, 75) scales by 1.5 and shifts by (390, 0).
		matrixTitle.postScale(widthTitle / bmTitle.getWidth(), this.heightTitle
				/ bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle
				- this.heightTitle / 2);

		matrixBack.reset();
		matrixBack.postScale(widthBack / bmBack.getWidth(), heightBack
				/ bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack / 2, yBack - heightBack / 2);

		matrixContent.reset();
		matrixContent.postScale(widthContent / bmContent.getWidth(),
				heighContent / bmContent.getHeight());
		matrixContent.postTranslate(xContent - widthContent / 2, yContent
				- heighContent / 2);

		matrixNext.reset();
		matrixNext.postScale(this.widthNext / bmNext.getWidth(), this.heighNext
				/ bmNext.getHeight());
		matrixNext
				.postTranslate(xNext - this.widthNext / 2, yNext - this.heighNext / 2);

		matrixAviary.reset();
		matrixAviary.postScale(this.widthAviary / bmAviary.getWidth(), this.heighAviary
				/ bmAviary.getHeight());
		matrixAviary.postTranslate(xAviary - this.widthAviary / 2, yAviary
				- this.heighAviary / 2);

		matrixSticker.reset();
		matrixSticker.postScale(this.widthSticker / bmSticker.getWidth(),
				this.heighSticker / bmSticker.getHeight());
		matrixSticker.postTranslate(xSticker - this.widthSticker / 2, ySticker
				- this.heighSticker / 2);
	}

	public float getxTitle() {
		return xTitle;
	}

	/**
	 * Only stores the value; the drawn position changes on the next updateMatrixTitle call from
	 * drawTitle or drawTitleStop.
	 */
	public void setxTitle(float xTitle) {
		this.xTitle = xTitle;
	}

	public float getyTitle() {
		return yTitle;
	}

	public void setyTitle(float yTitle) {
		this.yTitle = yTitle;
	}

	/**
	 * Returns the live matrix, which the update methods reset and rebuild in place, so a holder
	 * sees each frame's change.
	 */
	public Matrix getMatrixTitle() {
		return matrixTitle;
	}

	public void setMatrixTitle(Matrix matrixTitle) {
		this.matrixTitle = matrixTitle;
	}

	public Bitmap getBmTitle() {
		return bmTitle;
	}

	/**
	 * The matrix keeps the scale computed for the old bitmap's size until the next rebuild.
	 */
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

	public int getCountTitle() {
		return countTitle;
	}

	public void setCountTitle(int countTitle) {
		this.countTitle = countTitle;
	}

	public float getyEndTitle() {
		return yEndTitle;
	}

	/**
	 * Takes effect on the next drawTitle call, which clamps the band against this value.
	 */
	public void setyEndTitle(float yEndTitle) {
		this.yEndTitle = yEndTitle;
	}

	public float getxSticker() {
		return xSticker;
	}

	public void setxSticker(float xSticker) {
		this.xSticker = xSticker;
	}

	public float getySticker() {
		return ySticker;
	}

	public void setySticker(float ySticker) {
		this.ySticker = ySticker;
	}

	public Matrix getMatrixSticker() {
		return matrixSticker;
	}

	public void setMatrixSticker(Matrix matrixSticker) {
		this.matrixSticker = matrixSticker;
	}

	public Bitmap getBmSticker() {
		return bmSticker;
	}

	public void setBmSticker(Bitmap bmSticker) {
		this.bmSticker = bmSticker;
	}

	public float getWidthSticker() {
		return widthSticker;
	}

	/**
	 * Used from the next updateMatrixSticker call; it changes the drawn size but not the touch
	 * range, which uses a fixed 50 from the centre.
	 */
	public void setWidthSticker(float widthSticker) {
		this.widthSticker = widthSticker;
	}

	public float getHeighSticker() {
		return heighSticker;
	}

	public void setHeighSticker(float heighSticker) {
		this.heighSticker = heighSticker;
	}

	public float getxAviary() {
		return xAviary;
	}

	public void setxAviary(float xAviary) {
		this.xAviary = xAviary;
	}

	public float getyAviary() {
		return yAviary;
	}

	public void setyAviary(float yAviary) {
		this.yAviary = yAviary;
	}

	public Matrix getMatrixAviary() {
		return matrixAviary;
	}

	public void setMatrixAviary(Matrix matrixAviary) {
		this.matrixAviary = matrixAviary;
	}

	public Bitmap getBmAviary() {
		return bmAviary;
	}

	public void setBmAviary(Bitmap bmAviary) {
		this.bmAviary = bmAviary;
	}

	public float getWidthAviary() {
		return widthAviary;
	}

	public void setWidthAviary(float widthAviary) {
		this.widthAviary = widthAviary;
	}

	public float getHeighAviary() {
		return heighAviary;
	}

	public void setHeighAviary(float heighAviary) {
		this.heighAviary = heighAviary;
	}

	public float getxNext() {
		return xNext;
	}

	public void setxNext(float xNext) {
		this.xNext = xNext;
	}

	public float getyNext() {
		return yNext;
	}

	public void setyNext(float yNext) {
		this.yNext = yNext;
	}

	public Matrix getMatrixNext() {
		return matrixNext;
	}

	public void setMatrixNext(Matrix matrixNext) {
		this.matrixNext = matrixNext;
	}

	public Bitmap getBmNext() {
		return bmNext;
	}

	public void setBmNext(Bitmap bmNext) {
		this.bmNext = bmNext;
	}

	public float getWidthNext() {
		return widthNext;
	}

	public void setWidthNext(float widthNext) {
		this.widthNext = widthNext;
	}

	public float getHeighNext() {
		return heighNext;
	}

	public void setHeighNext(float heighNext) {
		this.heighNext = heighNext;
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

	public Matrix getMatrixContent() {
		return matrixContent;
	}

	public void setMatrixContent(Matrix matrixContent) {
		this.matrixContent = matrixContent;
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

	public int getCountContent() {
		return countContent;
	}

	public void setCountContent(int countContent) {
		this.countContent = countContent;
	}

	public float getxEndContent() {
		return xEndContent;
	}

	public void setxEndContent(float xEndContent) {
		this.xEndContent = xEndContent;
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

	public Matrix getMatrixBack() {
		return matrixBack;
	}

	public void setMatrixBack(Matrix matrixBack) {
		this.matrixBack = matrixBack;
	}

	public Bitmap getBmBack() {
		return bmBack;
	}

	public void setBmBack(Bitmap bmBack) {
		this.bmBack = bmBack;
	}

	public int getCountBack() {
		return countBack;
	}

	public void setCountBack(int countBack) {
		this.countBack = countBack;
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

	public int getTouch() {
		return touch;
	}

	/**
	 * checkTouch does not write touch for every position, so a value set here stays until a touch
	 * that does.
	 */
	public void setTouch(int touch) {
		this.touch = touch;
	}

	// load cac anh su dung
	void loadBitmap() {
		bmTitle = BitmapFactory.decodeResource(res, R.drawable.bg_toolbar);
		bmAviary = BitmapFactory.decodeResource(res, R.drawable.aviary_icon);
		bmContent = BitmapFactory.decodeResource(res, R.drawable.bg_tapscreen);
		bmNext = BitmapFactory.decodeResource(res, R.drawable.creat_next_icon);
		bmSticker = BitmapFactory.decodeResource(res, R.drawable.hearticon);
		bmBack = BitmapFactory.decodeResource(res, R.drawable.back_button);
	}

	// cap nhat lai cac tham so cho ma tran cua cac doi tuong
	private void updateMatrixBack(float yBack) {
		this.yBack = yBack;
		matrixBack.reset();
		matrixBack.postScale(widthBack / bmBack.getWidth(), heightBack
				/ bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack / 2, yBack - heightBack / 2);
	}

	private void updateMatrixContent(float xContent) {
		this.xContent = xContent;
		matrixContent.reset();
		matrixContent.postScale(widthContent / bmContent.getWidth(),
				heighContent / bmContent.getHeight());
		matrixContent.postTranslate(xContent - widthContent / 2, yContent
				- heighContent / 2);
	}

	private void updateMatrixTitle(float yTitle) {
		this.yTitle = yTitle;
		matrixTitle.reset();
		matrixTitle.postScale(widthTitle / bmTitle.getWidth(), heightTitle
				/ bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle
				- heightTitle / 2);
	}

	private void updateMatrixSticker(float ySticker) {
		this.ySticker = ySticker;
		matrixSticker.reset();
		matrixSticker.postScale(widthSticker / bmSticker.getWidth(),
				heighSticker / bmSticker.getHeight());
		matrixSticker.postTranslate(xSticker - widthSticker / 2, ySticker
				- heighSticker / 2);
	}

	private void updateMatrixAviary(float yAviary) {
		this.yAviary = yAviary;
		matrixAviary.reset();
		matrixAviary.postScale(widthAviary / bmAviary.getWidth(), heighAviary
				/ bmAviary.getHeight());
		matrixAviary.postTranslate(xAviary - widthAviary / 2, yAviary
				- heighAviary / 2);
	}

	private void updateMatrixNext(float yNext) {
		this.yNext = yNext;
		matrixNext.reset();
		matrixNext.postScale(widthNext / bmNext.getWidth(), heighNext
				/ bmNext.getHeight());
		matrixNext
				.postTranslate(xNext - widthNext / 2, yNext - heighNext / 2);
	}

	// Cac method ve tung doi tuong
	public void drawTitle(Canvas canvas) {
		// The counter is reset to 0 as soon as it reaches 1, so the move runs on every call; the
		// other draw methods follow the same rule.
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle += Y_DELTA_TITLE;
			ySticker += Y_DELTA_TITLE;
			// Until the clamp the aviary and next icons sit 50 below the sticker's centre; e.g.
			// ySticker 20 puts both at 70.
			yAviary = ySticker + 50;
			yNext = ySticker + 50;
			// Once the band passes its end, all four centres snap to yEndTitle, so the two icons
			// lose their 50 offset and line up with the band.
			if (yTitle >= yEndTitle) {
				yNext = yAviary = ySticker = yTitle = yEndTitle;
			}
			updateMatrixTitle(yTitle);
			updateMatrixSticker(ySticker);
			updateMatrixAviary(yAviary);
			updateMatrixNext(yNext);
		}
		// The band is drawn first so the icons paint over it.
		canvas.drawBitmap(bmTitle, matrixTitle, null);
		canvas.drawBitmap(bmSticker, matrixSticker, null);
		canvas.drawBitmap(bmAviary, matrixAviary, null);
		canvas.drawBitmap(bmNext, matrixNext, null);
	}

	public void drawBack(Canvas canvas) {
		// Moves the button up by Y_DELTA_BACK per call and holds it at yEndBack.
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

	public void drawContent(Canvas canvas) {
		// Slides the panel left by X_DELTA_CONTENT per call, stopping at xEndContent.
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

	// ve man hinh dau tien
	public void drawCreatStart(Canvas canvas) {
		// The panel is drawn first so the band and back button paint over it.
		drawContent(canvas);
		drawTitle(canvas);
		drawBack(canvas);
	}

	// ve tiep tuc de dung lai khi khong animation

	public void drawTitleStop(Canvas canvas) {
		// Reverses drawTitle: all four centres move up by the same step, keeping their offsets,
		// until the band reaches Y_BEGIN_TITLE, where all four snap to it.
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle -= Y_DELTA_TITLE;
			ySticker -= Y_DELTA_TITLE;
			yAviary -= Y_DELTA_TITLE;
			yNext -= Y_DELTA_TITLE;
			if (yTitle <= Y_BEGIN_TITLE) {
				yNext = ySticker = yAviary = yTitle = Y_BEGIN_TITLE;
			}
			updateMatrixTitle(yTitle);
			updateMatrixSticker(ySticker);
			updateMatrixAviary(yAviary);
			updateMatrixNext(yNext);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
		canvas.drawBitmap(bmSticker, matrixSticker, null);
		canvas.drawBitmap(bmAviary, matrixAviary, null);
		canvas.drawBitmap(bmNext, matrixNext, null);
	}

	public void drawBackStop(Canvas canvas) {
		// Moves the button down by Y_DELTA_BACK per call until Y_BEGIN_BACK.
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

	public void drawContentStop(Canvas canvas) {
		// Moves the panel right by X_DELTA_CONTENT per call until X_BEGIN_CONTENT.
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
	 * Counts drawCreatStop calls; only setCountStop resets it, so the staged order below plays out
	 * once per reset.
	 */
	int countStop = 0;

	public int getCountStop() {
		return countStop;
	}

	public void setCountStop(int countStop) {
		this.countStop = countStop;
	}

	public void drawCreatStop(Canvas canvas) {
		// Stages the reversal: on call 1 the panel and band still run forward, on call 2 the band
		// turns back, and from call 3 the panel turns back too, while the back button retracts
		// from call 1.
		countStop++;
		if (countStop >= 3)
			drawContentStop(canvas);
		else
			drawContent(canvas);
		if (countStop >= 2) {
			drawTitleStop(canvas);
		} else
			drawTitle(canvas);
		drawBackStop(canvas);
	}

	/**
	 * Splits the screen by y into the top band, the panel and the back-button strip, using the
	 * current positions, so the regions move as the parts slide.
	 */
	public void checkTouch(MotionEvent event) {
		// xet toa do de chuc nang cho ung dung
		if (event.getY() >= 0 && event.getY() <= HEIGH_CREAT_TITLE) { //xét khi người dùng chạm vào phần trên của màn hình
			// Ranges are tested in order, so where the sticker range (0 to 50 past its centre)
			// overlaps another icon's range of 50 either side, the sticker wins; e.g. with
			// xSticker 100 and xAviary 130, a touch at x 140 gives touchSticker.
			if (event.getX() >= 0 && event.getX() <= xSticker + 50) { //người dùng chạm lên phần sticker
				touch = touchSticker;
			} else if (event.getX() >= xAviary - 50
					&& event.getX() <= xAviary + 50) { //người dùng chạm lên phần aviary
				touch = touchAviary;
			} else if (event.getX() >= xNext - 50
					&& event.getX() <= xNext + 50) { // người dùng chạm lên phần next để đi tiền cho xem trước
				touch = touchNext;
			}
			else
				touch = NONE;
		} 
		//chạm vào tab nội dung
		else if (event.getY() > HEIGH_CREAT_TITLE
				&& event.getY() < yBack - heightBack / 2) {
			// The lower bound is the back button's current top edge, so this region grows or
			// shrinks as the button slides.
			touch = touchContent;
		}
		//chạm back để quay lai bước trước
		else if (event.getY() > yBack - heightBack / 2) {
			// Only a touch within the button's width sets touchBack; elsewhere in this strip,
			// exactly on its top edge, or at negative y, touch keeps its previous value.
			if (event.getX() >= xBack - widthBack / 2
					&& event.getX() <= xBack + widthBack / 2)
				touch = touchBack;
		}
	}
	
	/**
	 * Keeps the panel sliding in while the band and back button retract, with no staging counter.
	 */
	public void drawCreatStickerShow(Canvas canvas){
		drawContent(canvas);
		drawTitleStop(canvas);
		drawBackStop(canvas);
	}
}
