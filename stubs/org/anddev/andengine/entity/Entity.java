/*
 * Stand-in for AndEngine (GLES1) org.anddev.andengine.entity.Entity: no registry serves the engine
 * and it is not rebuilt here. It keeps the entity tree and its transforms; it draws nothing.
 */
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Holds the entity tree and each entity's transform. onUpdate runs the entity's own handlers and
 * then its children, iterating over copies of both lists. Scene-to-local conversion recurses up to
 * the root, then undoes each ancestor's translation, rotation and scale on the way back down.
 */
public class Entity {

	protected float mX, mY;
	private final float mInitialX, mInitialY;
	protected float mRotation = 0, mRotationCenterX = 0, mRotationCenterY = 0;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX = 0, mScaleCenterY = 0;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = mInitialX = pX;
		mY = mInitialY = pY;
	}

	public float getX() { return mX; }

	public float getY() { return mY; }

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getRotation() { return mRotation; }

	public void setRotation(final float pRotation) { mRotation = pRotation; }

	public void setRotationCenter(final float pX, final float pY) {
		mRotationCenterX = pX;
		mRotationCenterY = pY;
	}

	public float getScaleX() { return mScaleX; }

	public float getScaleY() { return mScaleY; }

	public void setScale(final float pScale) {
		mScaleX = mScaleY = pScale;
	}

	public void setScaleX(final float pScaleX) { mScaleX = pScaleX; }

	public void setScaleY(final float pScaleY) { mScaleY = pScaleY; }

	public void setScaleCenter(final float pX, final float pY) {
		mScaleCenterX = pX;
		mScaleCenterY = pY;
	}

	public float getAlpha() { return mAlpha; }

	public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	public boolean isVisible() { return mVisible; }

	public void setVisible(final boolean pVisible) { mVisible = pVisible; }

	public Entity getParent() { return mParent; }

	public int getChildCount() { return mChildren.size(); }

	public Entity getChild(final int pIndex) { return mChildren.get(pIndex); }

	/**
	 * No check is made for an existing parent, unlike AndEngine, which throws
	 * IllegalStateException; attaching an entity that already has one leaves it listed under its
	 * old parent as well.
	 */
	public void attachChild(final Entity pEntity) {
		mChildren.add(pEntity);
		pEntity.mParent = this;
		pEntity.onAttached();
	}

	public boolean detachChild(final Entity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.mParent = null;
		pEntity.onDetached();
		return true;
	}

	public void detachChildren() {
		while (!mChildren.isEmpty()) {
			detachChild(mChildren.get(0));
		}
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void onAttached() {
	}

	public void onDetached() {
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (final Entity child : new ArrayList<Entity>(mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	/** Back to the position given at construction, unturned, unscaled, untinted and visible. */
	public void reset() {
		mX = mInitialX;
		mY = mInitialY;
		mRotation = 0;
		mScaleX = mScaleY = 1;
		mRed = mGreen = mBlue = mAlpha = 1;
		mVisible = true;
		for (final Entity child : mChildren) {
			child.reset();
		}
	}

	/** Local to parent: scale about the scale centre, rotate about the rotation centre, translate. */
	private float[] toParent(final float pX, final float pY) {
		float x = (pX - mScaleCenterX) * mScaleX + mScaleCenterX - mRotationCenterX;
		float y = (pY - mScaleCenterY) * mScaleY + mScaleCenterY - mRotationCenterY;
		final double rad = Math.toRadians(mRotation);
		final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		return new float[] { x * cos - y * sin + mRotationCenterX + mX, x * sin + y * cos + mRotationCenterY + mY };
	}

	private float[] fromParent(final float pX, final float pY) {
		final float x = pX - mX - mRotationCenterX, y = pY - mY - mRotationCenterY;
		final double rad = Math.toRadians(-mRotation);
		final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		final float rx = x * cos - y * sin + mRotationCenterX, ry = x * sin + y * cos + mRotationCenterY;
		return new float[] { (rx - mScaleCenterX) / mScaleX + mScaleCenterX, (ry - mScaleCenterY) / mScaleY + mScaleCenterY };
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float[] point = new float[] { pX, pY };
		for (Entity e = this; e != null; e = e.mParent) {
			point = e.toParent(point[0], point[1]);
		}
		return point;
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] point = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		return fromParent(point[0], point[1]);
	}
}
