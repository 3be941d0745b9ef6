/*
 * Builds a level-complete dialog: a centred window, repeat and next buttons on its bottom corners,
 * a time readout and a StarHolder, all scaled by one heightRatio. The buttons only set flags; the
 * caller registers them as touch areas, polls getRepeatPressed and getNextPressed, and clears the
 * flags with the setters. setTime formats the run time, asks Settings.gameData for stars, saves
 * the time and places the readout above the stars.
 */
package com.sytera.mentalmouse.engine;

import android.content.Context;
import android.util.Log;

import com.sytera.mentalmouse.Settings;
import com.sytera.texturemanager.TextureManager;
import com.sytera.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class LevelCompleteEntity extends Entity {
    private Sprite back;
    private StarHolder starHolder;
    private ChangeableText timeText;
    private PressButton nextBtn, repeatBtn;
    private boolean repeatPressed = false, nextPressed;
    private float heightRatio;
    private int w, h;

    public LevelCompleteEntity(int w, int h, TextureManager texture, Scene scene, Font font, Context context, BaseGameActivity gameActivity) {
        this.h = h;
        this.w = w;
        // Derived from the screen height against 480. Example: h 320 gives 0.667, which is not
        // above .9, so it is scaled by .7 to about 0.47; any h above 432 uses 1.
        heightRatio = h / 480f;
        if (heightRatio > .9f) {
            heightRatio = 1;
        } else {
            heightRatio *= .7f;
        }

        back = new Sprite(0, 0, texture.getTextureRegion("completewindow"));
        // With the scale centre at the top-left, the drawn size is width times heightRatio, which
        // the centring below relies on.
        back.setScaleCenter(0, 0);
        back.setScale(heightRatio);
        attachChild(back);

        back.setPosition(w / 2 - (back.getWidth() * heightRatio / 2), h / 2 - (back.getHeight() * heightRatio / 2));

        // The position given here is replaced by setPosition below.
        repeatBtn = new PressButton(back.getX() + 40, back.getY() + 120, texture.getTextureRegion("repeat")) {
            @Override
            public void onClick() {
                repeatPressed = true;
            }
        };
        repeatBtn.setScaleCenter(0, 0);
        repeatBtn.setScale(heightRatio);
        // Pinned 10 scaled units in from the window's left edge, with its bottom 20 scaled units
        // below the window's bottom.
        repeatBtn.setPosition(back.getX() + 10 * heightRatio, back.getY() + back.getHeight() * back.getScaleY() - repeatBtn.getHeight() * repeatBtn.getScaleY() + 20 * heightRatio);
        attachChild(repeatBtn);

        nextBtn = new PressButton(back.getX(), back.getY() + 190, texture.getTextureRegion("next")) {
            @Override
            public void onClick() {
                nextPressed = true;
            }
        };
        nextBtn.setScaleCenter(0, 0);
        nextBtn.setScale(heightRatio);
        // Mirrors the repeat button: right edge 10 scaled units inside the window, bottom 20
        // scaled units below the window.
        nextBtn.setPosition(back.getX() + back.getWidth() * back.getScaleX() - nextBtn.getWidth() * nextBtn.getScaleX() - 10 * heightRatio, back.getY() + back.getHeight() * back.getScaleY() - nextBtn.getHeight() * nextBtn.getScaleY() + 20 * heightRatio);
        attachChild(nextBtn);

        // The initial string sets how many characters AndEngine's ChangeableText can show later;
        // setTime writes five, such as 13:45.
        timeText = new ChangeableText(0, 0, font, "0123456789:");
        timeText.setScaleCenter(0, 0);
        timeText.setScale(heightRatio);
        // Provisional; setTime moves the text above the stars once the real time is set.
        timeText.setPosition(w / 2 - (timeText.getWidth() * heightRatio / 2), h / 2 - (timeText.getHeight() * heightRatio / 2) + back.getHeight() + 10 * heightRatio);
        attachChild(timeText);


        starHolder = new StarHolder(texture);
        starHolder.setScaleCenter(0, 0);
        starHolder.setScale(heightRatio);
        starHolder.setPosition(w / 2, h / 2 + 20 * heightRatio);
        attachChild(starHolder);
    }

    public void registerTouchAreas(Scene scene) {
        scene.registerTouchArea(repeatBtn);
        scene.registerTouchArea(nextBtn);
    }

    public void unRegisterTouchAreas(Scene scene) {
        scene.unregisterTouchArea(repeatBtn);
        scene.unregisterTouchArea(nextBtn);
    }

    public PressButton getNextButton() {
        return nextBtn;
    }

    public PressButton getRepeatButton() {
        return repeatBtn;
    }

    public boolean getRepeatPressed() {

        return repeatPressed;
    }

    public void setRepeatPressed(boolean pressed) {
        repeatPressed = pressed;
    }

    public boolean getNextPressed() {
        return nextPressed;
    }

    public void setNextPressed(boolean pressed) {
        nextPressed = pressed;
    }

    public boolean setTime(long duration, int level, int levelPack, Scene scene) {
        Log.v("complete", "setting time");
        // Turns the pack-relative level into one running index: level 3 of pack 2 becomes 3 +
        // LEVELS_PER_PACK.
        level += ((levelPack-1) * Settings.LEVELS_PER_PACK);
        int stars = Settings.gameData.getStarsForTime((int)duration, level);
        // duration is in milliseconds. Example: 73456 gives hundredths 45 and seconds 73 % 60 =
        // 13, shown as 13:45; whole minutes do not appear.
        int milliSeconds = (int) (duration % 1000);
        milliSeconds /= 10;
        int seconds = (int) duration / 1000 % 60;
        // Stars are worked out before saving so that setLevelTime receives them; its result is
        // what this method returns.
        boolean newScore = Settings.gameData.setLevelTime(level, duration, stars);
        String secondString = "" + seconds;
        String milliSecondString = "" + milliSeconds;
        if (seconds < 10) {
            secondString = "0" + seconds;
        }
        if (milliSeconds < 10) {
            milliSecondString = "0" + milliSeconds;
        }

        timeText.setText(secondString + ":" + milliSecondString);
        // Centred on w and placed 25 scaled units above the star holder, now that the final text
        // width is known.
        timeText.setPosition(w / 2 - (timeText.getWidth() * timeText.getScaleX() / 2), starHolder.getY() - timeText.getHeight() * timeText.getScaleY() - 25 * heightRatio);
        starHolder.setStars(stars);
        return newScore;
    }
}
