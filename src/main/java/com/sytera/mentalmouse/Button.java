/*
 * A sprite that works as a button. It dims while a touch is down on it and sets a latched pressed
 * flag when the touch is lifted inside its bounds; callers poll getPressed and clear the flag with
 * setPressed.
 */
package com.sytera.mentalmouse;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Button extends Sprite{
	
	private boolean pressed;
	
	public Button(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		pressed = false;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch(pSceneTouchEvent.getAction()){
		case TouchEvent.ACTION_DOWN:
			setColor(0.5f, 0.5f, 0.5f);
			break;
		case TouchEvent.ACTION_MOVE:
			// A drag that leaves the sprite's bounds restores full colour, and one that comes back
			// dims it again.
			if(!this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				setColor(1,1,1);
			}else{
				setColor(0.5f, 0.5f, 0.5f);
			}
			break;
		case TouchEvent.ACTION_UP:
			if(this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				pressed = true;
			}
			setColor(1,1,1);
			break;
		}
		// Returns true for every action, so each touch on this area is reported as handled.
		return true;
	}
	
	public boolean getPressed(){
		return pressed;
	}
	
	public void setPressed(boolean val){
		pressed = val;
	}

}
