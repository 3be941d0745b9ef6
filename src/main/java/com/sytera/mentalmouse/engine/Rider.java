/*
 * Animates the mouse rider as a flip-book of 26 sprites, one per texture region. All frames are
 * attached as children at the same origin and hidden, and only the frame indexed by currentFrame
 * is visible at a time. setFrame swaps which frame that is. Size queries report the visible frame,
 * while colour changes go to every frame so a tint survives frame changes.
 */
package com.sytera.mentalmouse.engine;

import com.sytera.sprite.AVSprite;
import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

public class Rider extends Entity
{

    /**
     * Frames in animation order; the list index is the frame number passed to setFrame.
     */
    private ArrayList<AVSprite> riderTextures;
    /**
     * Index of the only visible frame. It starts at 0 to match the frame the constructor makes
     * visible.
     */
    private int currentFrame;

    /**
     * Constructor for the rider sprite
     * @param textures takes in the texturemanager
     */
    public Rider(TextureManager textures)
    {
        currentFrame = 0;
        riderTextures = new ArrayList<AVSprite>(0);

        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0001")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0002")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0003")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0004")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0005")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0006")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0007")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0008")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0009")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0010")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0011")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0012")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0013")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0014")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0015")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0016")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0017")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0018")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0019")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0020")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0021")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0022")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0023")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0024")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0025")));
        riderTextures.add(new AVSprite(0, 0, textures.getTextureRegion("mouse0026")));


        // Attaching every frame up front means animating only toggles visibility rather than
        // changing the entity's children.
        for (int i = 0; i < riderTextures.size(); i++)
        {
            attachChild(riderTextures.get(i));
            riderTextures.get(i).setVisible(false);
        }

        // Shows frame 0 so the rider is visible before the first setFrame call.
        riderTextures.get(0).setVisible(true);

    }

    /**
     * 
     * @return the current number of frames
     */
    public int getFrameCount()
    {
        // Always 26, since the constructor adds one sprite per region and nothing in this class
        // removes any. Valid frames are 0 to 25.
        return riderTextures.size();
    }

    /**
     * 
     * @param pos sets the frame for the sprite
     */
    public void setFrame(int pos)
    {
        // Hides the old frame before switching. pos must be between 0 and getFrameCount() - 1;
        // otherwise ArrayList.get throws after the old frame is already hidden and currentFrame
        // already changed. Passing the current index just hides and then reshows the same sprite.
        riderTextures.get(currentFrame).setVisible(false);
        currentFrame = pos;
        riderTextures.get(currentFrame).setVisible(true);

    }

    /**
     * 
     * @return the height of the sprite
     */
    public float getHeight()
    {
        // Reports the visible frame only, so the value can change after setFrame if the frame
        // regions differ in size.
        return riderTextures.get(currentFrame).getHeight();
    }

    /**
     *
     * @return the width of the sprite
     */
    public float getWidth()
    {
        return riderTextures.get(currentFrame).getWidth();
    }

    /**
     * Sets the color of the sprite for all frames of the sprite
     * @param r red
     * @param g green
     * @param b blue
     * @param a alpha
     */
    public void setColors(float r, float g, float b, float a)
    {
        // Tinting hidden frames too keeps the colour when setFrame later shows one of them.
        for (int i = 0; i < riderTextures.size(); i++)
        {
            riderTextures.get(i).setColor(r, g, b, a);
        }

    }
}
