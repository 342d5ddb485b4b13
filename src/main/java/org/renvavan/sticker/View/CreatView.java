/*
 * Draws and animates six scaled bitmaps for a creation screen: a title bar with sticker, aviary
 * and next icons, a content panel and a back button, and it maps touches on them to region codes.
 * Each element keeps a centre point and a drawn size, and its Matrix scales the bitmap to that
 * size and then centres it on the point. The constructor builds all six matrices, and an update
 * method rebuilds one whenever that element's position changes. The caller invokes drawCreatStart,
 * drawCreatStop or drawCreatStickerShow once per frame on the same canvas, and each call moves the
 * elements one step toward their end or begin positions before drawing them. checkTouch reads the
 * current animated positions and stores a code in touch for getTouch.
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

public class CreatView implements Constant{

	////////////////// Touch
	public static int touchSticker = 0;
	public static int touchAviary = 1;
	public static int touchNext = 2;
	public static int touchContent = 3;
	public static int touchBack = 4;
	public static int NONE = -1;
	
	/**
	 * Title group state: centre, drawn size, matrix, and the end y that drawTitle clamps the title
	 * and its icons to.
	 */
	private float xTitle, yTitle;
	private Bitmap bmTitle;
	private Matrix matrixTitle = new Matrix();
	private float widthTitle, heightTitle;
	private  int countTitle = 0;
	private float yEndTitle; 
	
	private float xSticker, ySticker;
	private Matrix matrixSticker = new Matrix();
	private Bitmap bmSticker;
	private float widthSticker, heighSticker;
	
	private float xAviary, yAviary;
	private Matrix matrixAviary = new Matrix();
	private Bitmap bmAviary;
	private float widthAviary, heighAviary;
	
	private float xNext,yNext;
	private Matrix matrixNext = new Matrix();
	private Bitmap bmNext;
	private float widthNext, heighNext;
	
	
	private float xContent, yContent;
	private Matrix matrixContent = new Matrix();
	private Bitmap bmContent; 
	private float widthContent, heighContent;
	
	private int countContent = 0;
	/**
	 * Left-most x that the content centre reaches in drawContent.
	 */
	private float xEndContent;
	
	private float xBack, yBack;
	private Matrix matrixBack = new Matrix();
	private Bitmap bmBack; 
	private int countBack = 0;
	private float widthBack, heightBack;
	private float yEndBack;
	
	/**
	 * Last region code found by checkTouch, one of the touch constants or NONE; it starts as NONE.
	 */
	private int touch = NONE;
	/**
	 * Used only in the constructor, to read the display width for scaling.
	 */
	StickerGameActivity activity;
	private Resources res;
	public CreatView(float yEndTitle,
			 float xTitle, float yTitle, float widthTitle, float heightTitle,
			 float xSticker, float ySticker, float widthSticker, float heighSticker,
			 float xAviary, float yAviary, float widthAviary, float heighAviary,
			 float xNext, float yNext, float widthNext, float heighNext,
			 float xContent, float yContent, float widthContent, float heighContent, float xEndContent,
			 float xBack, float yBack, float widthBack, float heightBack, float yEndBack,
			 Resources res, StickerGameActivity activity){
		this.res = res;
		this.activity = activity;
		// Must run before the matrices below are built, since each scale factor divides by its
		// bitmap's width and height.
		loadBitmap();
		this.xTitle = xTitle; 
		this.yTitle = yTitle; 
		this.widthTitle = widthTitle;
		// Title height and the three icon sizes below are given for a 720-pixel-wide layout and
		// scaled by the display width; on a 1080-wide display a height of 100 becomes 1080*100/720
		// = 150. The title width and the content and back sizes are used as passed.
		this.heightTitle = activity.getWindowManager().getDefaultDisplay().getWidth()*heightTitle/720;
		// The end position does not use the yEndTitle argument; it is half the scaled title
		// height, so the bar slides down until its top edge meets y = 0. With a height of 150 the
		// end is 75.
		this.yEndTitle = this.heightTitle/2;
		
		this.xSticker = xSticker; 
		this.ySticker = ySticker; 
		this.widthSticker = activity.getWindowManager().getDefaultDisplay().getWidth()*widthSticker/720;
		this.heighSticker = activity.getWindowManager().getDefaultDisplay().getWidth()*heighSticker/720;;
		
		this.xAviary = xAviary; 
		this.yAviary = yAviary; 
		this.widthAviary = activity.getWindowManager().getDefaultDisplay().getWidth()*widthAviary/720;
		this.heighAviary = activity.getWindowManager().getDefaultDisplay().getWidth()*heighAviary/720;
		
		this.xNext = xNext; 
		this.yNext = yNext; 
		this.widthNext = activity.getWindowManager().getDefaultDisplay().getWidth()*widthNext/720;
		this.heighNext = activity.getWindowManager().getDefaultDisplay().getWidth()*heighNext/720;
		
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
		matrixTitle.reset();
		matrixTitle.postScale(widthTitle/bmTitle.getWidth(), this.heightTitle/bmTitle.getHeight());
		// Scale first, then translate by half the size so the bitmap is centred on (x, y).
		// Translating first would have the offset scaled as well. The scaled sizes are the
		// fields, which the parameters of the same names hide.
		matrixTitle.postTranslate(xTitle - widthTitle/2, yTitle - this.heightTitle/2);
		
		// Back, content, next, aviary and sticker use the same scale-then-centre order as the
		// title.
		matrixBack.reset();
		matrixBack.postScale(widthBack/bmBack.getWidth(), heightBack/bmBack.getHeight());
		matrixBack.postTranslate(xBack-widthBack/2, yBack-heightBack/2);
		
		matrixContent.reset();
		matrixContent.postScale(widthContent/bmContent.getWidth(), heighContent/bmContent.getHeight());
		matrixContent.postTranslate(xContent-widthContent/2, yContent-heighContent/2);
		
		matrixNext.reset();
		matrixNext.postScale(this.widthNext/bmNext.getWidth(), this.heighNext/bmNext.getHeight());
		matrixNext.postTranslate(xNext-this.widthNext/2, yNext-this.heighNext/2);
		
		matrixAviary.reset();
		matrixAviary.postScale(this.widthAviary/bmAviary.getWidth(), this.heighAviary/bmAviary.getHeight());
		matrixAviary.postTranslate(xAviary-this.widthAviary/2, yAviary-this.heighAviary/2);
		
		matrixSticker.reset();
		matrixSticker.postScale(this.widthSticker/bmSticker.getWidth(), this.heighSticker/bmSticker.getHeight());
		matrixSticker.postTranslate(xSticker-this.widthSticker/2, ySticker-this.heighSticker/2);
	}

	/**
	 * Accessors only store or return fields. A changed position, size or bitmap reaches the drawn
	 * matrix at that element's next update step, which rebuilds the matrix from these fields.
	 */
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

	/**
	 * Returns the live object that the update methods reset and rebuild in place, so its contents
	 * change on each draw step.
	 */
	public Matrix getMatrixTitle() {
		return matrixTitle;
	}

	/**
	 * After this call, the update steps reset and rebuild the given matrix instead of the old one.
	 */
	public void setMatrixTitle(Matrix matrixTitle) {
		this.matrixTitle = matrixTitle;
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

	public int getCountTitle() {
		return countTitle;
	}

	public void setCountTitle(int countTitle) {
		this.countTitle = countTitle;
	}

	public float getyEndTitle() {
		return yEndTitle;
	}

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

	public void setTouch(int touch) {
		this.touch = touch;
	}

	/**
	 * Decodes all six drawables with the stored Resources; the sizes of these bitmaps set the
	 * scale factors used by every matrix.
	 */
	void loadBitmap(){
		bmTitle = BitmapFactory.decodeResource(res, R.drawable.bg_toolbar);
		bmAviary = BitmapFactory.decodeResource(res, R.drawable.aviary_icon);
		bmContent = BitmapFactory.decodeResource(res, R.drawable.bg_tapscreen);
		bmNext = BitmapFactory.decodeResource(res, R.drawable.creat_next_icon);
		bmSticker = BitmapFactory.decodeResource(res, R.drawable.hearticon);
		bmBack = BitmapFactory.decodeResource(res, R.drawable.back_button);
	}
	
	/**
	 * Each update stores the new coordinate and then resets the matrix before scaling and
	 * translating. postScale and postTranslate compose with whatever the matrix already holds, so
	 * without the reset the transform would compound every frame.
	 */
	private void updateMatrixBack(float yBack){
		this.yBack = yBack;
		matrixBack.reset();
		matrixBack.postScale(widthBack/bmBack.getWidth(), heightBack/bmBack.getHeight());
		matrixBack.postTranslate(xBack-widthBack/2, yBack-heightBack/2);
	}
	
	/**
	 * Content moves only horizontally, so only its x is replaced; yContent stays as the
	 * constructor set it.
	 */
	private void updateMatrixContent(float xContent){
		this.xContent = xContent;
		matrixContent.reset();
		matrixContent.postScale(widthContent/bmContent.getWidth(), heighContent/bmContent.getHeight());
		matrixContent.postTranslate(this.xContent-widthContent/2, yContent-heighContent/2);
	}
	
	private void updateMatrixTitle(float yTitle){
		this.yTitle = yTitle;
		matrixTitle.reset();
		matrixTitle.postScale(widthTitle/bmTitle.getWidth(), heightTitle/bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle/2, yTitle - heightTitle/2);
	}
	
	private void updateMatrixSticker(float ySticker){
		this.ySticker = ySticker;
		matrixSticker.reset();
		matrixSticker.postScale(widthSticker/bmSticker.getWidth(), heighSticker/bmSticker.getHeight());
		matrixSticker.postTranslate(xSticker-widthSticker/2, ySticker-heighSticker/2);
	}
	
	private void updateMatrixAviary(float yAviary){
		this.yAviary = yAviary;
		matrixAviary.reset();
		matrixAviary.postScale(widthAviary/bmAviary.getWidth(), heighAviary/bmAviary.getHeight());
		matrixAviary.postTranslate(xAviary-widthAviary/2, yAviary-heighAviary/2);
	}
	
	private void updateMatrixNext(float yNext){
		this.yNext = yNext;
		matrixNext.reset();
		matrixNext.postScale(widthNext/bmNext.getWidth(), heighNext/bmNext.getHeight());
		matrixNext.postTranslate(xNext-widthNext/2, yNext-heighNext/2);
	}
	
	/**
	 * One forward step of the title group. The counter reaches 1 and is reset on every call, so
	 * the step runs each frame.
	 */
	public void drawTitle(Canvas canvas){
		countTitle++;
		if(countTitle >= 1){
			countTitle = 0;
			yTitle += Y_DELTA_TITLE;
			ySticker += Y_DELTA_TITLE;
			// While sliding, the aviary and next icons follow the sticker 50 pixels lower; a
			// sticker centre at y 20 puts both icons at 70.
			yAviary = ySticker + 50;
			yNext = ySticker + 50;
			// The clamp tests only the title. Once it triggers, all four centres are set to
			// yEndTitle, so the icons lose their 50-pixel offset at the end.
			if(yTitle >= yEndTitle){
				yTitle = yNext = yAviary = ySticker = yEndTitle;
			}
			updateMatrixTitle(yTitle);
			updateMatrixSticker(ySticker);
			updateMatrixAviary(yAviary);
			updateMatrixNext(yNext);
		}
		
		// The title bar is drawn first so the three icons appear over it.
		canvas.drawBitmap(bmTitle, matrixTitle, null);
		canvas.drawBitmap(bmSticker, matrixSticker, null);
		canvas.drawBitmap(bmAviary, matrixAviary, null);
		canvas.drawBitmap(bmNext, matrixNext, null);
	}
	
	public void drawBack(Canvas canvas){
		countBack++;
		if(countBack >= 1){
			countBack = 0;
			// The back button moves up the screen, with y decreasing, and stops at yEndBack.
			yBack -= Y_DELTA_BACK;
			if(yBack <= yEndBack){
				yBack = yEndBack;
			}
			updateMatrixBack(yBack);
		}
		
		canvas.drawBitmap(bmBack, matrixBack, null);
	}
	
	public void drawContent(Canvas canvas){
		countContent++;
		if(countContent >= 1){
			countContent = 0;
			// The content panel slides left and stops at xEndContent.
			xContent -= X_DELTA_CONTENT;
			if(xContent <= xEndContent){
				xContent = xEndContent;
			}
			updateMatrixContent(xContent);
		}
		
		canvas.drawBitmap(bmContent, matrixContent, null);
	}
	
	public void drawCreatStart(Canvas canvas){
		// Draw order sets layering: content is drawn first, so the title group and back button
		// appear over it.
		drawContent(canvas);
		drawTitle(canvas);
		drawBack(canvas);
	}
	
	public void drawTitleStop(Canvas canvas){
		countTitle++;
		if(countTitle >= 1){
			countTitle = 0;
			// Reverse step: all four centres move up by the same amount and keep their current
			// offsets. When the title reaches Y_BEGIN_TITLE, all four are snapped to it.
			yTitle -= Y_DELTA_TITLE;
			ySticker -= Y_DELTA_TITLE;
			yAviary -= Y_DELTA_TITLE;
			yNext -= Y_DELTA_TITLE;
			if(yTitle <= Y_BEGIN_TITLE){
				yTitle = yNext = yAviary = ySticker = Y_BEGIN_TITLE;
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
	
	public void drawBackStop(Canvas canvas){
		countBack++;
		if(countBack >= 1){
			countBack = 0;
			// Reverse of drawBack: the button moves down toward Y_BEGIN_BACK.
			yBack += Y_DELTA_BACK;
			if(yBack >= Y_BEGIN_BACK){
				yBack = Y_BEGIN_BACK;
			}
			updateMatrixBack(yBack);
		}
		
		canvas.drawBitmap(bmBack, matrixBack, null);
	}
	
	public void drawContentStop(Canvas canvas){
		countContent++;
		if(countContent >= 1){
			countContent = 0;
			// Reverse of drawContent: the panel slides right toward X_BEGIN_CONTENT.
			xContent += X_DELTA_CONTENT;
			if(xContent >= X_BEGIN_CONTENT){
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
	/**
	 * Counts calls to drawCreatStop and is only incremented there. It has to be set back to 0 with
	 * setCountStop before a new stop sequence if the stagger is to repeat.
	 */
	int countStop = 0;
	/**
	 * Staggers the exit. On the first call the back button reverses while content and title still
	 * move forward; from the second call the title reverses too; from the third, all three
	 * reverse. Content is still drawn first each time.
	 */
	public void drawCreatStop(Canvas canvas){
		countStop++;
		if(countStop >= 3){
			drawContentStop(canvas);
		}else{
			drawContent(canvas);
		}
		if(countStop >= 2){
			drawTitleStop(canvas);
		}else{
			drawTitle(canvas);
		}
		drawBackStop(canvas);
		
	}
	
	/**
	 * Content keeps moving toward, or holding at, its end position while the title group and back
	 * button retreat to their begin positions.
	 */
	public void drawCreatStickerShow(Canvas canvas){
		drawContent(canvas);
		drawTitleStop(canvas);
		drawBackStop(canvas);
	}

	
	/**
	 * Classifies a touch against the elements' current, possibly mid-slide, positions and stores
	 * the result in touch.
	 */
	public void checkTouch(MotionEvent event){
		if(event.getY() >= 0 && event.getY() <= HEIGH_CREAT_TITLE){
			
			// In the title strip the branches are tested in order. The sticker region runs from
			// the left edge to 50 pixels right of its centre, so it wins any overlap with the
			// aviary or next ranges, which reach 50 pixels either side of their centres. With
			// xSticker 100 and xAviary 130, a touch at x 140 counts as sticker.
			if(event.getX() >= 0 && event.getX() <= xSticker+50){
				touch = touchSticker;
			}else if(event.getX() >= xAviary-50 && event.getX() <= xAviary+50){
				touch = touchAviary;
			}else if(event.getX() >= xNext-50 && event.getX() <= xNext+50){
				touch = touchNext;
			}else
			{
				touch = NONE;
			}
		}else if(event.getY() > HEIGH_CREAT_TITLE && event.getY()<(yBack-heightBack/2)){
			touch = touchContent;
		}else if(event.getY() > yBack-heightBack/2){
			if(event.getX() >= xBack-widthBack/2 && event.getX() <= xBack+widthBack/2){
				touch = touchBack;
			}
		}
	}
}
