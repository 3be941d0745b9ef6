/* Stand-in for the Box2D binding's collision Filter; not the real library. */
package com.badlogic.gdx.physics.box2d;

public class Filter {

    public short categoryBits = 0x0001;
    public short maskBits = -1;
    public short groupIndex = 0;
}
