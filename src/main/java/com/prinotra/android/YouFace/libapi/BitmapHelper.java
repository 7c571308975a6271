/*
 * Loads, transforms and saves the editor's bitmaps. Each bounded decode reads the image size
 * first, decodes with a power-of-two sample and then scales exactly to the fitted size. Every
 * decode goes through decode, which takes a byte array, a file path or a Uri. Results pass through
 * toMutable, so callers get mutable ARGB_8888 bitmaps or null. Uris are opened through the context
 * stored by init, or the application's when init has not run. The class also flips, rotates and
 * saves bitmaps as PNG, and maps files to MediaStore rows and Uris to paths.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.opencvtest.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapHelper {
    public static String TAG = "BitmapHelper";
    public static BitmapHelper instance;
    public static Context context;

    /**
     * Creates the instance on first call; the static methods here never use it.
     */
    public static BitmapHelper getInstance() {
        if (instance == null) instance = new BitmapHelper();
        return instance;
    }

    /**
     * Keeps the application context of ctx, so the static field does not hold the calling screen.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    // The context given to init, or the application's when no screen has called init yet.
    private static Context appContext() {
        return context != null ? context : MyApplication.getContext();
    }

    // Decodes fit within maxW x maxH and return mutable ARGB_8888 bitmaps, or null.
    public static Bitmap decodeBitmapFromURI(Uri uri, int maxW, int maxH) {
        return decodeBounded(uri, maxW, maxH);
    }

    public static Bitmap decodeBitmapFromFile(String path, int maxW, int maxH) {
        return decodeBounded(path, maxW, maxH);
    }

    public static Bitmap decodeBitmapFromData(byte[] data, int maxW, int maxH) {
        return decodeBounded(data, maxW, maxH);
    }

    /**
     * The caller picks the sample factor and no size bound applies; a failed decode gives null,
     * which toMutable passes through.
     */
    public static Bitmap decodeBitmapFromFile(String path, int sample) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            return toMutable(decode(path, opts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * src must be a byte array, a String path or a Uri; any other type throws ClassCastException
     * here, which is caught and gives null.
     */
    private static Bitmap decodeBounded(Object src, int maxW, int maxH) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight and decodes no pixels; a size of zero or
            // less means the source could not be read.
            opts.inJustDecodeBounds = true;
            decode(src, opts);
            int w = opts.outWidth, h = opts.outHeight;
            if (w <= 0 || h <= 0) return null;

            // Power-of-two sampling while the result stays at least the fitted size, then an
            // exact scale down to it.
            float scale = Math.min(1.0f, Math.min((float) maxW / w, (float) maxH / h));
            // New options, so the bounds-only flag from the first pass is not carried into the
            // real decode.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (opts.inSampleSize * 2 * scale <= 1.0f) opts.inSampleSize *= 2;
            Bitmap bmp = decode(src, opts);
            if (bmp == null) return null;

            // The min keeps rounding from going past the bound, and the max keeps at least one
            // pixel when the scale is tiny.
            int dw = Math.max(1, Math.min(maxW, Math.round(w * scale)));
            int dh = Math.max(1, Math.min(maxH, Math.round(h * scale)));
            // Scaling is done only when the sampled decode is still larger than the fitted size.
            if (bmp.getWidth() > dw || bmp.getHeight() > dh) {
                Bitmap scaled = Bitmap.createScaledBitmap(bmp, dw, dh, true);
                // createScaledBitmap can return the same bitmap, which must not be recycled then.
                if (scaled != bmp) bmp.recycle();
                bmp = scaled;
            }
            return toMutable(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap decode(Object src, BitmapFactory.Options opts) throws Exception {
        // Set on every options object passed in, so both decode passes and the sampled path ask
        // for mutable ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inMutable = true;
        if (src instanceof byte[]) {
            byte[] data = (byte[]) src;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        }
        if (src instanceof String) return BitmapFactory.decodeFile((String) src, opts);

        Uri uri = (Uri) src;
        // A Uri with no scheme is read as a plain file path.
        if (uri.getScheme() == null) return BitmapFactory.decodeFile(uri.getPath(), opts);
        InputStream in = appContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private static Bitmap toMutable(Bitmap bmp) {
        // When a copy is made the source is recycled, so callers must use only the returned
        // bitmap.
        if (bmp == null || (bmp.isMutable() && bmp.getConfig() == Bitmap.Config.ARGB_8888)) return bmp;
        Bitmap copy = bmp.copy(Bitmap.Config.ARGB_8888, true);
        bmp.recycle();
        return copy;
    }

    // mode 1 mirrors left-right, any other mode top-bottom; the source is kept.
    public static Bitmap getFlipBitmap(Bitmap src, int mode) {
        Matrix matrix = new Matrix();
        if (mode == 1) matrix.preScale(-1.0f, 1.0f);
        else matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    // Positive degrees turn the picture anticlockwise (left), as PhotoCrop's Rot L passes +90.
    public static Bitmap getRotate(Bitmap src, float degrees) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(-degrees);
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // flipH and flipV change the pixels of a mutable bitmap in place.
    public static void flipH(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bmp.getPixels(row, 0, w, 0, y, w, 1);
            // Swaps pixels from both ends towards the middle; the centre pixel of an odd-width row
            // stays put.
            for (int i = 0, j = w - 1; i < j; i++, j--) {
                int t = row[i];
                row[i] = row[j];
                row[j] = t;
            }
            bmp.setPixels(row, 0, w, 0, y, w, 1);
        }
    }

    public static void flipV(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] top = new int[w];
        int[] bottom = new int[w];
        // Swaps rows from the top and bottom inwards; the middle row of an odd height stays put.
        for (int i = 0, j = h - 1; i < j; i++, j--) {
            bmp.getPixels(top, 0, w, 0, i, w, 1);
            bmp.getPixels(bottom, 0, w, 0, j, w, 1);
            bmp.setPixels(bottom, 0, w, 0, i, w, 1);
            bmp.setPixels(top, 0, w, 0, j, w, 1);
        }
    }

    public static boolean saveBitmapPNG(Bitmap bmp, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isExistContentUri(Context ctx, File file) {
        return getContentUri(ctx, file) != null;
    }

    // The MediaStore image row of the file, or null when it has none.
    public static Uri getContentUri(Context ctx, File file) {
        try {
            // Matches the DATA column to the file's absolute path and builds the Uri from the
            // first row's _ID.
            Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
            if (cursor != null) {
                Uri uri = null;
                if (cursor.moveToFirst()) {
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
                cursor.close();
                return uri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAbsolutePathFromUri(Uri uri) {
        return UriToUrl.get(appContext(), uri);
    }
}
