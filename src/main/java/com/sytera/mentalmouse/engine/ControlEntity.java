/*
 * HUD overlay for a level: a lean slider, go and stop pedals, and pause, reset, home and
 * change-bike buttons. Button clicks only raise flags, which the game loop reads through getters
 * and clears through setters. Go and stop are handled in onAreaTouched, which sets direction to -1
 * while go is held, 1 while stop is held, and 0 on release. update runs once per frame; it fades
 * the pedals while moving and drives a two-card tutorial. The mode methods switch visibility,
 * positions and touch registration, parking unused buttons off screen at (-100, -100) or x = -500.
 */
package com.sytera.mentalmouse.engine;

import android.util.Log;

import com.sytera.sound.Sound;
import com.sytera.sprite.AVSprite;
import com.sytera.texturemanager.TextureManager;
import com.sytera.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class ControlEntity extends Entity implements Scene.IOnAreaTouchListener {

    protected PressButton pauseButton;
    protected PressButton resetButton;
    protected PressButton homeButton;
    private PressButton bikeButton;
    private PressButton bikeButton2;
    protected BaseRectangle goButton;
    protected BaseRectangle stopButton;
    /**
     * Top y of the reset button when it sits at the top-left, in finished mode and while flashing.
     */
    protected int resetY = 5;

    /**
     * -1 accelerate (go held), 1 stop held, 0 neither.
     */
    protected int direction = 0;

    protected boolean pauseButtonPressed = false;
    protected boolean resetButtonPressed = false;
    protected boolean homeButtonPressed = false;
    private boolean bikePressed = false;
    protected boolean tutorialMode = false;
    protected Sprite tutorial;
    private Sprite video;
    private Sprite press;
    protected boolean showAds;

    private Sound sound;

    private TextureManager texture;

    /**
     * Set only by enterControlMode and never cleared in this class. While set, gameplay buttons
     * are not re-shown by setTutorialMode or enterGameMode.
     */
    protected boolean inControlMode = false;

    private int time;

    private Slider slider;
    protected int wt;
    private int ht;

    protected Boolean canUseControls = false;

    /**
     * Registers the slider and all buttons as touch areas and makes this entity the scene's
     * area-touch listener, so go and stop touches arrive in onAreaTouched.
     */
    public ControlEntity(int w, int h, Scene scene, float heightRatio,
                         Sound sound, TextureManager texture) {

        wt = w;
        ht = h;

        this.texture = texture;
        this.sound = sound;

        slider = new Slider(scene, texture, w, h);
        slider.setPosition(10, h - 50);
        scene.registerTouchArea(slider);
        setUpTop(scene, heightRatio, h, w, texture);
        attachChild(slider);
        scene.setOnAreaTouchListener(this);

    }

    /**
     * For subclasses: no widgets are created here, so the subclass must build them before any
     * method that touches them runs.
     */
    protected ControlEntity(Sound sound) {
        this.sound = sound;
    }

    public void setTutorialMode(boolean t) {
        tutorialMode = t;
        // Tutorial mode hides the gameplay controls and shows the video sprite. Leaving it
        // restores the controls only when not in control mode.
        if (tutorialMode) {
            pauseButton.setVisible(false);
            resetButton.setVisible(false);
            goButton.setVisible(false);
            stopButton.setVisible(false);

            bikeButton.setVisible(false);

            video.setVisible(true);
        } else {
            if (!inControlMode) {

                bikeButton.setVisible(true);

                pauseButton.setVisible(true);
                resetButton.setVisible(true);
                goButton.setVisible(true);
                stopButton.setVisible(true);
            }
            video.setVisible(false);
        }
        slider.setTutorialMode(t);
    }

    protected void setUpTop(Scene scene, float heightRatio, int h, int w,
                            TextureManager texture) {
        makeGoAndStop(texture, w, h);

        resetButton = new PressButton(5, resetY,
                texture.getTextureRegion("reset")) {

            @Override
            public void onClick() {
                resetButtonPressed = true;
            }
        };


        homeButton = new PressButton(0, 0,
                texture.getTextureRegion("home")) {

            @Override
            public void onClick() {
                homeButtonPressed = true;

            }
        };

        pauseButton = new PressButton(5, 0,
                texture.getTextureRegion("pause")) {

            @Override
            public void onClick() {
                pauseButtonPressed = true;
            }
        };

        bikeButton = new PressButton(5, 0, texture.getTextureRegion("changebike1")) {

            @Override
            public void onClick() {
                bikePressed = true;
            }
        };

        bikeButton2 = new PressButton(5, 0, texture.getTextureRegion("changebike2")) {

            @Override
            public void onClick() {
                bikePressed = true;
            }
        };


        // Buttons shrink only on screens where heightRatio is below 0.9. Scaling from the top-left
        // corner keeps the scaled-size position sums below correct. bikeButton2 is never scaled.
        if (heightRatio < .9) {
            resetButton.setScaleCenter(0, 0);
            homeButton.setScaleCenter(0, 0);
            pauseButton.setScaleCenter(0, 0);
            bikeButton.setScaleCenter(0, 0);
            resetButton.setScale(heightRatio);
            homeButton.setScale(heightRatio);
            pauseButton.setScale(heightRatio);
            bikeButton.setScale(heightRatio);
        }

        // Pause goes one scaled reset height plus 5 px below resetY, and reset is then pushed
        // below pause. For example, a 64 px reset at scale 1 puts pause at y = 74 and reset at y =
        // 138.
        pauseButton.setPosition(5, resetY + 5
                + resetButton.getHeight() * resetButton.getScaleY());

        resetButton.setPosition(pauseButton.getX(), pauseButton.getY() + resetButton.getHeight() * resetButton.getScaleY());
        homeButton.setPosition(
                w - homeButton.getWidth() * homeButton.getScaleX() - 5, 5);

        // bikeButton is placed 5 px below the home button, using home's unscaled height.
        bikeButton.setPosition(w - bikeButton.getWidth() * bikeButton.getScaleX() - 10, homeButton.getY() + homeButton.getHeight() + 5);

        attachChild(goButton);
        scene.registerTouchArea(goButton);
        {
            attachChild(stopButton);
            scene.registerTouchArea(stopButton);

            attachChild(resetButton);
            scene.registerTouchArea(resetButton);
        }

        attachChild(homeButton);
        scene.registerTouchArea(homeButton);

        attachChild(bikeButton);
        scene.registerTouchArea(bikeButton);

        attachChild(bikeButton2);
        scene.registerTouchArea(bikeButton2);

        attachChild(pauseButton);
        scene.registerTouchArea(pauseButton);

        // The tutorial video and "press" prompts share one spot, horizontally centred at y = 150,
        // and start hidden.
        video = new Sprite(0, 0, texture.getTextureRegion("video"));
        video.setPosition(w / 2 - video.getWidth() / 2, 150);
        attachChild(video);
        video.setVisible(false);

        press = new Sprite(0, 0, texture.getTextureRegion("press"));
        press.setPosition(w / 2 - press.getWidth() / 2, 150);
        attachChild(press);
        press.setVisible(false);

    }

    public void showPress(boolean b) {
        press.setVisible(b);
    }

    protected void makeGoAndStop(TextureManager texture, int w, int h) {

        goButton = new AVSprite(0, 0, texture.getTextureRegion("go"));

        stopButton = new AVSprite(0, 0, texture.getTextureRegion("stop"));
        {
            // Pedals are scaled to 80% of the height ratio, but only on screens shorter than 432
            // px. For example, h = 320 gives a ratio of 0.667 and a scale of 0.533, while h = 480
            // keeps scale 1.
            float heightRatio = h / 480.0f * 0.8f;

            if (h / 480.0f < .9f) {
                goButton.setScaleCenter(0, 0);
                stopButton.setScaleCenter(0, 0);
                goButton.setScale(heightRatio);
                stopButton.setScale(heightRatio);
            }

            // Go sits in the bottom-right corner with a 10 px margin, and stop is stacked one
            // pedal height plus 10 px above it.
            goButton.setPosition(
                    w - goButton.getWidth() * goButton.getScaleX() - 10, h
                            - goButton.getHeight() * goButton.getScaleY() - 10);

            stopButton.setPosition(
                    w - stopButton.getWidth() * stopButton.getScaleX() - 10,
                    h - stopButton.getHeight() * 2 * stopButton.getScaleY()
                            - 20);
        }
    }

    public void releaseSlider() {
        slider.releaseTouch();
    }

    public void resetControls() {
        releaseSlider();
        direction = 0;
    }

    /**
     * Tutorial mode masks any reset press. In control mode, reading a pressed reset also hides it
     * and parks it off screen.
     */
    public boolean getResetPressed() {
        if(tutorialMode)
            return false;
        if(inControlMode){
            if(resetButtonPressed) {
                resetButton.setPosition(-100, -100);
                resetButton.setVisible(false);
            }
        }
        return resetButtonPressed;
    }

    public void setResetPressed(boolean val) {
        resetButtonPressed = val;
    }

    public void setPausePressed(boolean val) {
        pauseButtonPressed = val;
    }

    public boolean getMenuPressed() {
        return homeButtonPressed;
    }

    public boolean getPausePressed() {
        if(tutorialMode)
            return false;
        return pauseButtonPressed;
    }

    /**
     * moving, secondCard and sliding only ever go from false to true during play, except that
     * sliding is cleared once when the tutorial card changes.
     */
    private int resetFlashDirection = 1;
    private boolean moving = false;
    private boolean secondCard = false;

    private boolean sliding = false;

    public void updateFinished() {
        time++;
        // time / 3 is integer division, so the pulse steps every three frames. For example, time =
        // 3 gives 0.3 + 0.7*cos(1), about 0.68.
        bikeButton2.setAlpha((float) (0.3 + (Math.cos(time / 3) * 0.7)));
        Log.v("Control", "alpha = " + bikeButton2.getAlpha());
    }

    public void update() {
        slider.update();

        // Pedals fade by 0.02 per frame toward 0.15 while moving and brighten back toward 0.85
        // when idle; go always copies stop's alpha.
        if (direction != 0) {
            moving = true;
            if (stopButton.getAlpha() > 0.15) {
                stopButton.setAlpha((float) (stopButton.getAlpha() - .02));
                goButton.setAlpha(stopButton.getAlpha());
            }

        } else {
            if (stopButton.getAlpha() < .85) {
                stopButton.setAlpha((float) (stopButton.getAlpha() + .02));
                goButton.setAlpha(stopButton.getAlpha());
            }
        }

        // Any lean of at least 0.1 either way marks the second tutorial card as satisfied.
        if (slider.getSliderVal() >= .1 || slider.getSliderVal() < -.1) {
            sliding = true;
        }

        // Once the player has moved, the first card shrinks by 0.05 per frame and is then swapped
        // for the second card, scaled like the buttons and centred. Clearing sliding at the swap
        // means only a lean made after the swap dismisses the second card, which then shrinks and
        // is dropped. None of this runs while tutorial is null.
        if (moving && tutorial != null && !secondCard) {
            if (tutorial.getScaleX() > .05)
                tutorial.setScale(tutorial.getScaleX() - .05f);
            else {
                secondCard = true;
                sliding = false;
                tutorial.detachSelf();
                tutorial = new Sprite(0, 0, texture.getTextureRegion("tutorial2.png"));
                float heightRatio = ht / 480.0f;

                if (heightRatio < .9f) {
                    tutorial.setScale(heightRatio);
                }

                tutorial.setPosition(wt / 2 - tutorial.getWidth() * .5f, ht / 2 - tutorial.getHeight() * .5f);
                attachChild(tutorial);
            }
        } else if (sliding && tutorial != null && secondCard) {
            if (tutorial.getScaleX() > .06)
                tutorial.setScale(tutorial.getScaleX() - .05f);
            else {
                tutorial.detachSelf();
                tutorial = null;
            }
        }
    }

    public int getDirection() {
        return direction;
    }

    public float getLeanVal() {
        return slider.getSliderVal();
    }

    public void setMenuPressed(boolean b) {
        homeButtonPressed = b;
    }

    /**
     * Finished mode keeps only home, reset and the pulsing bikeButton2, shown at the left centre.
     * Pause stops taking touches, while go and stop are only hidden.
     */
    public void enterFinishedMode(Scene scene) {
        slider.setVisible(false);
        pauseButton.setVisible(false);

        goButton.setVisible(false);
        stopButton.setVisible(false);

        homeButton.setVisible(true);
        resetButton.setVisible(true);

        scene.unregisterTouchArea(pauseButton);

        resetButton.setPosition(5, resetY);
        homeButton.setPosition(
                wt - homeButton.getWidth() * homeButton.getScaleX() - 5, 5);

        bikeButton2.setPosition(25, ht / 2 - bikeButton2.getHeight() / 2);
        bikeButton.setPosition(-500, 0);

        showPress(false);
    }

    /**
     * Outside control mode, this restores the slider and pause touch area and puts reset back
     * under pause. Pedals reappear only outside tutorial mode. In control mode, reset and home
     * stay parked off screen.
     */
    public void enterGameMode(Scene scene) {
        if (!inControlMode) {
            slider.setVisible(true);

            if (!tutorialMode && !inControlMode) {
                pauseButton.setVisible(true);
                goButton.setVisible(true);
                stopButton.setVisible(true);
            }

            scene.registerTouchArea(pauseButton);
            resetButton.setPosition(pauseButton.getX(), pauseButton.getY() + resetButton.getHeight() * resetButton.getScaleY());
        } else {
            resetButton.setPosition(-100, -100);
            homeButton.setPosition(-100, -100);
        }
        bikeButton.setPosition(wt - bikeButton.getWidth() * bikeButton.getScaleX() - 10, homeButton.getY() + homeButton.getHeight() + 5);
        bikeButton2.setPosition(-500, 0);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {

        boolean hasTouched = false;

        // //////////////////////////////////////////
        // Buttons
        // //////////////////////////////////////////

        if (pTouchArea.equals(goButton)) {
            // The rev sound plays for any go event while direction is not already -1, so in
            // practice it plays on the first press rather than every move.
            if (direction != -1) {
                sound.playSound(sound.rev);
            }
            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    direction = -1;
                    break;
                case TouchEvent.ACTION_UP:
                    direction = 0;
                    break;
                case TouchEvent.ACTION_MOVE:
                    direction = -1;
                    break;
            }
            hasTouched = true;
        } else if (pTouchArea.equals(stopButton)) {
            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    direction = 1;
                    break;
                case TouchEvent.ACTION_UP:
                    direction = 0;
                    break;
                case TouchEvent.ACTION_MOVE:
                    direction = 1;
                    break;
            }
            hasTouched = true;
        }

        // True only for go and stop; touches on other areas are reported as unhandled here.
        return hasTouched;
    }

    /**
     * This one-argument form reaches the slider only in tutorial mode; the two-argument form
     * always applies the lean and sets the slider's override flag.
     */
    public void setLean(float lean) {
        if (tutorialMode)
            slider.setLean(lean);
    }

    public void setLean(float lean, boolean override) {

        slider.setLean(lean);
        slider.setOverride(override);
    }

    public void resetArt() {
    }

    /**
     * Triangle-wave flash: alpha moves by 0.04 per call and reverses below 0.2 or at 1. Going from
     * 1 down to 0.2 takes about 20 calls. Each call also moves reset back to the top-left slot and
     * re-shows it in control mode.
     */
    public void flashReset() {
        if (resetButton.getAlpha() < 0.2f) {
            resetFlashDirection = 1;
        } else if (resetButton.getAlpha() >= 1) {
            resetFlashDirection = -1;
        }

        if (inControlMode) {
            resetButton.setVisible(true);
        }

        resetButton.setPosition(5, resetY);

        resetButton.setAlpha(resetButton.getAlpha() + resetFlashDirection
                * 0.04f);

    }

    /**
     * Brings the alpha back up by 0.02 per call, clamped at 1, after flashing stops.
     */
    public void unflashReset() {
        if (resetButton.getAlpha() < 1) {
            resetButton.setAlpha(resetButton.getAlpha() + 0.02f);
            if (resetButton.getAlpha() > 1) {
                resetButton.setAlpha(1);
            }
        }
    }

    public boolean getInControlMode() {
        return inControlMode;
    }

    /**
     * Hides the whole overlay; touch areas stay registered.
     */
    public void enterPanMode() {
        setVisible(false);
    }

    public void leavePanMode() {
        setVisible(true);
    }

    /**
     * Pedals, pause and the slider stop taking touches. Home and reset are hidden and parked off
     * screen but stay registered as touch areas.
     */
    public void enterControlMode(Scene scene) {
        inControlMode = true;
        goButton.setVisible(false);
        stopButton.setVisible(false);
        pauseButton.setVisible(false);
        slider.setVisible(false);
        homeButton.setVisible(false);
        resetButton.setVisible(false);

        scene.unregisterTouchArea(slider);
        scene.unregisterTouchArea(goButton);
        scene.unregisterTouchArea(stopButton);
        scene.unregisterTouchArea(pauseButton);

        resetButton.setPosition(-100, -100);
        homeButton.setPosition(-100, -100);
    }

    public PressButton getHomeButton() {
        return homeButton;
    }

    public PressButton getRestartButton() {
        return resetButton;
    }

    public float getSliderVal() {
        return slider.getSliderVal();
    }

    public boolean getBikePressed() {
        return bikePressed;
    }

    public void setBikePressed(boolean b) {
        bikePressed = b;
    }

}
