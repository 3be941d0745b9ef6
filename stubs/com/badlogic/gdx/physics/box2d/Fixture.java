/* Stand-in for the Box2D binding's Fixture; not the real library. Knows only its Body. */
package com.badlogic.gdx.physics.box2d;

public class Fixture {

    private final Body body;

    Fixture(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }
}
