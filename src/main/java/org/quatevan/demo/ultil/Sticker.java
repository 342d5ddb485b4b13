/*
 * Keeps one bitmap's placement on a canvas: a centre point (x,y), a displayed width and height, a
 * rotation angle, and the factors fW and fH that scale bitmap pixels to that size. Each change of
 * centre, angle or scale rebuilds the shared Matrix in the same order: scale, then rotate about
 * the bitmap centre, then translate. drawSticker paints with whatever that Matrix holds.
 * checkTouchContainer hit-tests a touch and sets the touch flag, while updateMatrixTRanslate and
 * updateMatrix apply drag, rotation and scale input.
 */
package org.quatevan.demo.ultil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

public class Sticker {
	private boolean touch = false;
	private Matrix matrix = new Matrix();
	private float angle = 0;
	private float x,y;
	private boolean enable = false;
	private float width;
	private float height;
	/**
	 * Ratios of displayed size to bitmap pixels, kept apart from width and height so that
	 * updateMatrix can multiply them cumulatively.
	 */
	private float fW = 1;
	private float fH = 1;
	private Bitmap bitmap;
	private float deltaWidth;
	private float deltaHeigh;

	
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public boolean isTouch() {
		return touch;
	}
	public void setTouch(boolean touch) {
		this.touch = touch;
	}
	public float getAngle() {
		return angle;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public float getDeltaWidth() {
		return deltaWidth;
	}
	public void setDeltaWidth(float deltaWidth) {
		this.deltaWidth = deltaWidth;
	}
	public float getDeltaHeigh() {
		return deltaHeigh;
	}
	public void setDeltaHeigh(float deltaHeigh) {
		this.deltaHeigh = deltaHeigh;
	}
	/**
	 * Leaves bitmap null and fW, fH at 1, so setBitmap must come before any draw or matrix update.
	 */
	public Sticker(){
		
	}
	
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public Matrix getMatrix() {
		return matrix;
	}
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
	/**
	 * Needs a non-null bitmap; a 200x100 bitmap shown at 100x100 gives fW 0.5 and fH 1.
	 */
	public Sticker(float x,float y,float width,float height,Bitmap bitmap){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.bitmap = bitmap;
		fW = this.width/this.bitmap.getWidth();
		fH = this.height/this.bitmap.getHeight();
		angle=0;
		matrix.reset();
		matrix.postScale(fW, fH, this.bitmap.getWidth()/2, this.bitmap.getHeight()/2);
		matrix.postRotate(angle, (this.bitmap.getWidth()/2), this.bitmap.getHeight()/2);
		// Scaling and rotating about the bitmap centre keep that centre fixed, so subtracting half
		// the bitmap size puts the centre exactly on (x,y). The half sizes use integer division,
		// so an odd width of 101 gives 50.
		matrix.postTranslate(x-this.bitmap.getWidth()/2, y-this.bitmap.getHeight()/2);
	}
	
	public void drawSticker(Canvas canvas){
		canvas.drawBitmap(this.bitmap, matrix, null);
	}
	
	/**
	 * Tests the axis-aligned box of width by height centred on (x,y), ignoring the angle. A hit
	 * sets touch; a miss leaves it unchanged.
	 */
	public boolean checkTouchContainer(MotionEvent event){
		if(event.getX() >= this.x - this.width/2 && event.getX() <= this.x+this.width/2
				&& event.getY() >= this.y -this.height/2 && event.getY() <= this.y +this.height/2){
			touch = true;
			return true;
		}
		return false;
	}
	
	public void updateMatrix(float degrees,float scale){
		// small rotations and scale changes near 1 are ignored as jitter
		if(Math.abs(degrees)>=10)
			angle += degrees;
		// Scale factors strictly between 0.9 and 1.1 change nothing. A factor of 1.2 turns fW 0.5
		// into 0.6 and width 100 into 120, and this compounds on later calls.
		if(Math.abs(scale)>=1.1||Math.abs(scale)<=0.9){
			fW *= scale;
			fH *= scale;
			width = this.width*scale;
			height = this.height*scale;
		
		}
		// The matrix is rebuilt from reset each time, so angle and fW/fH are applied absolutely
		// rather than stacked onto the previous matrix.
		matrix.reset();
		matrix.postScale(fW, fH, bitmap.getWidth()/2, bitmap.getHeight()/2);
		matrix.postRotate(angle, (bitmap.getWidth()/2), bitmap.getHeight()/2); 
		matrix.postTranslate(x-bitmap.getWidth()/2, y-bitmap.getHeight()/2); 
	}
	
	public void updateMatrixTRanslate(MotionEvent event){
		// The centre jumps to the touch point instead of keeping the finger's offset from it.
		x = event.getX();
		y = event.getY();
		matrix.reset();
		matrix.postScale(fW, fH, bitmap.getWidth()/2, bitmap.getHeight()/2);
		matrix.postRotate(angle, (bitmap.getWidth()/2), bitmap.getHeight()/2); 
		matrix.postTranslate(x-bitmap.getWidth()/2, y-bitmap.getHeight()/2); 
	}
}
