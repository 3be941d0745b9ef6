/*
 * An immutable instruction that pairs a text with a frame number and a stop time, all set once in
 * the constructor.
 */
package com.sytera.mentalmouse.recorder;

public class BikeInstruction {

    private String text;
    private int stopTime, frame;

    /**
     * The argument order is text, frame, stopTime, unlike the field declaration order.
     */
    public BikeInstruction(String text, int frame, int stopTime) {

        this.text = text;
        this.frame = frame;
        this.stopTime = stopTime;
    }

    public String getText() {
        return text;
    }

    public int getStopTime() {
        return stopTime;
    }

    public int getFrame() {
        return frame;
    }


}
