/*
 * Animates a two-part selection panel on an Android Canvas: a title bitmap slides down and a back
 * bitmap slides up, then both slide back out once the user taps away from the back bitmap. Each
 * bitmap is drawn through its own Matrix, which scales it to the given width and height and
 * centres it on its x and y. The matrix is rebuilt whenever y changes. The caller calls draw once
 * per frame and passes touch events to checkTouch, whose show flag picks between the slide-in and
 * slide-out paths. Step sizes and slide-out resting positions come from the implemented Constant
 * interface.
 */
package org.quatevan.demo.View;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import org.quatevan.demo.ultil.Constant;

public class ChooseFrameView implements Constant {
	/**
	 * Result codes that checkTouch stores in touch; touch holds NONE (-1) until the first tap is
	 * classified.
	 */
	public static int touchBACK = 0;
	public static int touchContent = 1;
	
	// dieu khien anim cho choose gồm 2 ba-ckgrou
	// matrix
	private Matrix matrixTitle= new Matrix();
	// dieu khien anim
	private int countTitle=0;

	// ----------
	private Matrix matrixBack= new Matrix();
	// dieu khien anim;
	private int countBack=0;
	// ----------
	
	// choose anim
	private float xTitle;
	private float yTitle;
	private Bitmap bmTitle;
	private float widthTitle;
	private float heightTitle;
	/**
	 * Resting centre y for the title's slide-in.
	 */
	private float yEndTitle;
	// ----------
	private float xBack;

	private float yBack;
	private Bitmap bmBack;
	private float widthBack;
	private float heightBack;
	/**
	 * Resting centre y for the back bitmap's slide-in, given by the caller; checkTouch also uses
	 * it to find the button's top edge.
	 */
	private float yEndBack;
	// ----------
	
	// DIEU KHIEN TOUCH
	private int NONE=-1;
	private int touch=NONE;
	private int countHide=0;
	/**
	 * True while sliding in; checkTouch can turn it false, after which draw takes the slide-out
	 * path.
	 */
	private boolean show=true;
	
	public ChooseFrameView(float xTitle, float yTitle, Bitmap bmTitle,
			float widthTitle, float heightTitle, float xBack, float yBack,
			Bitmap bmBack, float widthBack, float heightBack, float yEndBack) {
		super();
		// ----
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.bmTitle = bmTitle;
		this.widthTitle = widthTitle;
		this.heightTitle = heightTitle;
		// Half the height puts the title's top edge at y = 0 when it rests, e.g. heightTitle 200
		// gives yEndTitle 100.
		yEndTitle=this.heightTitle/2;
		// ---
		this.xBack = xBack;
		this.yBack = yBack;
		this.bmBack = bmBack;
		this.widthBack = widthBack;
		this.heightBack = heightBack;
		this.yEndBack=yEndBack;
		// Tittle
		matrixTitle.reset();
		// Scale runs first, then translate, so the offset is in screen pixels: a 150-pixel-wide
		// bitmap drawn at width 300 scales by 2, and with xTitle 400 its left edge lands at 400 -
		// 150 = 250.
		matrixTitle
				.postScale(widthTitle / bmTitle.getWidth(), heightTitle / bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle
				- heightTitle / 2);
		// Back
		matrixBack.reset();
		matrixBack
				.postScale(widthBack / bmBack.getWidth(), heightBack / bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack / 2, yBack
				- heightBack / 2);
	}
	
	// ----------------------------------------------
	// getter setter
	public float getxTitle() {
		return xTitle;
	}

	/**
	 * Setters only change the field; the matrices pick up new sizes or x values at the next
	 * animation step that rebuilds them.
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

	// function----------------------------------------------
	
	private void updateMatrixBack(float yBack){
		// Resets before scaling, because postScale and postTranslate add to whatever the matrix
		// already holds.
		this.yBack = yBack;
		matrixBack.reset();
		matrixBack
				.postScale(widthBack / bmBack.getWidth(), heightBack / bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack / 2, yBack
				- heightBack / 2);
	}
	
	private void updateMatrixTitle(float yTitle) {
		this.yTitle = yTitle;
		matrixTitle.reset();
		matrixTitle
				.postScale(widthTitle / bmTitle.getWidth(), heightTitle / bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle
				- heightTitle / 2);
	}
	// ---------------------------------
	public void drawTitle(Canvas canvas) {
		// countTitle is set back to 0 each time the test passes, so the test passes on every call
		// and the title moves one step per frame.
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle += Y_DELTA_TITLE;
			// Clamping stops the title at its resting spot; later calls redraw it in place.
			if (yTitle >= yEndTitle) {
				yTitle = yEndTitle;
			}
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}
	
	public void drawBack(Canvas canvas){
		countBack++;
		if (countBack >= 1) {
			countBack = 0;
			// The back bitmap moves upward, toward a smaller y, and clamps at yEndBack.
			yBack -= Y_DELTA_BACK;
			if (yBack <= yEndBack) {
				yBack = yEndBack;
			}
			updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
	}
	
	// ---------------------------------------------
	public void  drawChooseStart(Canvas canvas){
			// The title is drawn first, so the back bitmap paints over it where they overlap.
			drawTitle(canvas);
			drawBack(canvas);
	}
	
	// ----------------------------------------------------
	// tap
	public int getTouch() {
		return touch;
	}
	public void setTouch(int touch) {
		this.touch = touch;
	}
	
	/**
	 * Acts only while show is true, so after the first tap off the button, later events leave
	 * touch unchanged.
	 */
	public void checkTouch(MotionEvent event){
		if(show){
			if(event.getX()>=xBack-widthBack/2 && event.getX()<= xBack+widthBack/2
					&& event.getY()>= yEndBack-heightBack/2){
				touch=touchBACK;
			}else{
				// nhan vao phan con lai ko phai nut choose start: any tap off the back button
				touch=touchContent;
				// Flipping show here starts the slide-out on the next draw call.
				show=! show;
			}
		}
	}
	// dang start nhan vao la dong mo
	public void drawTitleStop(Canvas canvas){
		countTitle++;
		if (countTitle >= 1) {
			countTitle = 0;
			yTitle -= Y_DELTA_TITLE;
			// The slide-out moves the title back up toward Y_BEGIN_TITLE and clamps there.
			if (yTitle <= Y_BEGIN_TITLE) {
				yTitle = Y_BEGIN_TITLE;
			}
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
	public void drawBackStop(Canvas canvas){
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
	
	// ---------------------------------------------
	// function
	int countStop=0;
	public int getCountStop() {
		return countStop;
	}
	public void setCountStop(int countStop) {
		this.countStop = countStop;
	}

	public void  drawChooseStop(Canvas canvas){
		// countStop is not reset here, so the first slide-out frame still steps the title inward,
		// and from the second frame on it moves out.
		countStop++;
		if(countStop>=2)
			drawTitleStop(canvas);
		else
			drawTitle(canvas);
		drawBackStop(canvas);
		
		
	}
	
	// ------------------------------------------
	// dieu khien ban trong ham tong
	
	public void draw(Canvas canvas) {
		// show changes only through checkTouch or setShow.
		if(show){
		
			drawChooseStart(canvas);
		}else{
			
			drawChooseStop(canvas);
		}
		
	}
}
