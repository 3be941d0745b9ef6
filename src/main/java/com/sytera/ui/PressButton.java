/*
 * A sprite that acts as a button by consuming touches on itself. It dims to half grey while a
 * finger is down and inside it, and returns to full colour when the finger leaves or lifts.
 * onClick fires only when the finger lifts inside the sprite; subclasses supply only onClick
 * because the touch handling is final.
 */
package com.sytera.ui;

import com.sytera.texturemanager.AVTextureRegion;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class PressButton extends Sprite {

	public PressButton(float pX, float pY, AVTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	@Override
	public final boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		switch (pSceneTouchEvent.getAction()) {

		case TouchEvent.ACTION_DOWN:
			setColor(0.5f, 0.5f, 0.5f);
			break;
		case TouchEvent.ACTION_UP:

			// A press that starts here but is released outside the sprite restores the colour
			// without calling onClick.
			if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				onClick();
			}

			setColor(1, 1, 1);
			break;

		case TouchEvent.ACTION_MOVE:

			if (!contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				setColor(1, 1, 1);
			} else {
				setColor(0.5f, 0.5f, 0.5f);
			}

		}

		// Every action is reported as consumed, including those no case handles.
		return true;
	}

	public abstract void onClick();

}
