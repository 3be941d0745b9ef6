/*
 * Fills the screen with drifting weather sprites chosen by level pack, and moves them on each
 * update call. The constructor scatters randomly scaled sprites over an 800 by 480 area and keeps
 * them in a list. update walks that list, shifts each sprite by a speed that depends on the pack
 * and on its index, and wraps it back onto the screen.
 */
package com.sytera.mentalmouse.engine;

import com.sytera.texturemanager.TextureManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

public class LevelParticles extends Entity
{

    private ArrayList<Sprite> particles;
    private int levelPack;

    public LevelParticles(int levelPack, TextureManager texture)
    {
        this.levelPack = levelPack;
        particles = new ArrayList<Sprite>(0);
        int numParticles = 80;

        // Packs 3 and 4 get 150 particles instead of 80.
        if (levelPack == 3 || levelPack == 4) numParticles = 150;

        for (int i = 0; i < numParticles; i++)
        {
            String tex = "";

            if(levelPack == 5 || levelPack == 6) tex = "snow";
            else if(levelPack == 3 || levelPack == 4) tex = "rain";

            Sprite s = new Sprite((int) (Math.random() * 800), (int) (Math.random() * 480), texture.getTextureRegion(tex));

            double scale = Math.random();
            // Raises values below 0.1, so after halving the scale lies between 0.05 and just under
            // 0.5.
            if (scale < 0.1) scale += 0.1;

            s.setScale((float) scale * 0.5f);
            particles.add(s);
            attachChild(s);
        }
    }

    public void update()
    {
        for (int i = 0; i < particles.size(); i++)
        {
            float xSpeed = 1;

            if (levelPack == 3 || levelPack == 4)
            {
                xSpeed = -2;
            } else
            {
                // The first half drift left faster the higher their index: with 80 particles,
                // index 20 moves by -0.25 per call. The second half keep +1.
                if (i < particles.size() / 2) xSpeed = (float) i / particles.size() * -1;
            }

            Sprite s = particles.get(i);

            float ySpeed;
            if (levelPack == 3 || levelPack == 4) ySpeed = 2 + 4;
            else ySpeed = 2;

            s.setPosition(s.getX() + xSpeed, s.getY() + ySpeed);

            // A sprite that falls past the bottom restarts at the top. x wraps between -10 and
            // 810, so a sprite leaves the screen fully before it reappears on the other side.
            if (s.getY() > 480)
            {
                s.setPosition(s.getX(), 0);
            }
            if (s.getX() < -10)
            {
                s.setPosition(810, s.getY());
            } else if (s.getX() > 810)
            {
                s.setPosition(-10, s.getY());
            }
        }


    }
}
