package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriToUrl {
    // A content Uri gives the file path of its MediaStore row; a file or scheme-less Uri gives
    // its own path.
    public static String get(Context context, Uri uri) {
        if (uri == null) return null;
        try {
            if ("content".equals(uri.getScheme())) {
                // DATA is the row's file path column. A row with no path, an empty result or a
                // failed query falls through to uri.getPath().
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    String path = null;
                    if (cursor.moveToFirst()) path = cursor.getString(0);
                    cursor.close();
                    if (path != null) return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a content Uri this is the path part of the Uri, not a file path.
        return uri.getPath();
    }
}
