/*
 * Provides a horizontal slider whose knob the player drags along a track, reporting its position
 * as a value clamped to -1..1. Touch events move the knob within minX..maxX, measured on its left
 * edge. When no touch, override or tutorial mode is active, update eases the knob back toward the
 * track centre. setLean does the reverse mapping and places the knob from a lean value.
 */
package com.sytera.mentalmouse.engine;

import android.view.MotionEvent;

import com.sytera.sprite.AVSprite;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Slider extends Entity implements Scene.ITouchArea
{

    private Sprite knob;
    private boolean touching = false;
    private boolean override;
    private boolean tutorialMode = false;
    private int minX;
    private int maxX;

    /**
     * Constructor for the slider GUI
     */
    public Slider(Scene scene, TextureManager texture, int w, int h)
    {

        TextureRegion knobTexture = texture.getTextureRegion("joystick");

        AVSprite track = new AVSprite(0, 0, texture.getTextureRegion("slider"));
        // Knob left-edge limits: 5 pixels in from the track start and 70 short of its end.
        minX = (int) (track.getX() + 5);
        maxX = (int) (track.getX() + track.getWidth() - 70);

        // Starts centred between the limits and 50 pixels above the track.
        knob = new Sprite((minX + maxX) / 2, -50, knobTexture.getWidth(), knobTexture.getHeight(), knobTexture);
        attachChild(track);
        attachChild(knob);

    }

    public void setTutorialMode(boolean t)
    {
        tutorialMode = t;

    }

    public void update()
    {
        if (!touching && !override && !tutorialMode)
        {
            // The knob's centre when its left edge is midway between the limits. For example, minX
            // 5, maxX 105 and knob width 60 give 85.
            float midPoint = ((maxX - minX) / 2) + minX + knob.getWidth() / 2;

            float distance = knob.getX() + knob.getWidth() / 2 - midPoint;

            // Moves one fifth of the remaining distance per call. With that midpoint, knob x 105
            // puts the centre at 135, so the distance is 50 and the new x is 95.
            knob.setPosition(knob.getX() - distance / 5, knob.getY());

        }
    }

    public void releaseTouch()
    {
        touching = false;
    }

    public float getSliderVal()
    {
        float temp = (maxX - minX) + minX;
        float currentPercentage = (knob.getX() - temp) / (maxX - minX);
        currentPercentage *= 2;
        currentPercentage += 1;

        // Clamped so callers never see values beyond -1..1.
        if (currentPercentage > 1) currentPercentage = 1;
        if (currentPercentage < -1) currentPercentage = -1;

        return currentPercentage;
    }

    public boolean contains(float pX, float pY)
    {
        // Accepting every point means any touch the scene routes here is treated as a slider
        // touch.
        return true;
    }

    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {

        switch (pSceneTouchEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touching = true;

                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;

                // Centres the knob on the finger, clamped so its left edge stays within
                // minX..maxX.
                if (pTouchAreaLocalX - knob.getWidth() / 2 < minX)
                {
                    knob.setPosition(minX, knob.getY());
                } else if (pTouchAreaLocalX - knob.getWidth() / 2 > maxX)
                {
                    knob.setPosition(maxX, knob.getY());
                } else
                {
                    knob.setPosition(pTouchAreaLocalX - knob.getWidth() / 2, knob.getY());
                }

                break;
        }

        return true;
    }

    public void setLean(float lean)
    {


        if (lean > 1)
        {
            lean = 1;
        } else if (lean < -1)
        {
            lean = -1;
        }

        // Maps -1..1 to 0..1, then onto the limits: minX 5, maxX 105 and lean 0.5 give 0.75 and x
        // 80.
        lean += 1;
        lean /= 2;


        float xPos = (maxX - minX) * lean + minX;

        knob.setPosition(xPos, knob.getY());
    }

    public void setOverride(boolean override)
    {
        this.override = override;
    }

}
