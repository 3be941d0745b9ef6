/*
 * Shows a rating of zero to three stars as a row of three slots. Each slot holds a filled and an
 * empty star sprite at the same spot. setStars makes exactly one sprite of each pair visible, so
 * the filled stars fill from the left.
 */
package com.sytera.mentalmouse.engine;

import com.sytera.texturemanager.TextureManager;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

public class StarHolder extends Entity
{

    /**
     * s1..s3 are the filled stars and l1..l3 the empty ones, paired by number.
     */
    Sprite l1, l2, l3, s1, s2, s3;

    /**
     * Constructor for the star sprite
     */
    public StarHolder(TextureManager texture)
    {

        s1 = new Sprite(0, 0, texture.getTextureRegion("staryes"));
        s2 = new Sprite(0, 0, texture.getTextureRegion("staryes"));
        s3 = new Sprite(0, 0, texture.getTextureRegion("staryes"));
        // Offsets of -1.5, -0.5 and 0.5 star widths centre the three-star row on this entity's
        // origin.
        s1.setPosition(s1.getWidth() * -1.5f, 0);
        s2.setPosition(s1.getWidth() * -0.5f, 0);
        s3.setPosition(s1.getWidth() * 0.5f, 0);

        l1 = new Sprite(0, 0, texture.getTextureRegion("starno"));
        l2 = new Sprite(0, 0, texture.getTextureRegion("starno"));
        l3 = new Sprite(0, 0, texture.getTextureRegion("starno"));
        // Uses the filled star's width, so each empty star lands exactly on its partner.
        l1.setPosition(s1.getWidth() * -1.5f, 0);
        l2.setPosition(s1.getWidth() * -0.5f, 0);
        l3.setPosition(s1.getWidth() * 0.5f, 0);

        // Shows three filled stars until setStars is called.
        l1.setVisible(false);
        l2.setVisible(false);
        l3.setVisible(false);


        attachChild(s1);
        attachChild(s2);
        attachChild(s3);

        attachChild(l1);
        attachChild(l2);
        attachChild(l3);
    }

    public void setStars(int stars)
    {
        if (stars == 0)
        {
            s1.setVisible(false);
            s2.setVisible(false);
            s3.setVisible(false);
            l1.setVisible(true);
            l2.setVisible(true);
            l3.setVisible(true);
        } else if (stars == 1)
        {
            s1.setVisible(true);
            s2.setVisible(false);
            s3.setVisible(false);
            l1.setVisible(false);
            l2.setVisible(true);
            l3.setVisible(true);
        } else if (stars == 2)
        {
            s1.setVisible(true);
            s2.setVisible(true);
            s3.setVisible(false);
            l1.setVisible(false);
            l2.setVisible(false);
            l3.setVisible(true);
        } else
        {

            s1.setVisible(true);
            s2.setVisible(true);
            s3.setVisible(true);
            l1.setVisible(false);
            l2.setVisible(false);
            l3.setVisible(false);
        }

    }

}
