package com.fenbedex.corelib.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Corner masks: each path is the part of an r x r box at (0, 0) that lies outside the quarter
 * circle of that corner, to be cleared from a bitmap to round it.
 */
public final class PathUtil {

    private PathUtil() {
    }

    /**
     * Goes from the box corner along the box edge to where the arc starts. arcTo then adds no
     * connecting line, and close returns to the corner.
     */
    public static Path topLeftCorner(int r) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0, r);
        path.arcTo(new RectF(0, 0, 2 * r, 2 * r), 180, 90);
        path.close();
        return path;
    }

    public static Path topRightCorner(int r) {
        Path path = new Path();
        path.moveTo(r, 0);
        path.lineTo(0, 0);
        // The arc's circle has its centre at (0, r). It runs from (0, 0) to (r, r).
        path.arcTo(new RectF(-r, 0, r, 2 * r), 270, 90);
        path.close();
        return path;
    }

    public static Path bottomRightCorner(int r) {
        Path path = new Path();
        path.moveTo(r, r);
        path.lineTo(r, 0);
        // The arc's circle has its centre at (0, 0). It runs from (r, 0) to (0, r).
        path.arcTo(new RectF(-r, -r, r, r), 0, 90);
        path.close();
        return path;
    }
}
