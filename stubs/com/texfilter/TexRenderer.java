// Stand-in for com.texfilter's GL renderer: holds the image and the filter set on it; PixelBuffer
// runs the filter on the CPU.
package com.texfilter;

import android.graphics.Bitmap;

public class TexRenderer {

    private int[] pixels;
    private int width;
    private int height;
    private TexFilter filter;

    /** Takes a copy of the bitmap's pixels, as a texture upload would; recycles it if asked. */
    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    public void setFilter(TexFilter filter) {
        this.filter = filter;
    }

    /** Returns the filtered pixels; with no filter set, the image as it was. */
    int[] render() {
        int[] out = pixels.clone();
        if (filter != null) {
            filter.apply(out, width, height);
        }
        return out;
    }

    public void release() {
        pixels = null;
        filter = null;
    }
}
