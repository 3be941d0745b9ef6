/* Stand-in for the Box2D binding's Joint; not the real library. Holds the JBox2D joint. */
package com.badlogic.gdx.physics.box2d;

public abstract class Joint {

    protected final org.jbox2d.dynamics.joints.Joint joint;

    protected Joint(org.jbox2d.dynamics.joints.Joint joint) {
        this.joint = joint;
    }
}
