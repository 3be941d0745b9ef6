/*
 * Stand-in for AndEngine (GLES1) Texture: its size and options; nothing is uploaded.
 */
package org.anddev.andengine.opengl.texture;

public abstract class Texture implements ITexture {

	private final int mWidth, mHeight;
	private final TextureOptions mTextureOptions;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	public int getWidth() { return mWidth; }

	public int getHeight() { return mHeight; }

	public TextureOptions getTextureOptions() { return mTextureOptions; }
}
