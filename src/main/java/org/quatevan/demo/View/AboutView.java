/*
 * Animates an about screen made of three bitmaps, a title, a content panel and a back button, each
 * drawn through its own Matrix that scales it to a given size and centers it on a tracked point.
 * On each frame, drawAboutStart slides the content left, the title down and the back button up
 * toward their end positions, and clamps each one there. drawAboutStop moves them back toward
 * fixed starting constants, staggered by countStop. checkTouch hit-tests the back button and
 * records the result in touch.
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

public class AboutView implements Constant {

	/**
	 * Decoded once in loadBitmap; every matrix rebuild reads their pixel sizes again.
	 */
	private Bitmap bmTitle, bmContent, bmBack;
	private Matrix matrixTitle = new Matrix();
	/**
	 * Each counter is bumped and reset to zero in the same call, so every draw call moves its part
	 * by one step.
	 */
	private int countTitle=0;
	/**
	 * Positions are centers, not corners: each matrix subtracts half the width and height before
	 * translating.
	 */
	private float xTitle, yTitle, widthTitle, heightTitle, xContent, yContent,
			widthContent, heighContent, xBack, yBack, widthBack, heightBack;
	private Matrix matrixContent=new Matrix();
	private  int countContent=0;
	private Matrix matrixBack=new Matrix();
	private  int countBack=0;
	private boolean touch=false; 
	private boolean isAbout;
	/**
	 * Where the entering slide stops: yEndTitle is derived from the title height, and the other
	 * two are passed in.
	 */
	private float yEndTitle,xEndContent,yEndBack;
	int countStop=0;
	StickerGameActivity stickerGameActivity ;
	private Resources res;
	public AboutView(float xTitle, float yTitle, float widthTitle,
			float xContent, float yContent,  float widthContent,
			float heighContent, float xBack, float yBack,  float widthBack,
			float heightBack,
			float yEndBack, float xEndContent,Resources res,boolean isAbout, StickerGameActivity stickerGameActivity) {	
		this.res = res;
		this.isAbout = isAbout;
		this.stickerGameActivity = stickerGameActivity;
		// Must follow the res assignment, since decoding reads it, and must come before the title
		// height, which reads the decoded title bitmap.
		loadBitmap();
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.widthTitle = widthTitle;
		// title height scaled from a 720px wide reference screen
		this.heightTitle = bmTitle.getHeight()* stickerGameActivity.getWindowManager().getDefaultDisplay().getWidth()/720; 
		// Putting the title center at half its height rests its top edge at y = 0; e.g. a 200 px
		// bitmap on a 1080 px wide display gives 200*1080/720 = 300, so the title stops at 150.
		this.yEndTitle =this.heightTitle/2;
		this.xContent = xContent;
		this.yContent = yContent;
		this.widthContent = widthContent;
		this.heighContent = heighContent;
		this.xBack = xBack;
		this.yBack = yBack;
		this.widthBack = widthBack;
		this.heightBack = heightBack;
		this.yEndBack=yEndBack;
		this.xEndContent=xEndContent;
		
	 
		
		matrixTitle.reset();
		// Scaling about the origin first keeps the translate in screen pixels, so afterwards the
		// bitmap spans widthTitle by heightTitle centered on (xTitle, yTitle).
		matrixTitle.postScale(widthTitle / this.bmTitle.getWidth(),
				heightTitle / bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2,yTitle-heightTitle/2);
	 //--back------
	matrixBack.reset();
	matrixBack.postScale(widthBack / this.bmBack.getWidth(),
			heightBack / bmBack.getHeight());
	matrixBack.postTranslate(xBack - widthBack / 2,yBack-heightBack/2);

	 //--content-------
	matrixContent.reset();
	matrixContent.postScale(widthContent / this.bmContent.getWidth(),
			heighContent / bmContent.getHeight());
	matrixContent.postTranslate(xContent - widthContent / 2,
			yContent - heighContent / 2);
	}
	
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
	
	void loadBitmap() {
		bmBack=BitmapFactory.decodeResource(res,
				R.drawable.back_button);
		bmTitle = BitmapFactory.decodeResource(res,
				R.drawable.about_title);
		 
			bmContent = BitmapFactory.decodeResource(res,
					R.drawable.aboutview);
	}

	/**
	 * Reset comes first because post calls compose with whatever the matrix already holds; without
	 * it each frame would stack another scale and shift. The new position is also stored so the
	 * next step starts from it.
	 */
	private void updateMatrixBack(float yBack) {
		
		this.yBack=yBack;
		matrixBack.reset();
		matrixBack.postScale(widthBack / this.bmBack.getWidth(),
				heightBack / bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack / 2,yBack-heightBack/2);
	}
	private void updateMatrixContent(float xContent) {
		this.xContent=xContent;	
		matrixContent.reset();
		matrixContent.postScale(widthContent / this.bmContent.getWidth(),
				heighContent / bmContent.getHeight());
		matrixContent.postTranslate(xContent - widthContent / 2,
				yContent - heighContent / 2);

	}
	private void updateMatrixTitle(float yTitle) {
		this.yTitle=yTitle;
		matrixTitle.reset();
		matrixTitle.postScale(widthTitle / this.bmTitle.getWidth(),
				heightTitle / bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle - widthTitle / 2, yTitle - heightTitle / 2);

	}
	public void drawTitle(Canvas canvas){
	
	countTitle++;
	if(countTitle>=1){
		countTitle=0;
		// Moves down by Y_DELTA_TITLE per call and clamps at yEndTitle; e.g. starting at -600 with
		// an end of 150, 15 calls reach -600 + 750 = 150 exactly.
		yTitle=yTitle+Y_DELTA_TITLE;
		if(yTitle>=yEndTitle){
			yTitle=yEndTitle;
		}
		updateMatrixTitle(yTitle);
			
	}
	
	canvas.drawBitmap(bmTitle, matrixTitle, null);
}
	
	public void drawBack( Canvas canvas) {
		countBack++;
		if(countBack>=1){
			countBack=0;
			// Moves up by Y_DELTA_BACK per call and stops at yEndBack without overshooting it.
			yBack=yBack-Y_DELTA_BACK;
		if(yBack<=yEndBack){
			yBack=yEndBack;
		}
		updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
		
		
	}
	
	public void  drawContent(Canvas canvas) {		
		countContent++;
		if(countContent>=1){
			countContent=0;
			// Slides left by X_DELTA_CONTENT per call until clamped at xEndContent.
			xContent-=X_DELTA_CONTENT;
			
			if(xContent<=xEndContent){
				xContent=xEndContent;
			
			}updateMatrixContent(xContent);
		}
		canvas.drawBitmap(bmContent, matrixContent, null);
		
	}
	/**
	 * Draw order sets stacking: content goes first, so the title and then the back button paint
	 * over it.
	 */
	public void drawAboutStart( Canvas canvas) {
		
	
	
		//content----------
		drawContent(canvas);
		
		//title----------
		
		drawTitle(canvas);
		
		//back--------
		drawBack(canvas);
		
		
	}
	public boolean isTouch() {
		return touch;
	}
	public void setTouch(boolean touch) {
		this.touch = touch;
	}
	public boolean checkTouch(MotionEvent event) {

		// Tests the back button's resting place (yEndBack), not its current yBack, and sets no
		// lower limit on y: any point within its width at or below its top edge counts.
		if (  event.getX() >= xBack - widthBack / 2
				&& event.getX() <= xBack + widthBack / 2 
				&& 	event.getY()>= yEndBack - heightBack / 2) {  	
				this.touch = true;
				return true;
			} else {
				this.touch = false;
				return false;
			}
	}

	public void drawTitleStop(Canvas canvas) {
		countTitle++;
		if(countTitle>=1){
			countTitle=0;
			// Reverse of drawTitle: rises back to Y_BEGIN_TITLE and stays clamped there.
			yTitle=yTitle-Y_DELTA_TITLE;
			if(yTitle<=Y_BEGIN_TITLE){
				yTitle=Y_BEGIN_TITLE;
			}
			updateMatrixTitle(yTitle);
				
		}
		
		canvas.drawBitmap(bmTitle, matrixTitle, null);

		
	}

	

	public void drawBackStop(Canvas canvas) {
		countBack++;
		if(countBack>=1){
			countBack=0;
			// Sinks back toward Y_BEGIN_BACK and clamps there.
			yBack=yBack+Y_DELTA_BACK;
		if(yBack>=Y_BEGIN_BACK){
			yBack=Y_BEGIN_BACK;
		}
		updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
		
	}

	
	public void drawContentStop(Canvas canvas) {
		countContent++;
		if(countContent>=1){
			countContent=0;
			// Slides right to X_BEGIN_CONTENT and clamps there.
			xContent=xContent+X_DELTA_CONTENT;
			
			if(xContent>=X_BEGIN_CONTENT){
				xContent=X_BEGIN_CONTENT;
			
			}updateMatrixContent(xContent);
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
		// parts leave one after another: back first, then title, then content
		countStop++;
		// countStop only grows here, so setCountStop(0) is needed before another exit; on call 1
		// only the back leaves, on call 2 the title joins, and from call 3 all three move out.
		if(countStop>=3){
			
			drawContentStop(canvas);
		}else{
			drawContent(canvas);
		}
		if(countStop>=2){drawTitleStop(canvas);
		}else{
			drawTitle(canvas);
		}
		
		
		// Runs on every call, and last, so the back button is both the first to leave and drawn on
		// top.
		drawBackStop(canvas);
	}
}
