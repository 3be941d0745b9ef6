/*
 * Stand-in for AndEngine (GLES1) TextureRegion: a rectangle of a texture.
 */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion {

	private final ITexture mTexture;
	protected final int mTexturePositionX, mTexturePositionY, mWidth, mHeight;
	private final BufferObject mTextureBuffer = new BufferObject();
	private boolean mFlippedHorizontal;

	public TextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY,
			final int pWidth, final int pHeight) {
		mTexture = pTexture;
		mTexturePositionX = pTexturePositionX;
		mTexturePositionY = pTexturePositionY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public ITexture getTexture() { return mTexture; }

	public int getWidth() { return mWidth; }

	public int getHeight() { return mHeight; }

	public BufferObject getTextureBuffer() { return mTextureBuffer; }

	/**
	 * In this stub the flag is only stored and never reaches the texture buffer, unlike AndEngine,
	 * where flipping updates the region's texture coordinates so it draws mirrored.
	 */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) { mFlippedHorizontal = pFlippedHorizontal; }

	@Override
	public TextureRegion clone() {
		return new TextureRegion(mTexture, mTexturePositionX, mTexturePositionY, mWidth, mHeight);
	}
}
