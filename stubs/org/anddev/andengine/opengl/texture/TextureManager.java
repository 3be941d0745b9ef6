/*
 * Stand-in for AndEngine (GLES1) TextureManager: remembers the loaded textures; nothing is uploaded.
 */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {

	private final HashSet<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public void loadTextures(final ITexture... pTextures) {
		for (final ITexture texture : pTextures) {
			mTexturesLoaded.add(texture);
		}
	}

	/**
	 * True as soon as loadTextures is called here; AndEngine reports true only after the upload.
	 */
	public boolean isTextureLoaded(final ITexture pTexture) {
		return mTexturesLoaded.contains(pTexture);
	}
}
