/*
 * Two static fields that any class can read and set, shared across the app.
 */
package com.Utility;

import android.net.Uri;

public class ImageUtill {
    public static boolean isFromGallery = false;
    public static Uri selectedImageUri;
}
