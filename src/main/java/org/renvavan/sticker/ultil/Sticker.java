/*
 * Holds one bitmap placed on screen by its center (x, y), a size, a rotation angle and scale
 * factors fW and fH. It draws the bitmap through a Matrix built from these: scale and rotate about
 * the bitmap's own center, then shift that center to (x, y). The constructor, updateMatrix and
 * updateMatrixTRanslate rebuild the matrix; the plain setters change fields only, so drawing keeps
 * the old placement until one of those runs. The no-argument constructor leaves bitmap unset, and
 * the update methods read it.
 */
package org.renvavan.sticker.ultil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

public class Sticker {
	private float x, y, width, height;
	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private boolean touch = false;
	private float angle;
	private float deltaWidth;
	private float deltaHeigh;
	private boolean enable = false;
	/**
	 * Ratio of drawn size to bitmap size; e.g. a 200 px wide bitmap shown 100 px wide gives fW =
	 * 0.5.
	 */
	private float  fW=1,fH=1;
	
	public Sticker(){
	}
	public Sticker(float x, float y, float width, float height, Bitmap bm) {

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.bitmap = bm;

		 fW = this.width / bitmap.getWidth();
		 fH = this.height / bitmap.getHeight();
		 angle=0;
		this.matrix.reset();
		this.matrix.postScale(fW, fH, this.bitmap.getWidth()/2,
				this.bitmap.getHeight()/2);
		this.matrix.postRotate(angle, this.bitmap.getWidth()/2,
				this.bitmap.getHeight()/2); 
		this.matrix.postTranslate(x - this.bitmap.getWidth()/2, y- this.bitmap.getHeight()/2);
	}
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
	public  void drawSticker(Canvas canvas) {

		
	canvas.drawBitmap(bitmap, matrix, null);
	}
	
	public boolean checkTouchContainer( MotionEvent event) {
		// Axis-aligned box around the center, sized by width and height and ignoring rotation; a
		// miss leaves touch as it was.
		if (   event.getX() >= x - width / 2
				&& event.getX() <= x  + width / 2
				&& event.getY() >= y - height/ 2
				&& event.getY() <= y + height / 2) {

			
			this.touch = true;
			return true;
		}
		return false;
	}

	public void updateMatrix(  float deltaX, float fS) { 
		// small rotations and scale changes near 1 are ignored
		if(Math.abs(deltaX)>=10)
		this.angle = this.angle + deltaX;
		// A factor of 1.2 turns a 100 px width into 120, keeping the hit box in step with the
		// picture, while 1.05 leaves it at 100.
		if (Math.abs(fS) >= 1.1 || Math.abs(fS) <= 0.9) {
			this.fW = this.fW *fS;
			this.fH = this.fH * fS;
			this.width=this.width*fS;
			this.height=this.height*fS;
			
		}
		this.matrix.reset();
		this.matrix.postScale(fW, fH,bitmap.getWidth()/2,bitmap.getHeight()/2);
		this.matrix.postRotate(angle, bitmap.getWidth()/2,bitmap.getHeight()/2);
		this.matrix.postTranslate(x - bitmap.getWidth()/2, y - bitmap.getHeight()/2); 
	
	}
	public void updateMatrixTRanslate(MotionEvent event) {
		// Keeps the angle and scale, and only re-centers the sticker on the touch point.
		this.x = event.getX();
		this.y = event.getY();
	
		this.matrix.reset();
		this.matrix.postScale(fW, fH,bitmap.getWidth()/2,bitmap.getHeight()/2);
		
		this.matrix.postRotate(angle,bitmap.getWidth()/2,bitmap.getHeight()/2);
		this.matrix.postTranslate(x - bitmap.getWidth()/2, y - bitmap.getHeight()/2);
		 
		}
}
