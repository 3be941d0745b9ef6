/*
 * Shows one pack's artwork as an item of the scrolling row, taken from the texture region named
 * "pack" plus the pack number. It darkens while pressed and cancels the press when the finger
 * drifts. On click it asks PackSelectScreen to open its pack.
 */
package com.sytera.mentalmouse.packselectitems;

import com.sytera.mentalmouse.screens.PackSelectScreen;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

import scrollView.ScrollViewItem;

/**
 * Scrolling pack list entry for a level pack; pack 0 is the tutorial.
 */
public class LevelPackSelectItem extends ScrollViewItem {

    private PackSelectScreen pack;
    private Sprite back;
    private int levelPack;

    public LevelPackSelectItem(TextureManager tm, PackSelectScreen pack, int levelPack) {
        this.pack = pack;
        this.levelPack = levelPack;
        // Pack 2 reads region "pack2"; the sprite is placed 40 units right of the item's own
        // origin.
        back = new Sprite(40, 0, tm.getTextureRegion("pack" + levelPack));
        attachChild(back);
    }

    @Override
    public void setState(boolean state) {
        // Half brightness marks a pressed item, and full white restores the artwork's own colours.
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
        // A move of more than 10 units on either axis from touchX/touchY clears touching and the
        // highlight, so the gesture counts as a drag rather than a tap; from x 100, a move to 111
        // cancels and a move to 110 does not.
        if (Math.abs(pSceneTouchEvent.getX() - touchX) > 10 || Math.abs(pSceneTouchEvent.getY() - touchY) > 10) {
            touching = false;
            setState(false);
        }
    }

    @Override
    protected void onClick(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        onClick();
    }

    @Override
    protected void onPress(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        setState(true);
    }

    @Override
    protected void onRelease(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        setState(false);
    }

    @Override
    public float getWidth() {
        return back.getWidth();
    }

    /**
     * Both click paths end here, and the screen is told the pack number given at construction.
     */
    @Override
    protected void onClick() {
        pack.openPack(levelPack);
    }
}
