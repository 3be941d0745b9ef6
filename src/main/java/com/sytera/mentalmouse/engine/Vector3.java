package com.sytera.mentalmouse.engine;

/**
 * A ground point of a level: x and y in level units, z the friction of the segment it starts.
 */
public class Vector3 {

    /**
     * The fields are public and mutable. z holds friction, not a third coordinate.
     */
    public float x, y, z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
