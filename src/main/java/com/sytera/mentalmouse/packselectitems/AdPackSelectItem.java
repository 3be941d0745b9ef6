/*
 * A scroll-view entry on the pack-select screen that shows a promotional image chosen by `type`
 * and opens a market page when tapped. Types 1 and 2 map to their own images and store links, type
 * 3 only changes the image and does nothing on click, and any other value keeps the default "war"
 * image. Touch feedback darkens the sprite on press or selected state and restores it on release,
 * or once the finger drifts more than 10 units from the touch point.
 */
package com.sytera.mentalmouse.packselectitems;

import android.content.Intent;
import android.net.Uri;

import com.sytera.mentalmouse.screens.PackSelectScreen;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import scrollView.ScrollViewItem;

public class AdPackSelectItem extends ScrollViewItem {

    private PackSelectScreen pack;
    private Sprite back;
    /**
     * Chooses both the texture name in the constructor and the action in onClick().
     */
    private int type;

    public AdPackSelectItem(TextureManager tm, PackSelectScreen pack, int type) {


        String image = "war";

        this.type = type;


        if (type == 1) {
            image = "war";
        } else if (type == 2) {
            image = "trucks";
        } else if (type == 3) {
            image = "buy all";
        }

        this.pack = pack;

        TextureRegion backTex = tm.getTextureRegion(image);
        // The sprite is offset 40 units to the right inside the item.
        back = new Sprite(40, 0, backTex);
        attachChild(back);
    }

    @Override
    public void setState(boolean state) {
        if (state)
            back.setColor(0.5f, 0.5f, 0.5f);
        else
            back.setColor(1f, 1f, 1f);
    }

    @Override
    public boolean contains(float x, float y) {
        return back.contains(x, y);
    }

    @Override
    protected void onMove(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // touchX and touchY are fields inherited from ScrollViewItem; moving more than 10 units on
        // either axis clears the inherited touching flag and undoes the press highlight.
        if (Math.abs(pSceneTouchEvent.getX() - touchX) > 10 || Math.abs(pSceneTouchEvent.getY() - touchY) > 10) {
            touching = false;
            back.setColor(1, 1, 1);
        }
    }

    @Override
    protected void onClick(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        onClick();

    }

    @Override
    protected void onPress(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        back.setColor(0.5f, 0.5f, 0.5f);

    }

    @Override
    protected void onRelease(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        back.setColor(1f, 1f, 1f);
    }

    @Override
    public float getWidth() {
        return back.getWidth();
    }

    @Override
    protected void onClick() {
        // The pack-select screen serves as the context that starts the market intent.
        if (type == 1) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sytera.warzonegetaway"));
            pack.startActivity(myIntent);
        } else if (type == 2) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sytera.toptruckfree"));
            pack.startActivity(myIntent);
        }
    }
}
