/*
 * Extends a texture region with the frameX and frameY offsets read by TextureManager, which
 * sprites use to position trimmed atlas images.
 */
package com.sytera.texturemanager;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AVTextureRegion extends TextureRegion{

	private int trimX = 0;
	private int trimY = 0;

	public AVTextureRegion(ITexture pTexture, int pTexturePositionX,
			int pTexturePositionY, int pWidth, int pHeight, int tX, int tY) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		trimX = tX;
		trimY = tY;
	}
	

	public int getTrimX(){
		return trimX;
	}

	public int getTrimY(){
		return trimY;
	}
	
	@Override
	public AVTextureRegion clone() {
		return new AVTextureRegion(this.getTexture(), super.mTexturePositionX, super.mTexturePositionY, super.mWidth, super.mHeight, trimX, trimY);
	}
}
