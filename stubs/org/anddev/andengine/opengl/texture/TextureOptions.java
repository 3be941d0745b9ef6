/*
 * Stand-in for AndEngine (GLES1) TextureOptions: the filtering choice, kept as a name.
 */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
