/* Stand-in for the Box2D binding's PrismaticJoint; not the real library. */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;

/**
 * Forwards motor settings and translation reads to the wrapped JBox2D joint.
 */
public class PrismaticJoint extends Joint {

    private final org.jbox2d.dynamics.joints.PrismaticJoint prismatic;

    PrismaticJoint(org.jbox2d.dynamics.joints.PrismaticJoint joint) {
        super(joint);
        prismatic = joint;
    }

    public void setMaxMotorForce(float force) {
        prismatic.setMaxMotorForce(force);
    }

    public void setMotorSpeed(float speed) {
        prismatic.setMotorSpeed(speed);
    }

    public float getJointTranslation() {
        return prismatic.getJointTranslation();
    }
}
