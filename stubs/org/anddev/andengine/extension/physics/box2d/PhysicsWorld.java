/*
 * Stand-in for the game engine's Box2D extension PhysicsWorld; not the real library. Owns a World
 * and steps it by the elapsed time on each update.
 */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Unlike AndEngine's PhysicsWorld, this is not an IUpdateHandler and has no physics connectors, so
 * onUpdate must be called directly and only steps the world, moving no shapes.
 */
public class PhysicsWorld {

    protected World mWorld;
    protected int mVelocityIterations = 8;
    protected int mPositionIterations = 8;

    public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
        mWorld = new World(pGravity, pAllowSleep);
    }

    public void setVelocityIterations(final int pVelocityIterations) {
        mVelocityIterations = pVelocityIterations;
    }

    public void setPositionIterations(final int pPositionIterations) {
        mPositionIterations = pPositionIterations;
    }

    public void onUpdate(final float pSecondsElapsed) {
        mWorld.step(pSecondsElapsed, mVelocityIterations, mPositionIterations);
    }

    public void setContactListener(final ContactListener pListener) {
        mWorld.setContactListener(pListener);
    }

    public Body createBody(final BodyDef pDef) {
        return mWorld.createBody(pDef);
    }

    public void destroyBody(final Body pBody) {
        mWorld.destroyBody(pBody);
    }

    public Joint createJoint(final JointDef pDef) {
        return mWorld.createJoint(pDef);
    }

    public void destroyJoint(final Joint pJoint) {
        mWorld.destroyJoint(pJoint);
    }
}
