/* Stand-in for the Box2D binding's RevoluteJointDef; not the real library. */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;

import org.jbox2d.common.Vec2;

/**
 * Bodies and anchor reach the JBox2D def only in initialize, which must precede creation; the
 * motor fields are copied at creation.
 */
public class RevoluteJointDef extends JointDef {

    public boolean enableMotor;
    public float motorSpeed, maxMotorTorque;
    private final org.jbox2d.dynamics.joints.RevoluteJointDef def = new org.jbox2d.dynamics.joints.RevoluteJointDef();

    /** The anchor is in world coordinates. */
    public void initialize(Body bodyA, Body bodyB, Vector2 anchor) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        def.initialize(jbox(bodyA), jbox(bodyB), new Vec2(anchor.x, anchor.y));
    }

    @Override
    protected Joint create(org.jbox2d.dynamics.World world) {
        def.enableMotor = enableMotor;
        def.motorSpeed = motorSpeed;
        def.maxMotorTorque = maxMotorTorque;
        def.collideConnected = collideConnected;
        return new RevoluteJoint((org.jbox2d.dynamics.joints.RevoluteJoint) world.createJoint(def));
    }
}
