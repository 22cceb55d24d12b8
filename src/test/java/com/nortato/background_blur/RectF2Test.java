/*
 * Checks that RectF2.overlaps needs shared area while intersects2 also accepts rectangles that
 * only touch.
 */
package com.nortato.background_blur;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RectF2Test {

    @Test
    public void overlapIsStrictAndIntersectionCountsTouchingEdges() {
        RectF2 rect = new RectF2(0, 0, 10, 10);
        RectF touching = new RectF(10, 0, 20, 10);

        assertTrue(rect.overlaps(new RectF(9, 9, 20, 20)));
        assertFalse(rect.overlaps(touching));
        // The shared edge at x = 10 counts for intersects2, but a one-unit gap at x = 11 does not.
        assertTrue(RectF2.intersects2(rect, touching));
        assertFalse(RectF2.intersects2(rect, new RectF(11, 0, 20, 10)));
    }
}
