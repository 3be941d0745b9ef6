package com.badlogic.gdx.physics.box2d;

/** Stand-in for the Box2D binding's Fixture; not the real library. Knows only its Body. */
public class Fixture {

    private final Body body;

    Fixture(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }
}
