/* Stand-in for the Box2D binding's CircleShape; not the real library. Centred on the body. */
package com.badlogic.gdx.physics.box2d;

public class CircleShape extends Shape {

    public CircleShape() {
        shape = new org.jbox2d.collision.shapes.CircleShape();
    }

    public void setRadius(float radius) {
        shape.m_radius = radius;
    }
}
