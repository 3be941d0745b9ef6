/*
 * Assembles the loading screen: a splash image scaled to the screen height, a right-hand filler
 * stretched across the remaining width, and a loading title.
 */
package com.sytera.sprite;

import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AVPreLoader extends Entity{

	public AVPreLoader(TextureManager texture, int ht, int wt){

		// The art is laid out for a screen 480 pixels tall, so ht 720 scales it by 1.5.
		float heightRatio = ht / 480f;
		
		Sprite splash = new Sprite(0, 0, texture.getTextureRegion("splash_screen"));
		splash.setScaleCenter(0, 0);
		splash.setScale(heightRatio);
		attachChild(splash);

		TextureRegion rightTex = texture.getTextureRegion("splash_screen_right");
		// Starts one pixel inside the scaled splash and is two pixels wider than the gap, so it
		// overlaps the splash and reaches one pixel past wt.
		Sprite right = new Sprite(splash.getX() + splash.getWidth() * splash.getScaleX() - 1, 0, (wt - splash.getWidth() * splash.getScaleX()) + 2, ht, rightTex);
		attachChild(right);

		Sprite title = new Sprite(0, 0, texture.getTextureRegion("game_loading"));
		title.setScaleCenter(0, 0);
		title.setScale(heightRatio);
		
		// Centres the title on 70% of the scaled splash width. If the title would then run past
		// wt, it is pulled back to end 10 pixels inside the screen.
		float rightX = splash.getWidth() * 0.7f * splash.getScaleX() - (title.getWidth() / 2) * title.getScaleX();
		if ((title.getWidth() * title.getScaleX() + rightX) > wt)
			rightX = (wt - title.getWidth() * title.getScaleX()) - 10f;

		title.setPosition(rightX, ht / 3);
		attachChild(title);

	}

}
