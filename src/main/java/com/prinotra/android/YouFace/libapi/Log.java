/*
 * Routes the app's debug output to logcat and to short toasts, both gated by one static flag. init
 * sets that flag and the context that toasts use. d and debug write to logcat only while the flag
 * is on. showMsg posts its toast to the main looper, so it may be called from any thread.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Log {
    public static boolean enabled = false;
    public static Context context;

    // Output stays off until init enables it; d() may be called before init.
    public static void init(boolean enable, Context ctx) {
        enabled = enable;
        context = ctx;
    }

    public static void d(String tag, String msg) {
        // Concatenating with "" turns a null message into the text "null" before it reaches
        // logcat.
        if (enabled) android.util.Log.d(tag, "" + msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void showMsg(final String msg) {
        if (!enabled || context == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
