/*
 * Popup entity that lets the player pick one of four bikes; it is centred on screen and scaled by
 * heightRatio. Each bike gets a button. Unlocked bikes select themselves and slide a highlight
 * panel behind them, while locked ones ask the activity to acquire the matching unlock item. Touch
 * areas are registered only while the popup is attached to a scene. The owner polls getCurrentBike
 * and getClosePressed, and clears the close flag through setClosePressed.
 */
package com.sytera.mentalmouse.engine;

import com.sytera.mentalmouse.screens.MentalMouse;
import com.sytera.sprite.AVSprite;
import com.sytera.texturemanager.TextureManager;
import com.sytera.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;

public class BikeSelectScreen extends Entity {

    /**
     * Fixed at four entries; makeBikeButtons fills every slot, so onAttached and onDetached can
     * walk the whole array.
     */
    private PressButton[] bikeBtns;
    private boolean closePressed = false;
    private PressButton close;
    private AVSprite back;
    private AVSprite window;
    /**
     * Index 0 to 3 of the selected bike; it changes only when an unlocked bike is tapped.
     */
    private int currentBike = 0;
    private Scene scene;

    public BikeSelectScreen(Font srg6Font, int h, int w, Scene scene,
                            float heightRatio, TextureManager texture, int currBike,
                            boolean[] unlocked, final MentalMouse activity) {
        super(0, 0);
        setScale(heightRatio);

        bikeBtns = new PressButton[4];

        currentBike = currBike;

        // The entity origin sits 30 px below screen centre. All children below use offsets from
        // this origin, which is why many of their coordinates are negative.
        setPosition(w / 2, h / 2 + 30);

        this.scene = scene;

        back = new AVSprite(0, 0, texture.getTextureRegion("window"));
        // Moving the background by half its size centres it on the entity origin.
        back.setPosition(-back.getWidth() / 2, -back.getHeight() / 2);
        attachChild(back);

        window = new AVSprite(0, 0, texture.getTextureRegion("panel"));
        attachChild(window);

        // Tapping close only raises a flag; the owner must notice it and remove the popup.
        close = new PressButton(320, -180,
                texture.getTextureRegion("close")) {

            @Override
            public void onClick() {
                closePressed = true;
            }
        };
        attachChild(close);

        makeBikeButtons(texture, unlocked, activity);
    }

    public int getCurrentBike() {
        return currentBike;
    }

    /**
     * unlocked must hold at least four entries, one per bike index.
     */
    private void makeBikeButtons(TextureManager texture, boolean[] unlocked,
                                 final MentalMouse activity) {

        // Buttons sit at x = i*150 - 300, giving -300, -150, 0 and 150 for bikes 0 to 3, all at y
        // = -100.
        for (int i = 0; i < 4; i++) {
            final int bik = i;
            final AVSprite unl;
            PressButton b;
            if (unlocked[i]) {
                b = new PressButton(i * 150 - 300, -100,
                        texture.getTextureRegion("bike" + (i + 1))) {

                    @Override
                    public void onClick() {
                        currentBike = bik;
                        // The highlight panel sits 7 px left of and 32 px above the chosen button:
                        // (bik*150 - 307, -132).
                        window.setPosition(bik * 150 - 300 - 7, -132);
                    }

                };

                // This badge is a sibling of the button, so the button's position is added to
                // reach the same (9, 140) offset below it.
                unl = new AVSprite(b.getX() + 9, b.getY() + 140,
                        texture.getTextureRegion("unlocked"));
                attachChild(unl);
            } else {

                // This badge is attached to the button itself further down, so (9, 140) is already
                // relative to the button.
                unl = new AVSprite(9, 140, texture.getTextureRegion("unlock"));

                b = new PressButton(i * 150 - 300, -100,
                        texture.getTextureRegion("bike" + (i + 1))) {
                    @Override
                    public void onClick() {
                        // Bike 0 has no unlock item, so tapping it while locked does nothing.
                        if (bik == 1) {
                            activity.tryToGetItem("UNLOCK_BIKE_1");
                        } else if (bik == 2) {
                            activity.tryToGetItem("UNLOCK_BIKE_2");
                        } else if (bik == 3) {
                            activity.tryToGetItem("UNLOCK_BIKE_3");
                        }
                    }

                    // Widening the hit test lets a tap on the unlock badge count as a tap on the
                    // locked bike.
                    @Override
                    public boolean contains(float pX, float pY) {
                        return super.contains(pX, pY) || unl.contains(pX, pY);
                    }
                };

                b.attachChild(unl);
            }

            // The highlight starts under the bike passed in as currBike; a value outside 0 to 3
            // leaves the panel at its origin.
            if (i == currentBike) {
                window.setPosition(i * 150 - 300 - 7, -132);
            }

            bikeBtns[i] = b;
            attachChild(b);

        }

    }

    /**
     * Registering on attach and unregistering on detach keeps the buttons from receiving touches
     * while the popup is off screen.
     */
    @Override
    public void onAttached() {
        scene.registerTouchArea(close);
        for (int i = 0; i < bikeBtns.length; i++) {
            scene.registerTouchArea(bikeBtns[i]);
        }
    }

    @Override
    public void onDetached() {
        scene.unregisterTouchArea(close);
        for (int i = 0; i < bikeBtns.length; i++) {
            scene.unregisterTouchArea(bikeBtns[i]);
        }
    }

    public boolean getClosePressed() {
        return closePressed;
    }

    public void setClosePressed(boolean b) {
        closePressed = b;
    }

}
