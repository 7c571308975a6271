/*
 * Provides shared, static helpers for the makeup editor: fixed color palettes, two cached scratch
 * bitmaps, a round magnifier drawn over a MakeupView, a YCbCr skin-tone test, a curve-file parser,
 * and routines that copy photo pixels row by row between a Bitmap and NativeFunc. init stores the
 * context, turns viewerSize into pixels and drops the cached mask, so it belongs before drawViewer
 * or getBitmapMask are used. The bitmap getters hand out one shared bitmap each and replace it
 * only when the requested size changes. Of the three pixel routines, only nativeInitPhoto calls
 * NativeFunc.init, sized from the photo, before sending rows to position 0.
 */
package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.Log;
import com.prinotra.android.YouFace.libapi.ResMgr;

import org.json.JSONObject;

public class Helpers {
    /**
     * Twenty-four opaque lip shades; ColorString below holds the same 24 colors as hex strings in
     * the same order, so an index picks the same shade in either array.
     */
    public static final int[] lipColors = {
            Color.rgb(252, 25, 25), Color.rgb(230, 0, 43), Color.rgb(225, 27, 88), Color.rgb(227, 28, 120), Color.rgb(212, 66, 89),
            Color.rgb(239, 165, 178), Color.rgb(172, 82, 118), Color.rgb(191, 50, 100), Color.rgb(221, 54, 97), Color.rgb(255, 81, 81),
            Color.rgb(255, 53, 154), Color.rgb(121, 21, 85), Color.rgb(142, 18, 86), Color.rgb(176, 10, 116),
            Color.rgb(103, 35, 34), Color.rgb(175, 0, 12), Color.rgb(148, 0, 2), Color.rgb(171, 69, 83), Color.rgb(227, 33, 83),
            Color.rgb(227, 93, 106), Color.rgb(201, 130, 118), Color.rgb(210, 153, 133), Color.rgb(219, 172, 152), Color.rgb(238, 193, 173)};
    /**
     * Seven opaque hair shades, starting with pure black.
     */
    public static final int[] hairColors = {
            Color.rgb(0, 0, 0), Color.rgb(28, 13, 2), Color.rgb(66, 37, 19),
            Color.rgb(99, 47, 23), Color.rgb(79, 15, 22), Color.rgb(166, 28, 60), Color.rgb(72, 33, 74)};
    /**
     * Twenty opaque eyebrow shades.
     */
    public static final int[] eyebrowColors = {Color.rgb(50, 50, 50), Color.rgb(44, 34, 43), Color.rgb(113, 99, 90),
            Color.rgb(183, 166, 158), Color.rgb(220, 208, 186), Color.rgb(229, 200, 168), Color.rgb(184, 151, 120), Color.rgb(165, 107, 70),
            Color.rgb(181, 82, 57), Color.rgb(141, 74, 67), Color.rgb(145, 85, 61), Color.rgb(83, 61, 50), Color.rgb(59, 48, 36), Color.rgb(85, 72, 56),
            Color.rgb(78, 67, 63), Color.rgb(80, 68, 68), Color.rgb(106, 78, 66), Color.rgb(167, 133, 106), Color.rgb(151, 121, 97), Color.rgb(147, 100, 69)};
    public static final int[] skinColors = {Color.rgb(255, 223, 196), Color.rgb(240, 213, 190), Color.rgb(238, 206, 179), Color.rgb(225, 184, 153),
            Color.rgb(229, 194, 152), Color.rgb(255, 220, 178), Color.rgb(229, 184, 143), Color.rgb(229, 160, 115), Color.rgb(231, 158, 109),
            Color.rgb(219, 144, 101), Color.rgb(206, 21001, 124), Color.rgb(198, 120, 86), Color.rgb(186, 108, 73), Color.rgb(165, 114, 87),
            Color.rgb(240, 200, 201), Color.rgb(221, 168, 160), Color.rgb(203, 132, 66), Color.rgb(189, 114, 60), Color.rgb(112, 65, 57), Color.rgb(163, 134, 106)};

    public static final String[] ColorString = {"#FC1919", "#E6002B", "#E11B58", "#E31C78", "#D44259",
            "#EFA5B2", "#AC5276", "#BF3264", "#DD3661", "#FF5151", "#FF359A", "#791555", "#8E1256",
            "#B00A74", "#672322", "#AF000C", "#940002", "#AB4553", "#E32153", "#E35D6A", "#C98276",
            "#D29985", "#DBAC98", "#EEC1AD"};

    /**
     * Side length in pixels of the square magnifier bitmap; the default 100 is replaced by init
     * with 100 dp converted to pixels.
     */
    public static int viewerSize = 100;

    /**
     * Single ALPHA_8 buffer shared by every caller of getBitmapMask; it is recycled and rebuilt
     * when a different size is asked for.
     */
    private static Bitmap maskBitmap = null;
    /**
     * Single ARGB_8888 buffer reused by drawViewer through getBitmapViewer.
     */
    private static Bitmap viewerBitmap = null;
    public static Context appContext;
    static float[] tmpFloats;

    private static Bitmap penCursor = null;
    private static Bitmap mouseCursor = null;
    private static Bitmap brushCursor = null;

    public static Helpers instance;

    /**
     * Creates the Helpers object on first call and returns that same object afterwards.
     */
    public static Helpers Instance() {
        if (instance == null) {
            instance = new Helpers();
        }
        return instance;
    }

    /**
     * Recycling the old mask here makes the next getBitmapMask call allocate a fresh buffer even
     * if the size matches.
     */
    public static void init(Context c) {
        appContext = c;

        viewerSize = AppUtil.dp2Px(100.0F);
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        maskBitmap = null;
    }

    /**
     * Reuses the cached mask when w and h match; otherwise the old bitmap is recycled first, so a
     * bitmap returned by an earlier call with another size must not be drawn or read afterwards.
     */
    public static Bitmap getBitmapMask(int w, int h) {
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        } else if (maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
            maskBitmap.recycle();
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        }
        return maskBitmap;
    }

    /**
     * Same caching rule as getBitmapMask, with a colour bitmap; a size change recycles the bitmap
     * a previous call returned.
     */
    public static Bitmap getBitmapViewer(int w, int h) {
        if (viewerBitmap == null) {
            viewerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else if (viewerBitmap.getWidth() != w || viewerBitmap.getHeight() != h) {
            viewerBitmap.recycle();
            viewerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        return viewerBitmap;
    }

    /**
     * Draws a round magnifier of the photo under screen point (x, y). The inverted photo matrix
     * maps the point back into bitmap coordinates of mu.bitmap.
     */
    public static void drawViewer(MakeupView mu, Canvas canvas, float x, float y) {
        try {
            Matrix inverse = new Matrix();
            // If the photo matrix has no inverse, inverse keeps its initial identity value and the
            // touch point is used unchanged as a bitmap coordinate.
            mu.getPhotoMatrix().invert(inverse);
            float[] psrc = {x, y};
            inverse.mapPoints(psrc);

            Bitmap bitmap = getBitmapViewer(viewerSize, viewerSize);
            Canvas c = new Canvas(bitmap);
            // The bitmap is shared between calls, so the previous loupe is cleared to transparent
            // before drawing.
            bitmap.eraseColor(0x00000000);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.FILL);

            RectF rf = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // With the default opaque paint this oval becomes the shape mask that the SRC_IN draw
            // below clips the photo to, leaving the corners transparent.
            c.drawOval(rf, paint);

            // The radius is mapped into photo space, so the loupe shows the photo at its on-screen
            // scale. For example, with the photo shown at 2x and viewerSize 100, radius is 25 and
            // 50x50 photo pixels fill the 100 px loupe.
            int radius = (int) inverse.mapRadius(viewerSize / 2);
            // Source square of side 2*radius centered on the touch point in bitmap coordinates; it
            // is stretched to fill the whole loupe.
            Rect rsrc = new Rect((int) psrc[0] - radius, (int) psrc[1] - radius, (int) psrc[0] + radius, (int) psrc[1] + radius);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(mu.bitmap, rsrc, rf, paint);
            paint.setXfermode(null);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            // Insetting by half the 4 px stroke keeps the white ring fully inside the bitmap
            // instead of clipping its outer half.
            rf.inset(2, 2);
            c.drawOval(rf, paint);

            // Small white circle at the loupe center marks the exact touch point.
            c.drawCircle(viewerSize / 2.0F, viewerSize / 2.0F, 2, paint);

            // The loupe's lower-right corner lands on (x, y), so it is shown above and to the left
            // of the touch.
            canvas.drawBitmap(bitmap, x - viewerSize, y - viewerSize, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int getCursorSize() {
        // Cursor side length: 40 dp converted to pixels.
        return AppUtil.dp2Px(40.0F);
    }

    public static Bitmap getPenCursor() {
        return penCursor;
    }

    public static Bitmap getMouseCursor() {
        return mouseCursor;
    }

    public static Bitmap getBrushCursor() {
        Bitmap brush = brushCursor;
        return mouseCursor;
    }

    // YCbCr range check for skin tones
    public static boolean isSkinColor(int color) {
        int R = Color.red(color);
        int G = Color.green(color);
        int B = Color.blue(color);
        double _Cb = 128 - 0.148 * R - 0.291 * G + 0.439 * B;
        double _Cr = 128 + 0.439 * R - 0.368 * G - 0.071 * B;

        if (_Cb <= 77 || _Cb >= 127 || _Cr <= 133 || _Cr >= 173) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads a JSON curve description and returns true when every number in it parses; any parse,
     * lookup or I/O exception yields false. value, red, green and blue are space-separated number
     * lists read in groups of four, of which only the first two numbers of each group are taken. A
     * missing key gives an empty string, whose split has length 1, so its loop does not run.
     */
    public static boolean nativeProcCurve(String assetPath, String folderName) {
        Log.d("Helpers", "# nativeProcCurve  fileName = " + folderName);

        try {
            JSONObject json = new JSONObject(new String(ResMgr.getDataPath(assetPath, folderName)));
            json.optString("name");
            String value = json.optString("value");
            String red = json.optString("red");
            String green = json.optString("green");
            String blue = json.optString("blue");
            String[] szValue = value.split(" ");
            String[] szRed = red.split(" ");
            String[] szGreen = green.split(" ");
            String[] szBlue = blue.split(" ");

            // dim becomes 4 when some group in value has a positive first number before any group
            // with a negative one; a negative first number stops the scan. With dim 3 the value
            // pairs are not packed.
            int dim = 3;
            for (int i = 0; i < szValue.length - 1; i += 4) {
                float f = Float.parseFloat(szValue[i]);
                if (f > 0) {
                    dim = 4;
                } else if (f < 0) {
                    break;
                }
            }

            int count = 0;
            // Room for dim pairs-sized blocks based on the red list length; e.g. red "0 0 0 0 255
            // 255 0 0" has length 8, giving 5*dim slots, and contributes the pairs (0,0) and
            // (255,255).
            float[] pc = new float[dim * (1 + szRed.length / 2)];
            if (dim == 4) {
                for (int i = 0; i < szValue.length - 1; i += 4) {
                    pc[count++] = Float.parseFloat(szValue[i]);
                    pc[count++] = Float.parseFloat(szValue[i + 1]);
                }
            }

            for (int i = 0; i < szRed.length - 1; i += 4) {
                pc[count++] = Float.parseFloat(szRed[i]);
                pc[count++] = Float.parseFloat(szRed[i + 1]);
            }
            for (int i = 0; i < szGreen.length - 1; i += 4) {
                pc[count++] = Float.parseFloat(szGreen[i]);
                pc[count++] = Float.parseFloat(szGreen[i + 1]);
            }
            for (int i = 0; i < szBlue.length - 1; i += 4) {
                pc[count++] = Float.parseFloat(szBlue[i]);
                pc[count++] = Float.parseFloat(szBlue[i + 1]);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * One width-sized int buffer is reused for every row, so only a single row of pixels is held
     * in Java at a time.
     */
    public static void nativeInitPhoto(Bitmap photo) {
        try {
            int width = photo.getWidth();
            int height = photo.getHeight();
            // The native side is given the photo size before any row is sent to it.
            NativeFunc.init(width, height);
            int[] row = new int[width];
            for (int i = 0; i < height; i++) {
                photo.getPixels(row, 0, width, 0, i, width, 1);
                NativeFunc.setRowPixels(0, i, row);
            }
            android.util.Log.e("Ave 6 data native mathi", "" + photo);
        } catch (Exception ex) {
            ex.printStackTrace();
            android.util.Log.e("nathi avata native ", "" + ex.getMessage());
        }
    }

    /**
     * Sends the bitmap row by row to position pos without resizing the native side, using this
     * bitmap's own width and height.
     */
    public static void nativeSetPhoto(Bitmap photo, int pos) {
        try {
            int width = photo.getWidth();
            int height = photo.getHeight();
            int[] row = new int[width];
            for (int i = 0; i < height; i++) {
                photo.getPixels(row, 0, width, 0, i, width, 1);
                NativeFunc.setRowPixels(pos, i, row);
            }
            android.util.Log.e("nativeSetPhoto na data", "" + photo);
        } catch (Exception ex) {
            ex.printStackTrace();
            android.util.Log.e("nativeSetPhoo error ", "" + ex.getMessage());
        }
    }


    /**
     * Reverse of nativeSetPhoto: fills photo from position pos row by row. setPixels needs a
     * mutable bitmap; an immutable one throws IllegalStateException, which is caught and logged
     * here.
     */
    public static void nativeGetPhoto(Bitmap photo, int pos) {
        try {
            int width = photo.getWidth();
            int height = photo.getHeight();
            int[] row = new int[width];
            for (int i = 0; i < height; i++) {
                NativeFunc.getRowPixels(pos, i, row);
                photo.setPixels(row, 0, width, 0, i, width, 1);
            }
            android.util.Log.e("nativeGetPhoto na data", "" + photo);

        } catch (Exception ex) {
            ex.printStackTrace();
            android.util.Log.e("nativeGetPhoto error", "" + photo);
        }
    }

}
