/*
 * Keeps the current activity and the app's save folder in static fields for helpers that make
 * folders, open links and share photos. init must come first, since openBrowser starts activities
 * from the stored activity and createSaveFolder builds on saveFolderPath. Both share methods get
 * their send intent from getShareIntent, which turns a file path into a MediaStore content Uri.
 * One of them then pins the intent to the Instagram package; the other wraps it in a chooser.
 * openMarketStore is just openBrowser, and hasInternet defers to AppUtil.
 */
package com.prinotra.android.YouFace.libapi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

public class SysHelper {
    public static String TAG = "SysHelper";
    public static Activity activity;
    public static String saveFolderPath;

    // The save folder is <app files dir>/<appName>/, with a trailing '/'.
    public static void init(Activity act, String appName) {
        activity = act;
        File base = act.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is then used instead.
        if (base == null) base = act.getFilesDir();
        // With appName "Demo", the result is "<base>/Demo/".
        saveFolderPath = new File(base, appName).getAbsolutePath() + "/";
    }

    public static void createSaveFolder(String[] subFolders) {
        for (String sub : subFolders) {
            File dir = new File(saveFolderPath + sub);
            // mkdirs also creates missing parents, so "a/b" works in one call. A failure is only
            // logged, so callers cannot count on the folder existing. Each name is appended after
            // the trailing '/', so "thumbs" becomes "<base>/Demo/thumbs".
            if (!dir.exists() && !dir.mkdirs()) {
                Log.d(TAG, "# createSaveFolder failed: " + dir);
            }
        }
    }

    public static boolean hasInternet() {
        return AppUtil.hasInternet();
    }

    public static void openMarketStore(String marketUrl) {
        openBrowser(marketUrl);
    }

    public static void openBrowser(String url) {
        try {
            // A Uri that no installed app can handle throws ActivityNotFoundException; it is
            // caught, so the tap does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareToInstagram(Activity act, String filePath) {
        Intent intent = getShareIntent(act, filePath);
        // Pinning the package makes startActivity throw when Instagram is absent, and that
        // exception is what shows the toast below.
        intent.setPackage("com.instagram.android");
        try {
            act.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(act, "Instagram is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sharePhotoChooser(Activity act, String filePath) {
        try {
            act.startActivity(Intent.createChooser(getShareIntent(act, filePath), "Share photo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The photo goes out as its MediaStore content Uri, since a file:// Uri may not leave the
    // app. A file with no row yet gets one here, holding a copy of the file: the media store
    // does not let an app set a row's file path.
    private static Intent getShareIntent(Activity act, String filePath) {
        File file = new File(filePath);
        Uri uri = BitmapHelper.getContentUri(act, file);
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
            uri = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = act.getContentResolver().openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
