/*
 * Reads folder listings, bitmaps and raw bytes from the packaged assets through a static
 * AssetManager that loadHeader must set first; only getAssetImage uses the Context passed to it
 * instead. Each reader catches its own failure, prints the stack trace and gives an empty answer:
 * 0 for a count, null for an image or byte array, or the caller's list left as it was.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

// Serves the app's assets. Every path is relative to the assets root ("folder/file"), the same
// for listings, images and data.
public class ResMgr {
    public static String TAG = "ResMgr";
    public static AssetManager assets;

    public static void loadHeader(Context context) {
        assets = context.getApplicationContext().getAssets();
    }

    public static int getFilesCnt(String folder) {
        try {
            // A failed listing, or an AssetManager not yet set, ends in the catch and yields 0.
            return assets.list(folder).length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // Appends "folder/file" for each file of the folder, in name order.
    public static void getFolderFiles(String folder, List<String> out) {
        try {
            String[] names = assets.list(folder);
            // Plain String ordering, so "10.png" sorts before "9.png".
            Arrays.sort(names);
            for (String name : names) {
                out.add(folder + "/" + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getAssetImage(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap getBitmapPath(String path, int inSampleSize) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A value of 2 decodes each side at half size, so a 1000x800 image comes out 500x400.
            opts.inSampleSize = inSampleSize;
            InputStream in = assets.open(path);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getDataPath(String path) {
        try {
            InputStream in = assets.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports end of stream (-1); a 20,000-byte asset
            // takes reads of 8192, 8192 and 3616 bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getDataPath(String path, String folder) {
        // File name first, folder second: getDataPath("a.png", "img") reads "img/a.png".
        return getDataPath(folder + "/" + path);
    }
}
