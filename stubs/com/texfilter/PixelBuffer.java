// Stand-in for com.texfilter's offscreen GL buffer: renders its TexRenderer on the CPU and writes
// the result into a bitmap.
package com.texfilter;

import android.graphics.Bitmap;

public class PixelBuffer {

    private final int width;
    private final int height;
    private TexRenderer renderer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(TexRenderer renderer) {
        this.renderer = renderer;
    }

    /** Writes the rendered pixels into dst, which must be mutable and of the buffer's size. */
    public void renderToBitmap(Bitmap dst) {
        dst.setPixels(renderer.render(), 0, width, 0, 0, width, height);
    }

    public void destroy() {
        renderer = null;
    }
}
