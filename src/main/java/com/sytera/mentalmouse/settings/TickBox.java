/*
 * Implements a checkbox that shows either a ticked or an unticked sprite and flips between them on
 * a tap. Only the visible sprite is attached and registered as a touch area, and setTick swaps
 * which one that is while keeping the ticked flag in step.
 */
package com.sytera.mentalmouse.settings;

import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class TickBox extends Entity {

    private Sprite tick;
    private Sprite unTick;
    private boolean ticked;
    private Scene scene;
    private BaseGameActivity activity;

    public TickBox(TextureManager texture, Scene scene, boolean ticked,BaseGameActivity activity) {
        this.activity = activity;
        this.scene = scene;
        this.ticked = ticked;

        // Each sprite's handler acts only on ACTION_UP, so a tap toggles once on release. It
        // returns true for every action.
        tick = new Sprite(0, 0, texture.getTextureRegion("tick-box2")) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_UP:
                        setTick(false);
                        break;
                }
                return true;
            }
        };

        unTick = new Sprite(0, 0, texture.getTextureRegion("tick-box1")) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (pSceneTouchEvent.getAction()) {
                    case TouchEvent.ACTION_UP:
                        setTick(true);
                        break;
                }
                return true;
            }
        };

        // The starting sprite is attached here directly rather than through setTick, because
        // ticked is already set and setTick would return early.
        if (ticked) {
            attachChild(tick);
            scene.registerTouchArea(tick);
        } else {
            attachChild(unTick);
            scene.registerTouchArea(unTick);
        }
    }

    public void setTick(boolean val) {
        // Setting the current state does nothing, so repeated calls never attach the same sprite
        // twice.
        if (val == ticked)
            return;
        ticked = val;

        if (ticked) {
            // Detaching the old sprite is posted to the engine's update thread, while the new
            // sprite is attached and the touch areas are swapped at once.
            activity.runOnUpdateThread(new Runnable() {
                public void run() {
                    detachChild(unTick);
                }
            });
            attachChild(tick);
            scene.registerTouchArea(tick);
            scene.unregisterTouchArea(unTick);
        } else {
            activity.runOnUpdateThread(new Runnable() {
                public void run() {
                    detachChild(tick);
                }
            });
            attachChild(unTick);
            scene.registerTouchArea(unTick);
            scene.unregisterTouchArea(tick);
        }
    }

    public boolean getTick() {
        return ticked;
    }

    /**
     * Width comes from the ticked sprite whichever one is shown, multiplied by this entity's x
     * scale.
     */
    public float getWidth() {
        return tick.getWidth() * getScaleX();
    }
}
