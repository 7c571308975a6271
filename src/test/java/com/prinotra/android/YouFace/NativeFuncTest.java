/*
 * Exercises NativeFunc's slot-based pixel store: rows are written and read per slot, and editor
 * sessions, filters and commits copy or blend pixels between slots. The assertion messages call
 * the slots S0 to S3; by what the tests check, S0 keeps the original, S1 is the committed base,
 * and S2 and S3 are working copies that a session's end commits according to the mode the session
 * started with. Each test calls init(width, height) before touching any slot.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeFuncTest {

    private static void put(int slot, int... px) {
        // Writes row 0 of a slot; in these tests the values match the width given to init.
        NativeFunc.setRowPixels(slot, 0, px);
    }

    private static int[] get(int slot, int w) {
        int[] row = new int[w];
        NativeFunc.getRowPixels(slot, 0, row);
        return row;
    }

    private static int gray(int v) {
        // Alpha 200 rather than 255, so a lost or changed alpha shows up in the comparisons.
        return Color.argb(200, v, v, v);
    }

    @Test
    public void sessionsStartFromS1AndCommitTheSlotOfTheirMode() {
        NativeFunc.init(1, 1);
        put(0, gray(1));
        put(1, gray(10));
        // Starting a session copies S1 into both working slots.
        NativeFunc.onStartEditor(1);
        assertEquals(gray(10), get(2, 1)[0]);
        assertEquals(gray(10), get(3, 1)[0]);
        NativeFunc.onEndEditor(1);
        assertEquals("brows change nothing", gray(10), get(1, 1)[0]);

        NativeFunc.onStartEditor(2);
        put(2, gray(20));
        put(3, gray(30));
        // The argument to onEndEditor is 1 in every call here; the slot that gets committed
        // follows the mode given to onStartEditor (2 keeps S2, 20 keeps S3).
        NativeFunc.onEndEditor(1);
        assertEquals("eyes keep S2", gray(20), get(1, 1)[0]);

        NativeFunc.onStartEditor(20);
        put(2, gray(40));
        put(3, gray(50));
        NativeFunc.onEndEditor(1);
        assertEquals("looks keep S3", gray(50), get(1, 1)[0]);
        NativeFunc.onEndEditor(1);
        assertEquals("no session, no change", gray(50), get(1, 1)[0]);

        NativeFunc.onStartEditor(16);
        put(3, gray(60));
        NativeFunc.onEndSubMode(0);
        // Ending the sub mode with 0 drops the 60 and puts S1's 50 back into S3.
        assertEquals(gray(50), get(3, 1)[0]);
        assertEquals("S0 stays the original", gray(1), get(0, 1)[0]);

        put(3, gray(60));
        put(2, gray(70));
        // With 1, S2's 70 becomes S1 even though S3 holds 60.
        NativeFunc.onEndSubMode(1);
        assertEquals("a kept sub mode is the new base", gray(70), get(1, 1)[0]);
        NativeFunc.procImageFilter(1, 0, 255);
        assertEquals("the filter follows it", gray(70), get(3, 1)[0]);
    }

    @Test
    public void sliderStepsReblendFromS1AndCurvesBecomeTheFilter() {
        NativeFunc.init(1, 1);
        put(1, gray(100));
        NativeFunc.onStartEditor(16);
        put(3, gray(200));
        NativeFunc.procImageFilter(1, 0, 127);
        // 100 + (200 - 100) * 127 / 255 = 149.8, truncated to 149; the repeated call still gives
        // 149, so each step reblends from S1 and the kept target rather than compounding on the
        // last result.
        NativeFunc.procImageFilter(1, 0, 127);
        assertEquals(gray(149), get(3, 1)[0]);
        NativeFunc.procImageFilter(1, 0, 255);
        assertEquals(gray(200), get(3, 1)[0]);

        put(1, Color.argb(200, 128, 50, 10));
        // Read as three groups of six floats in (x, y) pairs: red lifts 128 to 192, green is
        // identity, and blue runs from 255 at 0 to 0 at 255, so blue 10 lands near 245.
        float[] curve = {0, 0, 128, 192, 255, 255,  0, 0, 128, 128, 255, 255,  0, 255, 128, 128, 255, 0, 0, 0};
        NativeFunc.procCurveFilter(curve, 3, 6, 255);
        int p = get(3, 1)[0];
        assertEquals(200, Color.alpha(p));
        assertEquals(192, Color.red(p));
        assertEquals(50, Color.green(p));
        assertEquals(245, Color.blue(p), 2);
        // Strength 0 gives S1 back and 255 gives the curve output, so after procCurveFilter the
        // curve result is the target of the slider blend.
        NativeFunc.procImageFilter(1, 0, 0);
        assertEquals(Color.argb(200, 128, 50, 10), get(3, 1)[0]);
        NativeFunc.procImageFilter(1, 0, 255);
        assertEquals(p, get(3, 1)[0]);

        // Four groups of four floats; the first maps 0 to 255 and 255 to 0, and as checked it
        // inverts every channel: 128 to 127, 50 to 205, 10 to 245.
        float[] master = {0, 255, 255, 0,  0, 0, 255, 255,  0, 0, 255, 255,  0, 0, 255, 255};
        NativeFunc.procCurveFilter(master, 4, 4, 255);
        assertEquals(Color.argb(200, 127, 205, 245), get(3, 1)[0]);
    }

    @Test
    public void effectsWriteS2AndKeepS3() {
        NativeFunc.init(20, 20);
        for (int y = 0; y < 20; y++) {
            int[] row = new int[20];
            // A 20x20 gradient with a single white pixel at (10, 10).
            for (int x = 0; x < 20; x++) row[x] = x == 10 && y == 10 ? Color.WHITE : Color.rgb(90 + x, 60, 30);
            NativeFunc.setRowPixels(1, y, row);
        }
        int[] before = get(1, 20);
        NativeFunc.onStartEditor(11);
        NativeFunc.procImageFilter(5, 1, 99);
        // get reads only row 0 of S2; every pixel there must have red and green at 0.
        for (int c : get(2, 20)) {
            assertTrue("two levels", Color.red(c) == 0 && Color.green(c) == 0);
        }
        assertArrayEquals("S3 stays the pre-effect photo", before, get(3, 20));
        int[] mid = new int[20];
        NativeFunc.procImageFilter(5, 2, 50);
        NativeFunc.getRowPixels(2, 10, mid);
        // The neighbours' green is 60, so green 60 at (10, 10) means the white dot was replaced.
        assertEquals("oil paint drops the lone white dot", 60, Color.green(mid[10]));
        NativeFunc.procImageFilter(5, 3, 99);
        NativeFunc.getRowPixels(2, 10, mid);
        assertNotEquals("displaced", Color.WHITE, mid[10]);
    }

    @Test
    public void healKeepsAlphaAndWarpPushesAllChannels() {
        int skin = Color.rgb(220, 170, 140);
        NativeFunc.init(4, 6);
        for (int y = 0; y < 6; y++) {
            // Rows 0 and 5 are skin and rows 1 to 4 are black.
            int c = y == 0 || y == 5 ? skin : Color.BLACK;
            NativeFunc.setRowPixels(1, y, new int[]{c, c, c, c});
        }
        NativeFunc.onStartEditor(1);
        int[] mask = {0x10FFFFFF, 0x80FFFFFF, 0xFFFFFFFF, 0x00FFFFFF};
        NativeFunc.procHealColor(mask, 2, 2, 0, 1, 4, 4);
        int[] alphas = {0x10, 0x80, 0xFF, 0};
        for (int i = 0; i < 4; i++) {
            // Every mask pixel must take the skin colour while its own alpha, including 0, stays
            // as it was.
            assertEquals(skin & 0xFFFFFF, mask[i] & 0xFFFFFF);
            assertEquals(alphas[i], mask[i] >>> 24);
        }

        int[] hair = new int[20 * 20];
        // A 4x4 opaque red block at x 4 to 7, y 8 to 11, on a fully transparent 20x20 buffer.
        for (int y = 8; y < 12; y++) for (int x = 4; x < 8; x++) hair[y * 20 + x] = Color.RED;
        NativeFunc.imageSlimFilter(hair, 20, 20, new int[]{6, 10, 12, 10});
        // Pixel (10, 10) starts transparent and outside the block; after the push along y = 10 it
        // must be opaque red, so alpha moves along with the colour.
        assertEquals(0xFF, hair[10 * 20 + 10] >>> 24);
        assertEquals(255, Color.red(hair[10 * 20 + 10]));
    }
}
