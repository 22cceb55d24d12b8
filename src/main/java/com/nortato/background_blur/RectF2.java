/*
 * Extends Android's RectF with a per-rectangle blur radius and two intersection tests: overlaps
 * uses strict comparisons, and intersects2 uses inclusive ones.
 */
package com.nortato.background_blur;

import android.graphics.RectF;

public class RectF2 extends RectF {

    public RectF2(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    /**
     * Starts at 1 for every new rectangle unless a caller changes it.
     */
    public int blurRadius = 1;

    /**
     * Strict comparisons mean rectangles that only share an edge do not overlap: left 0, width 10
     * against r.left 10 gives 10 > 10, which is false.
     */
    public boolean overlaps(RectF r) {
        return left < r.left + r.width() && left + width() > r.left
                && top < r.top + r.height() && top + height() > r.top;
    }

    /**
     * Inclusive comparisons make rectangles that only touch at an edge or corner count as
     * intersecting.
     */
    public static boolean intersects2(RectF rectA,
                                      RectF rectB) {
        return rectA.left <= rectB.right
                && rectB.left <= rectA.right
                && rectA.top <= rectB.bottom
                && rectB.top <= rectA.bottom;
    }
}
