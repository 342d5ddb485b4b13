/*
 * Draws an animated help screen from three bitmaps: a title that slides down, a content image that
 * slides left and a back button that slides up. Each draw call moves the image one step and clamps
 * it at an end position. The constructor loads the bitmaps, then builds one Matrix per image that
 * scales it to its target size and centres it on its (x, y). drawAboutStart moves all three toward
 * their end positions. drawAboutStop sends them back toward the begin constants from Constant,
 * delaying the content and title by countStop. checkTouch tests a touch against the back button's
 * final resting area.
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

public class HelpView implements Constant{
	private Matrix matrixTitle;
	/**
	 * yEndTitle is where the title stops sliding down: half its scaled height, so its top edge
	 * comes to rest at y = 0.
	 */
	private float xTitle, yTitle, widthTitle, heightTitle, yEndTitle;
	private Bitmap bmTitle;
	private Resources res;
	private boolean isAbout;
	/**
	 * Each draw method increments its counter and then tests >= 1, so the step fires on every call
	 * and the counter holds 0 between calls.
	 */
	private int countTitle = 0 ;

	private float xContent, yContent, widthContent, heighContent;
	private Matrix matrixContent;
	private Bitmap bmContent;
	private int countContent = 0;
	private float xEndContent;

	private Matrix matrixBack;
	private float xBack, yBack, widthBack, heightBack, yEndBack;
	private Bitmap bmBack;
	private int countBack = 0;

	private boolean touch = false;

	/**
	 * Counts drawAboutStop calls to delay the reverse slides; only setCountStop resets it, so it
	 * must be reset before a second close animation.
	 */
	int countStop = 0;
	StickerGameActivity activity;

	public HelpView(float xTitle, float yTitle, float widthTitle,
			float xContent, float yContent, float widthContent,
			float heighContent, float xBack, float yBack, float widthBack,
			float heightBack, float yEndBack, float xEndContent, Resources res, boolean isAbout, StickerGameActivity activity){
		matrixTitle = new Matrix();
		matrixContent = new Matrix();
		matrixBack = new Matrix();

		// res is assigned before loadBitmap runs because the bitmaps are decoded from it.
		this.res = res;
		this.isAbout = isAbout;
		this.activity = activity;

		//load bitmap
		loadBitmap();

		// The bitmaps are loaded before this point because heightTitle and the three matrices
		// below divide by their pixel sizes.
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.widthTitle = widthTitle;
		// title height scaled from a 720px-wide reference screen
		this.heightTitle = bmTitle.getHeight()*activity.getWindowManager().getDefaultDisplay().getWidth()/720;
		// heightTitle is computed in int arithmetic and truncated before becoming a float; for
		// example, a 100 px bitmap on a 1080 px wide display gives 100*1080/720 = 150, so
		// yEndTitle = 75.
		this.yEndTitle = heightTitle/2;
		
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
		// Scaling first maps the bitmap to width by height at the origin, then translating to (x -
		// w/2, y - h/2) makes (x, y) the image centre; translating first would let the scale
		// stretch the offset too.
		matrixTitle.postScale(widthTitle/bmTitle.getWidth(), heightTitle/bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle -widthTitle/2, yTitle - heightTitle/2);
		
		matrixBack.reset();
		matrixBack.postScale(widthBack/bmBack.getWidth(), heightBack/bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack/2, yBack - heightBack/2);
		
		matrixContent.reset();
		matrixContent.postScale(widthContent/bmContent.getWidth(), heighContent/bmContent.getHeight());
		matrixContent.postTranslate(xContent - widthContent/2, yContent - heighContent/2);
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

	void loadBitmap(){
		bmBack = BitmapFactory.decodeResource(res, R.drawable.back_button);
		bmTitle = BitmapFactory.decodeResource(res, R.drawable.help_title);
		bmContent = BitmapFactory.decodeResource(res, R.drawable.helpview);
	}

	/**
	 * Each update rebuilds its matrix from reset with the stored size, so the position is always
	 * absolute and never drifts from earlier steps.
	 */
	private void updateMatrixBack(float yBack){
		this.yBack = yBack;
		matrixBack.reset();
		matrixBack.postScale(widthBack/bmBack.getWidth(), heightBack/bmBack.getHeight());
		matrixBack.postTranslate(xBack - widthBack/2, yBack - heightBack/2);
	}
	private void updateMatrixContent(float xContent){
		this.xContent = xContent;
		matrixContent.reset();
		matrixContent.postScale(widthContent/bmContent.getWidth(), heighContent/bmContent.getHeight());
		matrixContent.postTranslate(this.xContent - widthContent/2, yContent - heighContent/2);
	}
	private void updateMatrixTitle(float yTitle){
		this.yTitle = yTitle;
		matrixTitle.reset();
		matrixTitle.postScale(widthTitle/bmTitle.getWidth(), heightTitle/bmTitle.getHeight());
		matrixTitle.postTranslate(xTitle -widthTitle/2, yTitle - heightTitle/2);
	}
	/**
	 * Moves the title down by Y_DELTA_TITLE per call until it reaches yEndTitle.
	 */
	public void drawTitle(Canvas canvas){
		countTitle++;
		if(countTitle >=1){
			countTitle = 0;
			yTitle += Y_DELTA_TITLE;
			if(yTitle >= yEndTitle)
				yTitle = yEndTitle;
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}
	/**
	 * Moves the back button up by Y_DELTA_BACK per call, stopping at yEndBack.
	 */
	public void drawBack(Canvas canvas){
		countBack++;
		if(countBack >= 1){
			countBack = 0;
			yBack -=Y_DELTA_BACK;
			if(yBack <= yEndBack)
				yBack = yEndBack;
			updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
	}
	/**
	 * Slides the content left by X_DELTA_CONTENT per call, stopping at xEndContent.
	 */
	public void drawContent(Canvas canvas){
		countContent++;
		if(countContent >=1){
			countContent = 0;
			xContent-=X_DELTA_CONTENT;
			if(xContent <= xEndContent)
				xContent = xEndContent;
			updateMatrixContent(xContent);
		}
		
		canvas.drawBitmap(bmContent, matrixContent, null);
	}
	/**
	 * Content is drawn first so the title and back button are painted over it.
	 */
	public void drawAboutStart(Canvas canvas){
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

	//Đang hiện About thì click BACK
	public boolean checkTouch(MotionEvent event) {
		// The hit test uses the button's resting y (yEndBack) rather than the current yBack, so it
		// matches where the button ends up even while it is still sliding. There is no lower y
		// limit, so any touch inside the button's column from its top edge down counts.
		if((event.getX() >= xBack -  widthBack/2) && (event.getX() <= xBack +  widthBack/2)
				&& (event.getY()>= yEndBack - heightBack/2)){
			touch = true;
		}
		else
		{
			touch = false;
		}


		return touch;
	}
	/**
	 * Reverses the title's slide, moving it up until it reaches Y_BEGIN_TITLE.
	 */
	public void drawTitleStop(Canvas canvas){
		countTitle++;
		if(countTitle >=1){
			countTitle = 0;
			yTitle -= Y_DELTA_TITLE;
			if(yTitle <= Y_BEGIN_TITLE)
				yTitle = Y_BEGIN_TITLE;
			updateMatrixTitle(yTitle);
		}
		canvas.drawBitmap(bmTitle, matrixTitle, null);
	}
	/**
	 * Moves the back button down toward Y_BEGIN_BACK, the reverse of drawBack.
	 */
	public void drawBackStop(Canvas canvas){
		countBack++;
		if(countBack >= 1){
			countBack = 0;
			yBack += Y_DELTA_BACK;
			if(yBack >= Y_BEGIN_BACK)
				yBack = Y_BEGIN_BACK;
			updateMatrixBack(yBack);
		}
		canvas.drawBitmap(bmBack, matrixBack, null);
	}
	/**
	 * Slides the content right toward X_BEGIN_CONTENT, the reverse of drawContent.
	 */
	public void drawContentStop(Canvas canvas){
		countContent++;
		if(countContent >=1){
			countContent = 0;
			xContent += X_DELTA_CONTENT;
			if(xContent >= X_BEGIN_CONTENT)
				xContent = X_BEGIN_CONTENT;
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
	 * Delays the reversal: starting from countStop 0, the first call reverses only the back
	 * button, the second also reverses the title, and from the third on the content reverses too.
	 */
	public void drawAboutStop(Canvas canvas){
		countStop++;
		if(countStop >=3)
			drawContentStop(canvas);
		else
			drawContent(canvas);

		if (countStop >=2)
			drawTitleStop(canvas);
		else
			drawTitle(canvas);

		// The back button reverses on every call, including the first.
		drawBackStop(canvas);
	}
}
