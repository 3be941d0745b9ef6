/* Stand-in for the Box2D binding's BodyDef; not the real library. */
package com.badlogic.gdx.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class BodyDef {

    /** Same order as JBox2D's BodyType, which World maps by ordinal. */
    public enum BodyType {
        StaticBody, KinematicBody, DynamicBody
    }

    public BodyType type = BodyType.StaticBody;
    public final Vector2 position = new Vector2();
}
