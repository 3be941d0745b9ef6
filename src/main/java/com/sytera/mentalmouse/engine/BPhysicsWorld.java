package com.sytera.mentalmouse.engine;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BPhysicsWorld extends PhysicsWorld {


    public BPhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
        super(pGravity, pAllowSleep);


    }


    /**
     * The world always advances by 1/60 s per update whatever pSecondsElapsed is, so simulation
     * speed follows the frame rate.
     */
    @Override
    public void onUpdate(final float pSecondsElapsed) {


        // Always step with a fixed 1/60 s timestep, ignoring the elapsed time
        mWorld.step(1 / 60f, this.mVelocityIterations, this.mPositionIterations);
    }
}
