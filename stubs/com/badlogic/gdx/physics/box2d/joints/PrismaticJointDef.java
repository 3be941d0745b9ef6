/* Stand-in for the Box2D binding's PrismaticJointDef; not the real library. */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;

import org.jbox2d.common.Vec2;

/**
 * The JBox2D def gets its bodies, anchor and axis only in initialize, which must precede creation;
 * the limit and motor fields are copied when the world creates the joint.
 */
public class PrismaticJointDef extends JointDef {

    public boolean enableLimit, enableMotor;
    public float lowerTranslation, upperTranslation, maxMotorForce, motorSpeed;
    private final org.jbox2d.dynamics.joints.PrismaticJointDef def = new org.jbox2d.dynamics.joints.PrismaticJointDef();

    /** Anchor and axis are in world coordinates; the axis should have length 1. */
    public void initialize(Body bodyA, Body bodyB, Vector2 anchor, Vector2 axis) {
        this.bodyA = bodyA;
        this.bodyB = bodyB;
        def.initialize(jbox(bodyA), jbox(bodyB), new Vec2(anchor.x, anchor.y), new Vec2(axis.x, axis.y));
    }

    @Override
    protected Joint create(org.jbox2d.dynamics.World world) {
        def.enableLimit = enableLimit;
        def.enableMotor = enableMotor;
        def.lowerTranslation = lowerTranslation;
        def.upperTranslation = upperTranslation;
        def.maxMotorForce = maxMotorForce;
        def.motorSpeed = motorSpeed;
        def.collideConnected = collideConnected;
        return new PrismaticJoint((org.jbox2d.dynamics.joints.PrismaticJoint) world.createJoint(def));
    }
}
