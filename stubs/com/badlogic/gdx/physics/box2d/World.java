/*
 * Stand-in for the Box2D binding's World; not the real library. It hands the simulation on to the
 * pure-Java JBox2D world.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.collision.Manifold;
import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.common.Vec2;

/**
 * Only beginContact and endContact reach the game's listener, unlike libGDX, which also forwards
 * preSolve and postSolve; createBody copies just the def's type and position, not its angle or
 * velocities.
 */
public class World {

    final org.jbox2d.dynamics.World world;

    public World(Vector2 gravity, boolean doSleep) {
        world = new org.jbox2d.dynamics.World(new Vec2(gravity.x, gravity.y));
        world.setAllowSleep(doSleep);
    }

    public void step(float timeStep, int velocityIterations, int positionIterations) {
        world.step(timeStep, velocityIterations, positionIterations);
    }

    public Body createBody(BodyDef def) {
        org.jbox2d.dynamics.BodyDef d = new org.jbox2d.dynamics.BodyDef();
        d.type = org.jbox2d.dynamics.BodyType.values()[def.type.ordinal()];
        d.position.set(def.position.x, def.position.y);
        return new Body(world.createBody(d));
    }

    public void destroyBody(Body body) {
        world.destroyBody(body.body);
    }

    public Joint createJoint(JointDef def) {
        return def.create(world);
    }

    public void destroyJoint(Joint joint) {
        world.destroyJoint(joint.joint);
    }

    /** Contacts reach the listener as fresh Contact objects holding the game's Fixtures. */
    public void setContactListener(final ContactListener listener) {
        world.setContactListener(new org.jbox2d.callbacks.ContactListener() {
            public void beginContact(org.jbox2d.dynamics.contacts.Contact c) {
                listener.beginContact(new Contact(c));
            }

            public void endContact(org.jbox2d.dynamics.contacts.Contact c) {
                listener.endContact(new Contact(c));
            }

            public void preSolve(org.jbox2d.dynamics.contacts.Contact c, Manifold m) {
            }

            public void postSolve(org.jbox2d.dynamics.contacts.Contact c, ContactImpulse i) {
            }
        });
    }
}
