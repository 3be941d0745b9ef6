package com.sytera.sprite;

import com.sytera.texturemanager.AVTextureRegion;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Sprite that takes the trim offset of its region into account, so callers place it by the
 * untrimmed frame origin.
 */
public class AVSprite extends Sprite{

	private AVTextureRegion pTextureRegion;
	
	public AVSprite(float pX, float pY, AVTextureRegion pTextureRegion) {
		// Construction and setPosition both subtract the trim, so the two give the same position
		// for the same input.
		super(pX - pTextureRegion.getTrimX(), pY - pTextureRegion.getTrimY(), pTextureRegion);
		this.pTextureRegion = pTextureRegion;
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x - pTextureRegion.getTrimX(), y - pTextureRegion.getTrimY());
	}
	
	/**
	 * Size includes the trim offset so the reported size matches the untrimmed frame.
	 */
	public float getWidth(){
		return super.getWidth() + pTextureRegion.getTrimX();
	}
	
	public float getHeight(){
		return super.getHeight() + pTextureRegion.getTrimY();
	}
}
