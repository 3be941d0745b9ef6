/*
 * Stand-in for AndEngine (GLES1) Camera: the scene rectangle that fills the view.
 */
package org.anddev.andengine.engine.camera;

public class Camera {

	private final float mMinX, mMinY, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mMinX = pX;
		mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() { return mWidth; }

	public float getHeight() { return mHeight; }

	/** View pixels to scene coordinates, for a view of the given size. */
	public float[] convertSurfaceToSceneCoordinates(final float pX, final float pY, final int pViewWidth, final int pViewHeight) {
		return new float[] { mMinX + (pViewWidth > 0 ? pX * mWidth / pViewWidth : pX),
				mMinY + (pViewHeight > 0 ? pY * mHeight / pViewHeight : pY) };
	}
}
