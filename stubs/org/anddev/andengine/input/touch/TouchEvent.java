/*
 * Stand-in for AndEngine (GLES1) TouchEvent: a touch in scene coordinates, with MotionEvent's
 * action values.
 */
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/**
 * obtain builds a new event on each call, without AndEngine's pooling, pointer id or MotionEvent.
 */
public class TouchEvent {

	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final float mX, mY;
	private final int mAction;

	private TouchEvent(final float pX, final float pY, final int pAction) {
		mX = pX;
		mY = pY;
		mAction = pAction;
	}

	public static TouchEvent obtain(final float pX, final float pY, final int pAction) {
		return new TouchEvent(pX, pY, pAction);
	}

	public float getX() { return mX; }

	public float getY() { return mY; }

	public int getAction() { return mAction; }
}
