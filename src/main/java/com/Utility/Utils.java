/*
 * Holds app-wide mutable state in public static fields that any class can read or overwrite; most
 * start null, zero or false, and name starts as "Name".
 */
package com.Utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;

public class Utils {
    public static String name="Name";
    public static String edttxt;
    public static Bitmap bits =null;
    public static LayoutInflater inflate=null;
    public static int positions=0;
    public static Dialog di=null;
    public static Context mmcontext;
    public static Matrix matrix;
    public static int addcount=0;
    public static boolean istext=false;
}
