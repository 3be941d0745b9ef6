/*
 * Stand-in for the 2D vector of the game framework's math package; not the real library. Only
 * the members the game uses. Operations change this vector and return it.
 */
package com.badlogic.gdx.math;

public class Vector2 {

    public float x, y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 cpy() {
        return new Vector2(x, y);
    }

    public Vector2 set(Vector2 v) {
        x = v.x;
        y = v.y;
        return this;
    }

    public Vector2 add(Vector2 v) {
        x += v.x;
        y += v.y;
        return this;
    }

    public Vector2 sub(Vector2 v) {
        x -= v.x;
        y -= v.y;
        return this;
    }

    public Vector2 mul(float s) {
        x *= s;
        y *= s;
        return this;
    }

    public float len() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Scales to length 1; a zero vector stays zero. */
    public Vector2 nor() {
        float len = len();
        if (len != 0) {
            x /= len;
            y /= len;
        }
        return this;
    }
}
