/*
 * Stand-in for AndEngine (GLES1) Texture: its size; nothing is uploaded.
 */
package org.anddev.andengine.opengl.texture;

public abstract class Texture implements ITexture {

	private final int mWidth, mHeight;

	/**
	 * The options are ignored here; AndEngine applies them when the texture is bound.
	 */
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }

	public int getHeight() { return mHeight; }
}
