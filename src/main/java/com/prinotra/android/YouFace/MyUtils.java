package com.prinotra.android.YouFace;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.prinotra.android.YouFace.libapi.UriToUrl;

import java.util.ArrayList;

public class MyUtils {
    // presets from filter.json / filter1.json, and the "none" look
    public static ArrayList<ArrayList<String>> formList = new ArrayList<ArrayList<String>>();
    /**
     * Like every static here, these are shared by all screens and are lost when the process ends.
     */
    public static ArrayList<ArrayList<String>> formList1 = new ArrayList<ArrayList<String>>();
    public static ArrayList<String> noneFilterArray = new ArrayList<String>();

    // the photo picked for the editor
    public static Uri seleceted_uri_path;
    public static ArrayList<Uri> uri = new ArrayList<Uri>();
    public static boolean isboolean;
    public static int bitmapWidth;

    // editor choices carried between bars
    public static String lastcolorcode;
    public static String blush_pattern;
    public static String eyelinePath;

    // album picker
    public static int albumPosition;
    public static String bucketName;
    public static int totalimg;
    public static String imgPath;
    public static int allPhotosCount;
    public static int selected;

    // screen size
    public static int w, h;

    // Largest power of two that keeps both sides at least the requested size.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000 x 3000 image asked for 1000 x 750 gives 4 and decodes to exactly 1000 x
        // 750; an image already within both sizes gives 1.
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        return UriToUrl.get(context, contentUri);
    }
}
