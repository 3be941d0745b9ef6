/*
 * Stand-in for AndEngine (GLES1) BitmapTextureAtlas: a texture that bitmaps are placed on.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas extends Texture {

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		// Sizes need not be powers of two here; AndEngine throws for such sizes.
		super(pWidth, pHeight, pTextureOptions);
	}
}
