// Stand-in for com.texfilter's colour lookup shader, computed on the CPU. The lookup image is the
// usual 512x512 table of 8x8 tiles of 64x64: blue picks the tile, red runs along x, green along y.
package com.texfilter;

import android.graphics.Bitmap;

public class LookupFilter extends TexFilter {

    private final int[] table = new int[512 * 512];
    private final float weight;

    /** Copies the table, so the lookup bitmap may be recycled afterwards. */
    public LookupFilter(Bitmap lookup, float weight) {
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
        this.weight = weight;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            float blue = b * 63f / 255f;
            int tile1 = (int) blue;
            int tile2 = Math.min(63, tile1 + 1);
            float f = blue - tile1;
            int x = Math.round(r * 63f / 255f);
            int y = Math.round(g * 63f / 255f);
            int c1 = table[((tile1 / 8) * 64 + y) * 512 + (tile1 % 8) * 64 + x];
            int c2 = table[((tile2 / 8) * 64 + y) * 512 + (tile2 % 8) * 64 + x];
            // The two blue slices are blended, then the result is mixed with the input by weight.
            pixels[i] = (c & 0xff000000)
                    | (mix(r, c1 >> 16, c2 >> 16, f) << 16)
                    | (mix(g, c1 >> 8, c2 >> 8, f) << 8)
                    | mix(b, c1, c2, f);
        }
    }

    private int mix(int src, int v1, int v2, float f) {
        float v = (v1 & 0xff) * (1 - f) + (v2 & 0xff) * f;
        return Math.round(src + (v - src) * weight);
    }
}
