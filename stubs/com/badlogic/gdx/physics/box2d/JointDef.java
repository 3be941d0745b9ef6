/*
 * Stand-in for the Box2D binding's JointDef; not the real library. Each kind builds its JBox2D
 * joint in create, called by World.createJoint.
 */
package com.badlogic.gdx.physics.box2d;

public abstract class JointDef {

    public Body bodyA, bodyB;
    public boolean collideConnected = false;

    protected abstract Joint create(org.jbox2d.dynamics.World world);

    protected static org.jbox2d.dynamics.Body jbox(Body body) {
        return body.body;
    }
}
