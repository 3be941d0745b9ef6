/*
 * A dialog entity asking whether to play the video tutorial, with YES and NO texts acting as
 * buttons. Each button is attached and registered as a touch area on the given scene. It darkens
 * on press, follows the finger on move, and when released inside itself it sets
 * Settings.playingVideo (true for YES, false for NO) and starts the MentalMouse activity for a
 * result. Releases have that effect only after setCanLoad(true); until then they just restore the
 * colour.
 */
package com.sytera.mentalmouse.packselectitems;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.sytera.mentalmouse.Settings;
import com.sytera.mentalmouse.screens.MentalMouse;
import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;

public class VideoQuestionScreen extends Entity {
    public Text getYes() {
        return yes;
    }

    public Text getNo() {
        return no;
    }

    private Sprite back;
    private Text yes;
    private Text no;
    /**
     * Gates both buttons and starts false, so taps are ignored until setCanLoad(true) is called.
     */
    private boolean canLoad = false;

    public VideoQuestionScreen(final TextureManager tm, Font f, int ht, int wt, Scene scene, final Activity activity) {

        // With ht = 400, scale is about 0.83, below 0.9, so the dialog shrinks; with ht = 480 the
        // scale is 1 and nothing changes. The dialog is never enlarged.
        float scale = ht / 480f;

        if (scale < 0.9f) setScale(scale);

        back = new Sprite(0, 0, tm.getTextureRegion("settings window android"));
        attachChild(back);

        Text text = new Text(40, 30, f, "Would you like to\n   view the video\n       tutorial");
        attachChild(text);

        // An anonymous Text subclass whose onAreaTouched override turns the label into a button.
        yes = new Text(130, 250, f, "YES") {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (pSceneTouchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setColor(0.5f, 0.5f, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The release position is checked so that lifting the finger outside the
                        // label cancels the action.
                        if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                            if (canLoad) {
                                // The flag is set before the intent is sent; NO sets it false.
                                Settings.playingVideo = true;
                                Intent myIntent = new Intent(activity.getApplicationContext(), MentalMouse.class);
                                activity.startActivityForResult(myIntent, 0);
                            }
                        }

                        setColor(1, 1, 1);
                        break;
                    // While dragging, the highlight follows whether the finger is still over the
                    // label.
                    case MotionEvent.ACTION_MOVE:
                        if (!contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                            setColor(1, 1, 1);
                        } else {
                            setColor(0.5f, 0.5f, 0.5f);
                        }
                }
                // Returns true for every action, including ones not handled above, so the touch is
                // always consumed.
                return true;
            }
        };
        attachChild(yes);
        // Without this registration, the scene would not route touches to onAreaTouched.
        scene.registerTouchArea(yes);

        no = new Text(450, 250, f, "NO") {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (pSceneTouchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setColor(0.5f, 0.5f, 0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                            if (canLoad) {
                                Settings.playingVideo = false;
                                Intent myIntent = new Intent(activity.getApplicationContext(), MentalMouse.class);
                                activity.startActivityForResult(myIntent, 0);
                            }
                        }

                        setColor(1, 1, 1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                            setColor(1, 1, 1);
                        } else
                            setColor(0.5f, 0.5f, 0.5f);
                }
                return true;
            }
        };
        attachChild(no);
        scene.registerTouchArea(no);
    }


    /**
     * Enables the YES/NO actions; passing false disables them again.
     */
    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }


    /**
     * Width and height come from the background sprite.
     */
    public float getWidth() {
        return back.getWidth();
    }

    public float getHeight() {
        return back.getHeight();
    }
}
