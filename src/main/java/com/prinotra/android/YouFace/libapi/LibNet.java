package com.prinotra.android.YouFace.libapi;

/**
 * Network layer of the app. The app only calls init, which keeps the app tag; the remote
 * config server it would talk to is not part of this project, so nothing is fetched.
 */
public class LibNet {
    public static String TAG = "LibNet";
    public static String appTag;

    /**
     * Only stores the tag and logs it; the log line appears only if Log.init has already enabled
     * output.
     */
    public static void init(String tag) {
        appTag = tag;
        Log.d(TAG, "# LibNet::init " + tag);
    }
}
