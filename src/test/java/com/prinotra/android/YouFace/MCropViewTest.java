/*
 * Checks the crop frame of MCropView for a 400x300 bitmap laid out in an 800x600 view; getCropRect
 * answers in bitmap pixels, while touches are given in view pixels, at half scale. One test checks
 * the largest centred frame for each crop mode, and the other drags a corner and the whole frame
 * through handleTouch.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCropViewTest {

    private MCropView view() {
        MCropView view = new MCropView(RuntimeEnvironment.getApplication());
        view.setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 800, 600); // photo shown twice its size
        return view;
    }

    @Test
    public void modesGiveLargestCentredFrame() {
        MCropView view = view();
        assertNull(view.getCropRect()); // default mode keeps the whole photo
        view.setCropMode(2);
        // A 300x300 frame, centred: (400 - 300) / 2 = 50.
        assertEquals(new Rect(50, 0, 350, 300), view.getCropRect());
        view.setCropMode(3);
        // Width 225 is centred from 87.5 to 312.5, which the rectangle rounds to 88 and 313.
        assertEquals(new Rect(88, 0, 313, 300), view.getCropRect());
        view.setCropMode(4);
        assertEquals(new Rect(100, 0, 300, 300), view.getCropRect());
        view.setCropMode(0);
        assertNull(view.getCropRect());
    }

    @Test
    public void cornerKeepsAspectAndMoveStaysInPhoto() {
        MCropView view = view();
        view.setCropMode(2);
        // View (700, 600) is the bitmap's bottom-right corner (350, 300); dragging it to bitmap
        // (250, 150) with the top-left fixed at (50, 0) gives width 200, and the frame stays
        // square at 200x200.
        drag(view, 700, 600, 500, 300); // bottom-right corner
        assertEquals(new Rect(50, 0, 250, 200), view.getCropRect());
        // The press at bitmap (150, 100) lands inside the frame, so the whole frame moves by
        // (-200, +50); its left edge would reach -150 and is held at 0, while the top moves to 50.
        drag(view, 300, 200, -100, 300); // the frame, far to the left
        assertEquals(new Rect(0, 50, 200, 250), view.getCropRect());

        view.setCropMode(0);
        // Dragging the top-left corner to bitmap (100, 200) leaves the bottom-right at (400, 300),
        // with no aspect kept.
        drag(view, 0, 0, 200, 400); // top-left corner, free aspect
        assertEquals(new Rect(100, 200, 400, 300), view.getCropRect());
    }

    /**
     * One move step between down and up, with up at the move's point.
     */
    private static void drag(MCropView view, float x0, float y0, float x1, float y1) {
        view.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
