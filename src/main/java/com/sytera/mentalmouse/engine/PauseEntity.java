/*
 * Draws a pause overlay: a translucent black rectangle, a centred "PAUSED" title and three stacked
 * buttons. Each button's click only sets a flag, so the owning code must poll getPressed,
 * getRestartPressed and getMenuPressed and clear the flags itself. The buttons' touch areas are
 * registered with the given scene when the entity is attached and unregistered when it is
 * detached, so the buttons respond only while the overlay is in the scene.
 */
package com.sytera.mentalmouse.engine;

import com.sytera.texturemanager.TextureManager;
import com.sytera.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;

public class PauseEntity extends Entity
{

    private PressButton restartBtn;
    private PressButton menuBtn;
    private PressButton resumeBtn;
    /**
     * Set by the resume button and cleared through setPressed.
     */
    private boolean pressed = false;
    private boolean usingControls = false;
    private Scene scene;
    private Rectangle rect;
    protected boolean menuBtnPressed;
    protected boolean restartPressed;


    /**
     * Constructor for the pause screen
     */
    public PauseEntity(Font font, int h, int w, Scene scene, float heightRatio, TextureManager texture)
    {
        super(0, 0);

        this.scene = scene;

        //Create background rectangle
        rect = new Rectangle(0, 0, w, h);
        // 70% opaque black, so the paused game stays faintly visible underneath.
        rect.setColor(0, 0, 0, 0.7f);
        attachChild(rect);

        //Create text object
        final Text pause = new Text(0, 0, font, "PAUSED");
        // On shorter screens the title is shrunk by the height ratio. Both branches centre it
        // horizontally, 20 pixels from the top.
        if (heightRatio < 0.9)
        {
            pause.setScale(heightRatio);
            pause.setPosition(w / 2 - pause.getWidth() / 2, 20);
        } else
        {
            pause.setPosition(w / 2 - pause.getWidth() / 2, 20);
        }

        resumeBtn = new PressButton(0, 0, texture.getTextureRegion("resume"))
        {

            public void onClick()
            {
                PauseEntity.this.pressed = true;
            }
        };
        // Resume sits one and a half button heights above the centre, restart is centred on it,
        // and menu sits below, with a 10-pixel gap between each.
        resumeBtn.setPosition(w / 2 - resumeBtn.getWidth() / 2, h / 2 - 1.5f * resumeBtn.getHeight() - 10);


        restartBtn = new PressButton(0, 0, texture.getTextureRegion("restart"))
        {

            public void onClick()
            {
                PauseEntity.this.restartPressed = true;
            }
        };
        restartBtn.setPosition(w / 2 - restartBtn.getWidth() / 2, h / 2 - restartBtn.getHeight() / 2);


        menuBtn = new PressButton(0, 0, texture.getTextureRegion("menu"))
        {

            public void onClick()
            {
                PauseEntity.this.menuBtnPressed = true;
            }
        };
        menuBtn.setPosition(w / 2 - menuBtn.getWidth() / 2, h / 2 + menuBtn.getHeight() / 2 + 10);


        attachChild(pause);
        attachChild(resumeBtn);
        attachChild(restartBtn);
        attachChild(menuBtn);

    }


    public PressButton getRestartBtn()
    {
        return restartBtn;
    }

    public PressButton getMenuBtn()
    {
        return menuBtn;
    }

    public PressButton getResumeBtn()
    {
        return resumeBtn;
    }

    public void setIsUsingControls(boolean b)
    {
    }


    public boolean getPressed()
    {
        return pressed;
    }

    public void setPressed(boolean val)
    {
        pressed = val;

    }

    /**
     * Pairing this with onDetached means an overlay that has been detached no longer takes
     * touches.
     */
    public void onAttached()
    {
        scene.registerTouchArea(resumeBtn);
        scene.registerTouchArea(restartBtn);
        scene.registerTouchArea(menuBtn);


    }

    public void onDetached()
    {

        scene.unregisterTouchArea(resumeBtn);
        scene.unregisterTouchArea(restartBtn);
        scene.unregisterTouchArea(menuBtn);
    }

    /**
     * Set true by the menu button's click.
     */
    public boolean getMenuPressed()
    {
        return menuBtnPressed;
    }

    public boolean getRestartPressed()
    {
        return restartPressed;
    }

    public void setRestartPressed(boolean b)
    {
        restartPressed = b;
    }
}
