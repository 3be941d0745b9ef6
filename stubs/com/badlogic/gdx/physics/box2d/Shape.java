/* Stand-in for the Box2D binding's Shape; not the real library. Holds the JBox2D shape. */
package com.badlogic.gdx.physics.box2d;

public abstract class Shape {

    org.jbox2d.collision.shapes.Shape shape;

    /** Fixtures keep their own copy of the shape; the JBox2D one is left to the collector. */
    public void dispose() {
    }
}
