/* Stand-in for the Box2D binding's ContactListener; not the real library. Begin and end only. */
package com.badlogic.gdx.physics.box2d;

public interface ContactListener {

    void beginContact(Contact contact);

    void endContact(Contact contact);
}
