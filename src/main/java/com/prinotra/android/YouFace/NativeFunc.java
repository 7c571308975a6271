package com.prinotra.android.YouFace;

/**
 * The photo engine, in Java. It keeps four photo slots of w*h non-premultiplied ARGB ints:
 * S0 the photo as loaded, S1 the accepted photo, S2 the result of the current editor session and
 * S3 its preview, plus the last full-strength filter result that procImageFilter(1) blends
 * towards. Every call is synchronized on this class, so overlapping tasks run one at a time.
 */
public class NativeFunc {
    // Mean face in per-mille of the face box (x, y pairs), in the 68-point order: jaw 0-16,
    // brows 17-26, nose 27-35, eyes 36-47, mouth 48-67.
    private static final short[] MEAN_FACE = {
            20, 420, 29, 533, 57, 642, 101, 742, 161, 830, 233, 902, 316, 956, 406, 989,
            500, 1000, 594, 989, 684, 956, 767, 902, 839, 830, 899, 742, 943, 642, 971, 533,
            980, 420, 120, 300, 190, 262, 270, 250, 350, 258, 430, 282, 570, 282, 650, 258,
            730, 250, 810, 262, 880, 300, 500, 360, 500, 450, 500, 530, 500, 610, 400, 660,
            450, 680, 500, 690, 550, 680, 600, 660, 180, 400, 240, 370, 310, 370, 370, 400,
            310, 420, 240, 420, 630, 400, 690, 370, 760, 370, 820, 400, 760, 420, 690, 420,
            330, 800, 390, 770, 450, 755, 500, 762, 550, 755, 610, 770, 670, 800, 610, 840,
            550, 860, 500, 865, 450, 860, 390, 840, 360, 800, 450, 785, 500, 790, 550, 785,
            640, 800, 550, 815, 500, 820, 450, 815};

    private static int width;
    private static int height;
    private static int mode;
    private static int[][] slots = new int[4][];
    private static int[] fullFilter;

    /**
     * init must run before any other call, and again after exit; each run allocates fresh zeroed
     * buffers.
     */
    public static synchronized void init(int w, int h) {
        width = w;
        height = h;
        mode = 0;
        for (int i = 0; i < 4; i++) {
            slots[i] = new int[w * h];
        }
        fullFilter = new int[w * h];
    }

    public static synchronized void setRowPixels(int slot, int row, int[] argb) {
        // row must lie in 0..height-1, and argb must hold at least width ints.
        System.arraycopy(argb, 0, slots[slot], row * width, width);
        // A full-strength result written by Java to S3 is what later blends aim at.
        if (slot == 3) {
            System.arraycopy(argb, 0, fullFilter, row * width, width);
        }
    }

    public static synchronized void getRowPixels(int slot, int row, int[] argb) {
        System.arraycopy(slots[slot], row * width, argb, 0, width);
    }

    // The face finder below needs no model files, so the copied cache is not read.
    public static synchronized void setCacheFolder(String dir) {
    }

    public static synchronized void exit() {
        slots = new int[4][];
        fullFilter = null;
        mode = 0;
    }

    // Every session starts from S1, even when the previous one was not ended.
    public static synchronized void onStartEditor(int editMode) {
        mode = editMode;
        copySlot(1, 2);
        copySlot(1, 3);
        // A blend before any filter then yields S1 at every strength.
        System.arraycopy(slots[1], 0, fullFilter, 0, fullFilter.length);
    }

    // Looks (mode 20) build their result in S3, the other modes in S2.
    public static synchronized void onEndEditor(int commit) {
        // mode 0 means no session is open, so committing then, or ending twice, changes nothing.
        if (commit == 1 && mode != 0) {
            copySlot(mode == 20 ? 3 : 2, 1);
        }
        mode = 0;
    }

    // Keep (1) makes the sub mode's result in S2 the session's base; drop (0) goes back to S1.
    public static synchronized void onEndSubMode(int keep) {
        if (keep == 1) {
            copySlot(2, 1);
        }
        // The session stays open because mode is kept; S2, S3 and the blend target all restart
        // from S1.
        copySlot(1, 2);
        copySlot(1, 3);
        System.arraycopy(slots[1], 0, fullFilter, 0, fullFilter.length);
    }

    /**
     * type 1: S3 = S1 blended with the full-strength filter by strength/255, so each slider step
     * starts again from S1. type 5: S2 = effect id (1 posterize, 2 oil painting, 3 displace) of S3
     * at strength 1..99; S3 stays the pre-effect photo.
     */
    public static synchronized void procImageFilter(int type, int id, int strength) {
        // Example: strength 128 with an S1 channel of 100 and a filter channel of 200 gives 100 +
        // 100 * 128 / 255 = 150. Strength 0 gives S1 and 255 the filter. Other types and ids
        // change nothing.
        if (type == 1) {
            blend(slots[1], fullFilter, strength, slots[3]);
        } else if (type == 5) {
            if (id == 1) {
                posterize(slots[3], slots[2], strength);
            } else if (id == 2) {
                oilPaint(slots[3], slots[2], strength);
            } else if (id == 3) {
                displace(slots[3], slots[2], strength);
            }
        }
    }

    /**
     * curve holds channels blocks of n floats, (x, y) pairs on a 0..255 scale: master, red,
     * green, blue when channels is 4, else red, green, blue. The curves are applied to S1 and kept
     * as the full-strength filter; S3 gets them mixed with S1 by strength/255.
     */
    public static synchronized void procCurveFilter(float[] curve, int channels, int n, int strength) {
        // n counts floats, so each curve has n / 2 points, and channels must be 3 or 4 because
        // lut[off + 2] is read. Example: channels 4 and n 8 read 32 floats.
        int[][] lut = new int[channels][];
        for (int c = 0; c < channels; c++) {
            lut[c] = splineTable(curve, c * n, n / 2);
        }
        int off = channels == 4 ? 1 : 0;
        int[] src = slots[1];
        for (int i = 0; i < src.length; i++) {
            int p = src[i];
            int r = lut[off][(p >> 16) & 0xFF];
            int g = lut[off + 1][(p >> 8) & 0xFF];
            int b = lut[off + 2][p & 0xFF];
            // With a master curve, each channel goes through its own curve first and then through
            // the master.
            if (channels == 4) {
                r = lut[0][r];
                g = lut[0][g];
                b = lut[0][b];
            }
            fullFilter[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | b;
        }
        blend(src, fullFilter, strength, slots[3]);
    }

    /**
     * Fills the RGB of the bw x bh mask with skin taken from S3 just above and below the photo
     * rect (x, y, w, h), mixed from top to bottom; the mask's alpha is kept.
     */
    public static synchronized void procHealColor(int[] argb, int bw, int bh, int x, int y, int w, int h) {
        int[] src = slots[3];
        for (int i = 0; i < bw; i++) {
            // Column i samples photo column x + i * w / bw, so w 100 and bw 50 read every second
            // column.
            int px = clamp(x + i * w / bw, 0, width - 1);
            int above = meanColor(src, px, clamp(y - 1, 0, height - 1), -1);
            int below = meanColor(src, px, clamp(y + h, 0, height - 1), 1);
            for (int j = 0; j < bh; j++) {
                int k = argb[j * bw + i];
                // Row 0 takes the colour above and row bh - 1 the colour below; with bh 1, every
                // row gets the colour above.
                argb[j * bw + i] = (k & 0xFF000000) | (mix(above, below, j * 255 / Math.max(1, bh - 1)) & 0xFFFFFF);
            }
        }
    }

    /**
     * Pushes the content of argb from (vecs[0], vecs[1]) towards (vecs[2], vecs[3]) with a smooth
     * falloff around the start point, resampling all four channels.
     */
    public static synchronized void imageSlimFilter(int[] argb, int w, int h, int[] vecs) {
        float cx = vecs[0];
        float cy = vecs[1];
        float mx = vecs[2] - cx;
        float my = vecs[3] - cy;
        float m2 = mx * mx + my * my;
        // The radius is at least twice the drag and at least an eighth of the shorter side: a 30
        // px drag on 800 x 600 gives 75.
        float r = Math.max((float) Math.sqrt(m2) * 2, Math.min(w, h) / 8f);
        float r2 = r * r;
        int[] src = argb.clone();
        for (int y = clamp((int) (cy - r), 0, h - 1); y <= clamp((int) (cy + r), 0, h - 1); y++) {
            for (int x = clamp((int) (cx - r), 0, w - 1); x <= clamp((int) (cx + r), 0, w - 1); x++) {
                float d2 = (x - cx) * (x - cx) + (y - cy) * (y - cy);
                if (d2 >= r2) {
                    continue;
                }
                // k falls to 0 at the radius and peaks at the start point, where r2 / (r2 + m2)
                // with r twice the drag is 0.8, squared 0.64. A zero drag leaves every pixel in
                // place. Samples come from the copy, so moved pixels never feed later ones.
                float k = (r2 - d2) / (r2 - d2 + m2);
                k *= k;
                argb[y * w + x] = sample(src, w, h, x - k * mx, y - k * my);
            }
        }
    }

    /**
     * A plain stand-in for the native 68-point landmark model: it takes the bounding box of the
     * skin pixels in S0 and fits a fixed mean face into it. Points 68 and 69 are the box's
     * top-left and bottom-right corners. Writes at most len floats; returns the number of faces.
     */
    public static synchronized int facialDetect(float[] landmarks, int len) {
        int[] src = slots[0];
        int[] rows = new int[height];
        int[] cols = new int[width];
        int total = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Helpers.isSkinColor(src[y * width + x])) {
                    rows[y]++;
                    cols[x]++;
                    total++;
                }
            }
        }
        // At least one pixel in 400 must be skin, e.g. 768 on 640 x 480; total == 0 also covers
        // images too small for that ratio to reach 1.
        if (total == 0 || total < width * height / 400) {
            return 0;
        }
        // Rows and columns with few skin pixels are stray background, not face.
        int top = firstDense(rows, 1), bottom = firstDense(rows, -1);
        int left = firstDense(cols, 1), right = firstDense(cols, -1);
        float bw = right - left, bh = bottom - top;
        float[] pts = new float[140];
        for (int i = 0; i < MEAN_FACE.length; i += 2) {
            pts[i] = left + MEAN_FACE[i] * bw / 1000f;
            pts[i + 1] = top + MEAN_FACE[i + 1] * bh / 1000f;
        }
        pts[136] = left;
        pts[137] = top;
        pts[138] = right;
        pts[139] = bottom;
        // A len below 140 truncates, and landmarks must hold at least min(len, 140) floats. Only
        // one face is ever reported.
        System.arraycopy(pts, 0, landmarks, 0, Math.min(len, pts.length));
        return 1;
    }

    private static int firstDense(int[] counts, int step) {
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        int i = step > 0 ? 0 : counts.length - 1;
        // The loop always stops because the densest entry meets its own threshold, and total > 0
        // makes that maximum positive. Example: a maximum of 400 needs 50.
        while (counts[i] * 8 < max) {
            i += step;
        }
        return i;
    }

    private static void copySlot(int from, int to) {
        System.arraycopy(slots[from], 0, slots[to], 0, slots[to].length);
    }

    private static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    // Per colour channel: a + (b - a) * t / 255, alpha from a.
    private static int mix(int a, int b, int t) {
        int out = a & 0xFF000000;
        for (int s = 0; s <= 16; s += 8) {
            int ca = (a >> s) & 0xFF;
            int cb = (b >> s) & 0xFF;
            out |= (ca + (cb - ca) * t / 255) << s;
        }
        return out;
    }

    private static void blend(int[] base, int[] filter, int strength, int[] dst) {
        int t = clamp(strength, 0, 255);
        for (int i = 0; i < dst.length; i++) {
            dst[i] = mix(base[i], filter[i], t);
        }
    }

    // Mean of a 5 x 3 patch starting at (cx, cy) and going away from the rect by dir.
    private static int meanColor(int[] src, int cx, int cy, int dir) {
        int r = 0, g = 0, b = 0, n = 0;
        for (int j = 0; j < 3; j++) {
            int y = clamp(cy + j * dir, 0, height - 1);
            for (int x = clamp(cx - 2, 0, width - 1); x <= clamp(cx + 2, 0, width - 1); x++) {
                int p = src[y * width + x];
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
                n++;
            }
        }
        // n is always at least 3, since each of the three rows adds at least one pixel; the result
        // is opaque.
        return 0xFF000000 | (r / n << 16) | (g / n << 8) | (b / n);
    }

    // Bilinear sample of all four channels, clamped at the edges.
    private static int sample(int[] src, int w, int h, float fx, float fy) {
        fx = Math.max(0, Math.min(w - 1, fx));
        fy = Math.max(0, Math.min(h - 1, fy));
        int x0 = (int) fx, y0 = (int) fy;
        int x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
        float ax = fx - x0, ay = fy - y0;
        int p00 = src[y0 * w + x0], p10 = src[y0 * w + x1], p01 = src[y1 * w + x0], p11 = src[y1 * w + x1];
        int out = 0;
        for (int s = 0; s <= 24; s += 8) {
            float top = ((p00 >>> s) & 0xFF) * (1 - ax) + ((p10 >>> s) & 0xFF) * ax;
            float bottom = ((p01 >>> s) & 0xFF) * (1 - ax) + ((p11 >>> s) & 0xFF) * ax;
            out |= Math.round(top * (1 - ay) + bottom * ay) << s;
        }
        return out;
    }

    // Fewer levels as the strength rises: 16 at 1, 2 at 99.
    private static void posterize(int[] src, int[] dst, int strength) {
        // Example: strength 50 gives 9 levels, and a channel of 200 becomes round(200 * 8 / 255) =
        // 6, then 6 * 255 / 8 = 191.
        int levels = 2 + (100 - clamp(strength, 1, 99)) * 14 / 99;
        for (int i = 0; i < src.length; i++) {
            int out = src[i] & 0xFF000000;
            for (int s = 0; s <= 16; s += 8) {
                int q = Math.round(((src[i] >> s) & 0xFF) * (levels - 1) / 255f);
                out |= (q * 255 / (levels - 1)) << s;
            }
            dst[i] = out;
        }
    }

    // Each pixel takes the mean colour of the most common brightness level around it.
    private static void oilPaint(int[] src, int[] dst, int strength) {
        // Radius 1 up to strength 24, rising to 4 from 75, which makes a window of up to 9 x 9 per
        // pixel.
        int radius = 1 + clamp(strength, 1, 99) / 25;
        int levels = 20;
        int[] level = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            int p = src[i];
            // Brightness is the three channels summed, 0..765, mapped onto levels 0..19.
            level[i] = (((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF)) * (levels - 1) / 765;
        }
        int[] count = new int[levels];
        int[][] sum = new int[levels][3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                java.util.Arrays.fill(count, 0);
                for (int[] s : sum) {
                    java.util.Arrays.fill(s, 0);
                }
                int best = 0;
                for (int yy = Math.max(0, y - radius); yy <= Math.min(height - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(width - 1, x + radius); xx++) {
                        int i = yy * width + xx;
                        int l = level[i];
                        count[l]++;
                        sum[l][0] += (src[i] >> 16) & 0xFF;
                        sum[l][1] += (src[i] >> 8) & 0xFF;
                        sum[l][2] += src[i] & 0xFF;
                        if (count[l] > count[best]) {
                            best = l;
                        }
                    }
                }
                // c is never 0, because the first pixel seen already beats an empty level 0. Ties
                // keep the level reached first.
                int c = count[best];
                dst[y * width + x] = (src[y * width + x] & 0xFF000000)
                        | (sum[best][0] / c << 16) | (sum[best][1] / c << 8) | (sum[best][2] / c);
            }
        }
    }

    // Shifts pixels along two crossing sine waves whose amplitude grows with the strength.
    private static void displace(int[] src, int[] dst, int strength) {
        int side = Math.min(width, height);
        // Example: strength 50 on a 600 px shorter side shifts pixels up to 30 px, with a 100 px
        // wave period.
        double amp = clamp(strength, 1, 99) * side / 1000.0;
        double period = Math.max(8, side / 6.0);
        for (int y = 0; y < height; y++) {
            // dx depends only on the row and dy only on the column; only src is read, so it must
            // not be dst.
            int dx = (int) Math.round(amp * Math.sin(2 * Math.PI * y / period));
            for (int x = 0; x < width; x++) {
                int dy = (int) Math.round(amp * Math.sin(2 * Math.PI * x / period));
                dst[y * width + x] = src[clamp(y + dy, 0, height - 1) * width + clamp(x + dx, 0, width - 1)];
            }
        }
    }

    // A natural cubic spline through count (x, y) points, tabled for 0..255 and held flat
    // outside the first and last point.
    private static int[] splineTable(float[] curve, int off, int count) {
        float[] xs = new float[count];
        float[] ys = new float[count];
        int n = 0;
        for (int i = 0; i < count; i++) {
            float x = curve[off + 2 * i], y = curve[off + 2 * i + 1];
            int j = n;
            while (j > 0 && xs[j - 1] > x) {
                xs[j] = xs[j - 1];
                ys[j] = ys[j - 1];
                j--;
            }
            if (j > 0 && xs[j - 1] == x) {
                // A repeated x would give a zero-width span; the first point stands.
                System.arraycopy(xs, j + 1, xs, j, n - j);
                System.arraycopy(ys, j + 1, ys, j, n - j);
                continue;
            }
            xs[j] = x;
            ys[j] = y;
            n++;
        }
        int[] lut = new int[256];
        // A length of at least 1 keeps the allocation valid with no points; the end second
        // derivatives stay 0, which gives a natural spline.
        double[] y2 = new double[Math.max(n, 1)];
        double[] u = new double[Math.max(n, 1)];
        for (int i = 1; i < n - 1; i++) {
            double sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * y2[i - 1] + 2;
            y2[i] = (sig - 1) / p;
            u[i] = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6 * u[i] / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        for (int i = n - 2; i >= 0; i--) {
            y2[i] = y2[i] * y2[i + 1] + u[i];
        }
        for (int v = 0, k = 0; v < 256; v++) {
            double out;
            if (n < 2) {
                // Fewer than two distinct points leave the channel unchanged.
                out = v;
            } else if (v <= xs[0]) {
                out = ys[0];
            } else if (v >= xs[n - 1]) {
                out = ys[n - 1];
            } else {
                // v only rises, so k only moves forward through the spans.
                while (xs[k + 1] < v) {
                    k++;
                }
                double hk = xs[k + 1] - xs[k];
                double a = (xs[k + 1] - v) / hk, b = (v - xs[k]) / hk;
                out = a * ys[k] + b * ys[k + 1] + ((a * a * a - a) * y2[k] + (b * b * b - b) * y2[k + 1]) * hk * hk / 6;
            }
            lut[v] = clamp((int) Math.round(out), 0, 255);
        }
        return lut;
    }
}
