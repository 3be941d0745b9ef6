/*
 * Stand-in for AndEngine (GLES1) FontManager: remembers the loaded fonts; nothing is uploaded.
 */
package org.anddev.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {

	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public void loadFont(final Font pFont) {
		mFontsLoaded.add(pFont);
	}
}
