/*
 * Plain static fields with no logic: a Context, a Uri and a flag starting false.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.net.Uri;

public class util {
    public static Context global_contex;
    public static Uri uripath;
    public static boolean setfilter = false;
}
