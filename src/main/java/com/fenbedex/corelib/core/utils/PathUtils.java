package com.fenbedex.corelib.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

public final class PathUtils {

    private PathUtils() {
    }

    /**
     * A w x h rectangle at (x, y) whose flagged corners (top-left, top-right, bottom-right,
     * bottom-left) are rounded with radius; the others stay square.
     */
    public static Path roundRectPath(float w, float h, float x, float y, float radius,
            boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        // addRoundRect takes an x and y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left. Example: radius 8 with only topLeft gives {8, 8, 0, 0, 0, 0,
        // 0, 0}.
        float[] radii = {tl, tl, tr, tr, br, br, bl, bl};
        Path path = new Path();
        path.addRoundRect(new RectF(x, y, x + w, y + h), radii, Path.Direction.CW);
        return path;
    }
}
