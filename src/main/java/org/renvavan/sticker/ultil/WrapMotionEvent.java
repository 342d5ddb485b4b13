/*
 * Wraps a MotionEvent and passes on its raw action, pointer index bits included, and the x and y
 * of the pointer at a given index.
 */
package org.renvavan.sticker.ultil;

import android.view.MotionEvent;

/**
 * Reads a MotionEvent's action and the coordinates of each of its pointers, for the two-finger
 * gestures of ScreenView and ViewCrop.
 */
public class WrapMotionEvent {
	private final MotionEvent event;

	private WrapMotionEvent(MotionEvent event) {
		this.event = event;
	}

	public static WrapMotionEvent wrap(MotionEvent event) {
		return new WrapMotionEvent(event);
	}

	public int getAction() {
		return event.getAction();
	}

	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
