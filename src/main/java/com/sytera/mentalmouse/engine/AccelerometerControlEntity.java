/*
 * Manages the on-screen controls for tilt steering. A lean value passed to setLean is clamped to
 * the range -1 to 1 and returned unchanged by getLeanVal and getSliderVal. Each call to update
 * fades the go and stop buttons and rocks a phone-and-text tilt hint. makeGoAndStop builds and
 * places these sprites, the enter...Mode methods switch their visibility and touch registration,
 * and resetArt restores the starting look.
 */
package com.sytera.mentalmouse.engine;

import com.sytera.sound.Sound;
import com.sytera.sprite.AVSprite;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;

public class AccelerometerControlEntity extends ControlEntity {


    /**
     * Latches true on the first update that sees a nonzero direction, then stays set until
     * resetArt, so the tilt hint fades exactly once per round.
     */
    private boolean removingControls = false;

    private float lean;

    /**
     * Holds +1 or -1, the sign of the 2-degree rotation step applied to the phone on each update.
     */
    private int phoneDirection = 1;

    private Sprite phone;
    private Font font;
    private Text tiltText;

    public AccelerometerControlEntity(int CAMERA_WIDTH, int CAMERA_HEIGHT, Scene scene, float heightRatio, Sound sm, TextureManager tm, Font font) {
        super(sm);

        this.font = font;

        setUpTop(scene, heightRatio, CAMERA_HEIGHT, CAMERA_WIDTH, tm);

        scene.setOnAreaTouchListener(this);
    }

    @Override
    public void releaseSlider() {


    }

    @Override
    public void update() {
        // Steps the button alpha by 0.02 per update until it passes a limit; from the starting
        // 0.46875 it takes about 16 moving updates to drop below 0.15. The go button copies the
        // stop alpha, so the two always match.
        if (direction != 0) {
            if (stopButton.getAlpha() > 0.15) {

                stopButton.setAlpha(stopButton.getAlpha() - 0.02f);
                goButton.setAlpha(stopButton.getAlpha());
            }

        } else {
            if (stopButton.getAlpha() < 0.85) {

                stopButton.setAlpha(stopButton.getAlpha() + 0.02f);
                goButton.setAlpha(stopButton.getAlpha());

            }
        }

        // Fade out the tilt hint once the player starts moving
        if (removingControls && phone.isVisible()) {

            // At 0.02 per update the phone reaches zero after about 50 updates and is then hidden
            // along with the text, which ends the fade branch.
            phone.setAlpha(phone.getAlpha() - 0.02f);
            tiltText.setAlpha(goButton.getAlpha());

            if (phone.getAlpha() <= 0) {
                phone.setVisible(false);
                tiltText.setVisible(false);
            }

        } else if (direction != 0) {
            removingControls = true;
        }


        // Rock the phone icon back and forth between -40 and 40 degrees
        phone.setRotation(phone.getRotation() + (phoneDirection * 2));


        // The bounds are checked after the step, so the swing overshoots slightly: from 40 the
        // phone turns to 42, which is over 40, so the direction flips to -1.
        if (phone.getRotation() < -40) {
            phoneDirection = 1;
        } else if (phone.getRotation() > 40) {
            phoneDirection = -1;
        }

    }

    @Override
    public void setLean(float f) {


        // Any value outside the range is pinned to its nearest end, so 1.7 is stored as 1 and -3
        // as -1.
        if (f > 1) {
            f = 1;
        } else if (f < -1) {
            f = -1;
        }
        lean = f;
    }

    /**
     * The centred flag is ignored, and this overload clamps exactly like the one-argument version.
     */
    @Override
    public void setLean(float f, boolean centred) {


        if (f > 1) {
            f = 1;
        } else if (f < -1) {
            f = -1;
        }
        lean = f;
    }

    @Override
    public float getLeanVal() {

        return lean;
    }


    @Override
    protected void makeGoAndStop(TextureManager tm, int cameraWidth, int cameraHeight) {


        goButton = new AVSprite(0, 0, tm.getTextureRegion("go"));
        stopButton = new AVSprite(0, 0, tm.getTextureRegion("stop"));

        // Shrinking applies only when the height ratio is below 0.9, meaning heights under 432.
        // For a height of 320 the ratio is about 0.667, giving a scale of about 0.533 around the
        // top-left corner.
        float scaler = cameraHeight / 480f;


        scaler *= 0.8f;


        if ((cameraHeight / 480f) < 0.9f) {

            goButton.setScaleCenter(0, 0);
            stopButton.setScaleCenter(0, 0);
            goButton.setScale(scaler);
            stopButton.setScale(scaler);
        }


        // The scale is centred at the top-left corner, so the scaled width and height are used to
        // pin the go button 10 px from the bottom-right corner. The stop button sits 10 px from
        // the left edge and 20 px from the bottom.
        goButton.setPosition(cameraWidth - (goButton.getWidth() * goButton.getScaleX()) - 10, cameraHeight - (goButton.getHeight() * goButton.getScaleY()) - 10);
        stopButton.setPosition(10, cameraHeight - (stopButton.getHeight() * stopButton.getScaleY()) - 20);

        // update and resetArt dereference phone and tiltText, which are created only here, so this
        // method must run before them.
        phone = new Sprite(0, 0, tm.getTextureRegion("phone"));

        phone.setPosition(cameraWidth / 2 - (phone.getWidth() / 2), cameraHeight / 2 - (phone.getHeight() / 2));

        this.attachChild(phone);

        tiltText = new Text(0, 0, font, " Tilt\n  to\nLean");

        tiltText.setPosition(cameraWidth / 2 - (tiltText.getWidth() / 2), cameraHeight / 2 - (tiltText.getHeight() / 2));

        this.attachChild(tiltText);


    }

    @Override
    public void enterFinishedMode(Scene s) {

        pauseButton.setVisible(false);
        goButton.setVisible(false);
        stopButton.setVisible(false);

        homeButton.setVisible(true);
        resetButton.setVisible(true);

        s.unregisterTouchArea(pauseButton);

    }

    @Override
    public float getSliderVal() {
        return lean;
    }

    @Override
    public void enterGameMode(Scene s) {

        if (!inControlMode) {

            if (!tutorialMode) {
                resetButton.setVisible(true);
                homeButton.setVisible(true);
                pauseButton.setVisible(true);
                goButton.setVisible(true);
                stopButton.setVisible(true);

            }


            s.registerTouchArea(pauseButton);
            s.registerTouchArea(resetButton);
            s.registerTouchArea(homeButton);

            resetArt();


        } else {
            // Coordinates of -100 place the buttons off screen while they stay in the scene.
            resetButton.setPosition(-100, -100);
            homeButton.setPosition(-100, -100);


        }
    }

    @Override
    public void resetArt() {
        direction = 0;
        removingControls = false;

        // Both buttons start at 0.46875, which lies between the fade limits of 0.15 and 0.85 used
        // by update.
        goButton.setAlpha(0.46875f);
        stopButton.setAlpha(0.46875f);
        phone.setAlpha(1);
        tiltText.setAlpha(1);
        goButton.setVisible(true);
        stopButton.setVisible(true);
        phone.setVisible(true);
        tiltText.setVisible(true);

    }

    @Override
    public void enterControlMode(Scene s) {

        inControlMode = true;

        goButton.setVisible(false);
        stopButton.setVisible(false);
        pauseButton.setVisible(false);
        homeButton.setVisible(false);
        resetButton.setVisible(false);
        phone.setVisible(false);
        tiltText.setVisible(false);

        if (tutorial != null) {
            tutorial.detachSelf();
        }

        s.unregisterTouchArea(goButton);
        s.unregisterTouchArea(stopButton);
        s.unregisterTouchArea(pauseButton);
        resetButton.setPosition(-100, -100);
        homeButton.setPosition(-100, -100);
    }
}
