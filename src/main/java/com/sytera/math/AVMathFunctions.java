package com.sytera.math;

public class AVMathFunctions {

    /**
     * Turns point about origin by angle degrees, in screen coordinates (y down, so positive turns
     * clockwise on screen, as a sprite's rotation does). The arguments are left unchanged.
     */
    public static Point rotatePoint(Point point, Point origin, float angle) {
        double rads = Math.toRadians(angle);
        double cos = Math.cos(rads);
        double sin = Math.sin(rads);
        double x = point.x - origin.x;
        double y = point.y - origin.y;
        // Example: point (1, 0) about (0, 0) by 90 degrees gives about (0, 1), which is below the
        // origin on screen.
        return new Point(x * cos - y * sin + origin.x, x * sin + y * cos + origin.y);
    }
}
