package com.texfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TexFilterTest {

    // Renders as BeautyPlus.applyFilterOnImage does: the bitmap is filtered in place.
    private static void render(TexFilter filter, Bitmap bitmap) {
        TexRenderer renderer = new TexRenderer();
        renderer.setImageBitmap(bitmap, false);
        renderer.setFilter(filter);
        PixelBuffer target = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
        target.setRenderer(renderer);
        target.renderToBitmap(bitmap);
        renderer.release();
        target.destroy();
    }

    @Test
    public void lookupTableMapsColoursAndWeightMixes() {
        // A table that inverts every colour: tile = blue, x = red, y = green.
        int[] lut = new int[512 * 512];
        for (int q = 0; q < 64; q++) {
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    lut[((q / 8) * 64 + y) * 512 + (q % 8) * 64 + x] = Color.rgb(
                            255 - x * 255 / 63, 255 - y * 255 / 63, 255 - q * 255 / 63);
                }
            }
        }
        Bitmap table = Bitmap.createBitmap(lut, 512, 512, Bitmap.Config.ARGB_8888);
        Bitmap full = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        full.eraseColor(Color.rgb(200, 100, 40));
        Bitmap half = full.copy(Bitmap.Config.ARGB_8888, true);
        LookupFilter filter = new LookupFilter(table, 1.0f);
        table.recycle();
        render(filter, full);
        render(new LookupFilter(Bitmap.createBitmap(lut, 512, 512, Bitmap.Config.ARGB_8888), 0.5f), half);

        int c = full.getPixel(1, 0);
        assertEquals(55, Color.red(c), 4);
        assertEquals(155, Color.green(c), 4);
        assertEquals(215, Color.blue(c), 4);
        c = half.getPixel(1, 0);
        assertEquals(128, Color.red(c), 3);
        assertEquals(128, Color.green(c), 3);
        assertEquals(128, Color.blue(c), 3);
    }

    @Test
    public void smoothingLowersSkinContrastMoreAtHigherLevels() {
        int[] noisy = new int[40 * 40];
        for (int i = 0; i < noisy.length; i++) {
            int d = ((i % 40 + i / 40) % 2 == 0) ? 20 : -20;
            // Left half skin-coloured, right half blue; both with the same fine checker.
            noisy[i] = i % 40 < 20 ? Color.rgb(215 + d, 165 + d, 135 + d) : Color.rgb(60 + d, 90 + d, 200 + d);
        }
        int before = contrast(noisy, 0);
        int[] low = smooth(noisy, 5);
        int[] high = smooth(noisy, 30);
        assertTrue(contrast(low, 0) < before);
        assertTrue(contrast(high, 0) < contrast(low, 0) / 2);
        // Pixels that are not skin are left as they were.
        assertEquals(contrast(noisy, 20), contrast(high, 20));
    }

    private static int[] smooth(int[] pixels, int level) {
        Bitmap b = Bitmap.createBitmap(pixels, 40, 40, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        render(new C1097a(level), b);
        int[] out = new int[pixels.length];
        b.getPixels(out, 0, 40, 0, 0, 40, 40);
        return out;
    }

    // Sum of green differences between horizontal neighbours inside columns x0 .. x0+18.
    private static int contrast(int[] p, int x0) {
        int sum = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = x0 + 2; x < x0 + 18; x++) {
                sum += Math.abs(Color.green(p[y * 40 + x]) - Color.green(p[y * 40 + x + 1]));
            }
        }
        return sum;
    }
}
