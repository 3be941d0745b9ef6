/*
 * Builds a horizontal settings slider from a left cap, a right cap, a stretched middle bar and a
 * draggable knob, all children of this entity. Dragging moves the knob along the track. getValue
 * and setValue convert between the knob's x and a 0..1 fraction of its travel, and increaseVal and
 * decreaseVal step through those two.
 */
package com.sytera.mentalmouse.settings;

import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class SettingsSlider extends Entity implements Scene.ITouchArea {
    private Sprite slider;
    private Sprite right;
    private Sprite left;
    private Sprite center;

    /**
     * Registers itself as a touch area and then lays out the track. For example, width 300 with
     * 20-pixel caps puts the middle bar at x 20 with width 260, and the knob's centre at (0 + 20 +
     * 280) / 2 = 150.
     */
    public SettingsSlider(TextureManager textures, Scene scene, int width, boolean HD) {
        scene.registerTouchArea(this);

        String leftT, rightT, centerT, slideT;
        if (HD) {
            leftT = "slider left";
            rightT = "slider right";
            centerT = "slider middle";
            slideT = "slider";
        } else {
            leftT = "slider left small";
            rightT = "slider right small";
            centerT = "slider middle small";
            slideT = "slider small";
        }

        left = new Sprite(0, 0, textures.getTextureRegion(leftT));

        right = new Sprite(0, 0, textures.getTextureRegion(rightT));
        right.setPosition(width - right.getWidth(), right.getY());

        center = new Sprite(left.getWidth(), 0, width - (left.getWidth() + right.getWidth()),
                left.getHeight(), textures.getTextureRegion(centerT));

        attachChild(left);
        attachChild(right);
        attachChild(center);

        slider = new Sprite(0, -35, textures.getTextureRegion(slideT));
        // The HD knob keeps its y of -35 while the small knob sits at -17, so each set overhangs
        // the track by its own amount.
        if(HD)
            slider.setPosition((left.getX() + left.getWidth() + right.getX()) / 2 - slider.getWidth() / 2, slider.getY());
        else
            slider.setPosition((left.getX() + left.getWidth() + right.getX()) / 2 - slider.getWidth() / 2, -17);
        attachChild(slider);
    }

    public float getSliderHeight() {
        return center.getHeight();
    }

    /**
     * The hit area is the union of all four sprites, so a touch on the part of the knob that
     * overhangs the track still counts.
     */
    public boolean contains(float pX, float pY) {
        return left.contains(pX, pY) || right.contains(pX, pY) || center.contains(pX, pY) || slider.contains(pX, pY);
    }

    /**
     * Only drags move the knob: it is centred on the touch x, then clamped between the inner edges
     * of the caps. Returning true for every action keeps the whole gesture with this slider.
     */
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_MOVE:
                slider.setPosition(pTouchAreaLocalX - slider.getWidth() / 2, slider.getY());

                if (slider.getX() < left.getX() + left.getWidth()) {
                    slider.setPosition(left.getX() + left.getWidth(), slider.getY());
                } else if (slider.getX() + slider.getWidth() > right.getX()) {
                    slider.setPosition(right.getX() - slider.getWidth(), slider.getY());
                }
                break;

        }
        return true;
    }

    /**
     * Maps knob x onto 0..1, the inverse of setValue. Results under 0.05 snap to 0.
     */
    public float getValue() {
        // With the left cap at 0 and 20 wide, the right cap at 280 and a 40-wide knob, travel is
        // 280 - 40 - 20 = 220, so a knob at x 130 gives (130 - 20) / 220 = 0.5.
        float val = ((slider.getX() - left.getWidth() - left.getX())
                / (right.getX() - slider.getWidth() - (left.getX() + left.getWidth())));

        if (val < 0.05) {
            val = 0;
        } else if (val > 1) {
            val = 1;
        }

        return val;
    }

    public void setValue(float value) {
        if (value > 1) {
            value = 1;
        } else if (value < 0) {
            value = 0;
        }

        // Uses the same 220-pixel travel as getValue, so 0.5 places the knob at 20 + 220 * 0.5 =
        // 130.
        slider.setPosition(left.getX() + left.getWidth()
                + ((right.getX() - slider.getWidth() - (left.getX() + left.getWidth())) * value), slider.getY());
    }

    /**
     * Steps by 0.1 from getValue.
     */
    public void increaseVal() {
        setValue(getValue() + 0.1f);
    }

    public void decreaseVal() {
        setValue(getValue() - 0.1f);
    }

}
