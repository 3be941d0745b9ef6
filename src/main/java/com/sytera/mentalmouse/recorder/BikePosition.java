/*
 * A snapshot of a bike pose: positions of the frame and both wheels, their angles, and the lean.
 * The constructor and setValues copy the incoming vectors with cpy(), so later changes to the
 * caller's vectors do not alter the snapshot, and setValues lets one instance be reused. The
 * getters return the stored vectors themselves, so mutating a returned vector changes this
 * snapshot. clone() builds a separate instance with its own vector copies.
 */
package com.sytera.mentalmouse.recorder;

import com.badlogic.gdx.math.Vector2;

public class BikePosition {

    private Vector2 bWheel;
    private Vector2 frame;
    private Vector2 fWheel;
    private float frameAng, bWheelAng, lean, fWheelAng;

    /**
     * The parameter order is frame, fWheel, bWheel, then frameAng, fWheelAng, bWheelAng, lean;
     * swapping the two wheel arguments would silently mirror the wheels.
     */
    public BikePosition(Vector2 frame, Vector2 fWheel, Vector2 bWheel,
                        float frameAng, float fWheelAng, float bWheelAng, float lean) {

        this.frame = frame.cpy();
        this.fWheel = fWheel.cpy();
        this.bWheel = bWheel.cpy();
        this.frameAng = frameAng;
        this.bWheelAng = bWheelAng;
        this.fWheelAng = fWheelAng;
        this.lean = lean;

    }

    /**
     * Overwrites all seven values with the same copying as the constructor.
     */
    public void setValues(Vector2 frame, Vector2 fWheel, Vector2 bWheel,
                          float frameAng, float fWheelAng, float bWheelAng, float lean) {
        this.frame = frame.cpy();
        this.fWheel = fWheel.cpy();
        this.bWheel = bWheel.cpy();
        this.frameAng = frameAng;
        this.bWheelAng = bWheelAng;
        this.fWheelAng = fWheelAng;
        this.lean = lean;
    }

    // getters
    public Vector2 getFrame() {
        return frame;
    }

    public Vector2 getfWheel() {
        return fWheel;
    }

    public Vector2 getbWheel() {
        return bWheel;
    }

    public float getFrameAng() {
        return frameAng;
    }

    public float getbWheelAng() {
        return bWheelAng;
    }

    public float getLean() {
        return lean;
    }

    public float getfWheelAng() {
        return fWheelAng;
    }

    @Override
    public BikePosition clone() {
        return new BikePosition(frame.cpy(), fWheel.cpy(), bWheel.cpy(), frameAng, fWheelAng, bWheelAng, lean);
    }
}
