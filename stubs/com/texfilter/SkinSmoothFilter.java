// Stand-in for com.texfilter's skin smoothing (beauty) shader, computed on the CPU: an
// edge-preserving blur (a guided filter of each channel by itself) applied to skin-coloured pixels.
// Level 0 leaves the image as it is; higher levels (up to 30) smooth stronger contrasts away.
package com.texfilter;

public class SkinSmoothFilter extends TexFilter {

    private final int level;

    public SkinSmoothFilter(int level) {
        this.level = level;
    }

    @Override
    public void apply(int[] pixels, int width, int height) {
        if (level <= 0) {
            return;
        }
        int n = width * height;
        int radius = Math.max(2, Math.min(width, height) / 80);
        // Detail whose variance is well below eps is smoothed away; stronger edges are kept.
        float eps = (2f * level) * (2f * level);
        float[][] out = new float[3][];
        for (int ch = 0; ch < 3; ch++) {
            int shift = 16 - 8 * ch;
            float[] in = new float[n];
            float[] sq = new float[n];
            for (int i = 0; i < n; i++) {
                in[i] = (pixels[i] >> shift) & 0xff;
                sq[i] = in[i] * in[i];
            }
            float[] mean = boxMean(in, width, height, radius);
            float[] meanSq = boxMean(sq, width, height, radius);
            float[] a = new float[n];
            float[] b = new float[n];
            for (int i = 0; i < n; i++) {
                float var = Math.max(0, meanSq[i] - mean[i] * mean[i]);
                a[i] = var / (var + eps);
                b[i] = mean[i] - a[i] * mean[i];
            }
            float[] meanA = boxMean(a, width, height, radius);
            float[] meanB = boxMean(b, width, height, radius);
            for (int i = 0; i < n; i++) {
                in[i] = meanA[i] * in[i] + meanB[i];
            }
            out[ch] = in;
        }
        for (int i = 0; i < n; i++) {
            if (isSkin(pixels[i])) {
                pixels[i] = (pixels[i] & 0xff000000) | (clamp(out[0][i]) << 16)
                        | (clamp(out[1][i]) << 8) | clamp(out[2][i]);
            }
        }
    }

    /** Skin by chroma (YCbCr), whatever its brightness. */
    private static boolean isSkin(int c) {
        int r = (c >> 16) & 0xff;
        int g = (c >> 8) & 0xff;
        int b = c & 0xff;
        float cb = 128 - 0.1687f * r - 0.3313f * g + 0.5f * b;
        float cr = 128 + 0.5f * r - 0.4187f * g - 0.0813f * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    /** Mean over the (2r+1)x(2r+1) window around each pixel, clipped at the borders. */
    private static float[] boxMean(float[] src, int w, int h, int r) {
        double[] sum = new double[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            double row = 0;
            for (int x = 0; x < w; x++) {
                row += src[y * w + x];
                sum[(y + 1) * (w + 1) + x + 1] = sum[y * (w + 1) + x + 1] + row;
            }
        }
        float[] dst = new float[w * h];
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - r);
            int y1 = Math.min(h, y + r + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - r);
                int x1 = Math.min(w, x + r + 1);
                double s = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1]
                        - sum[y1 * (w + 1) + x0] + sum[y0 * (w + 1) + x0];
                dst[y * w + x] = (float) (s / ((x1 - x0) * (y1 - y0)));
            }
        }
        return dst;
    }
}
