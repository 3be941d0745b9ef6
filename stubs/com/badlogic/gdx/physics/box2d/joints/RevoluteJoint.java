/* Stand-in for the Box2D binding's RevoluteJoint; not the real library. */
package com.badlogic.gdx.physics.box2d.joints;

import com.badlogic.gdx.physics.box2d.Joint;

/**
 * Forwards motor switching and speed to the wrapped JBox2D joint.
 */
public class RevoluteJoint extends Joint {

    private final org.jbox2d.dynamics.joints.RevoluteJoint revolute;

    RevoluteJoint(org.jbox2d.dynamics.joints.RevoluteJoint joint) {
        super(joint);
        revolute = joint;
    }

    public void enableMotor(boolean flag) {
        revolute.enableMotor(flag);
    }

    public void setMotorSpeed(float speed) {
        revolute.setMotorSpeed(speed);
    }
}
