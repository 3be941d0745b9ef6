/*
 * Stand-in for the Box2D binding's PolygonShape; not the real library. setAsEdge makes a JBox2D
 * EdgeShape, as JBox2D has no two-vertex polygons.
 */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

import org.jbox2d.collision.shapes.EdgeShape;
import org.jbox2d.common.Vec2;

public class PolygonShape extends Shape {

    public void setAsBox(float hx, float hy) {
        org.jbox2d.collision.shapes.PolygonShape p = new org.jbox2d.collision.shapes.PolygonShape();
        p.setAsBox(hx, hy);
        shape = p;
    }

    public void set(Vector2[] vertices) {
        Vec2[] v = new Vec2[vertices.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = new Vec2(vertices[i].x, vertices[i].y);
        }
        org.jbox2d.collision.shapes.PolygonShape p = new org.jbox2d.collision.shapes.PolygonShape();
        p.set(v, v.length);
        shape = p;
    }

    public void setAsEdge(Vector2 v1, Vector2 v2) {
        EdgeShape e = new EdgeShape();
        e.set(new Vec2(v1.x, v1.y), new Vec2(v2.x, v2.y));
        shape = e;
    }
}
