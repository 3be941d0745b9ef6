/*
 * Stand-in for AndEngine (GLES1) Font: measures text with Android's Paint; renders nothing.
 */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

/**
 * Line height is the Paint's font spacing; the texture is only held.
 */
public class Font {

	private final ITexture mTexture;
	private final Paint mPaint = new Paint();

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mTexture = pTexture;
		mPaint.setTypeface(pTypeface);
		mPaint.setTextSize(pSize);
		mPaint.setAntiAlias(pAntiAlias);
		mPaint.setColor(pColor);
	}

	public ITexture getTexture() { return mTexture; }

	public float getLineHeight() {
		return mPaint.getFontSpacing();
	}

	public float getStringWidth(final String pText) {
		return mPaint.measureText(pText);
	}
}
