/*
 * Runs the start screen of a photo makeup app. onCreate starts crash reporting, ads and a consent
 * form, loads two JSON preset tables from assets into shared MyUtils lists, records the screen
 * size and the static instance, and then asks for storage read permission. Once that permission is
 * granted, initEnvironment sets up the helper libraries, copies the venus asset images and
 * frontalface.xml into the package's external data folder in a background task behind a loading
 * dialog, points the native code at that folder, and handles an incoming view or edit request.
 * Each menu button checks its own permissions with its own request code, and
 * onRequestPermissionsResult replays that button's action after a grant. A picked photo comes back
 * through onActivityResult, which writes an upright, scaled copy to mFileTemp before the editor
 * opens.
 */
package com.prinotra.android.YouFace;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Utility.ImageUtill;
import com.crashlytics.android.Crashlytics;
import com.example.opencvtest.MyApplication;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.instaface.makeup.AdRequestHandler_Fb;
import com.instaface.makeup.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prinotra.android.YouFace.libapi.AppShare;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.AssetItem;
import com.prinotra.android.YouFace.libapi.LibNet;
import com.prinotra.android.YouFace.libapi.Log;
import com.prinotra.android.YouFace.libapi.PrefSave;
import com.prinotra.android.YouFace.libapi.ResMgr;
import com.prinotra.android.YouFace.libapi.SysHelper;
import com.prinotra.android.YouFace.libapi.util;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spring.medial.controler.MediaGalleryController;

/**
 * Several members are static (instance, the screen size, mFileTemp, nativeAd) so that other
 * screens and the static dialog helpers here can reach them. They hold the values from the most
 * recent onCreate.
 */
public class AppMain extends Activity {
    /**
     * Request code used by requestRead for the single READ_EXTERNAL_STORAGE prompt. Case 1 of
     * onRequestPermissionsResult handles the answer by creating the folders and calling
     * initEnvironment.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    private Bitmap cachedBitmap = null;
    private Bitmap overlayBitmap = null;
    private Animation twinkleAnimation = null;  // new Animation for twinkling items

    /**
     * Set in onCreate before requestRead, because initEnvironment, cancelPushAlarm and
     * showLoadingDialog build their intents and dialogs from AppMain.instance rather than from
     * this.
     */
    public static AppMain instance ;
    /**
     * Passed negated to Log.init and read through isGold. When it is false, initEnvironment also
     * shows a beta message that includes the data path.
     */
    public static  boolean gold = true;
    /**
     * Filled from the display metrics in onCreate and used to size the help and promo dialogs.
     * Both stay 0 until the first onCreate has run.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Target of every decoded photo written by rotateImage. onCreate places it at the external
     * storage root when media is mounted and in the internal files directory otherwise.
     */
    public static File mFileTemp;
    public static DisplayImageOptions displayImageOptions = null;
    private long lastTimestamp = 0;
    private ProgressDialog progressDialog = null;
    public List<AssetItem> filterList = null;
    /**
     * Counts the resumes of this instance. onResume runs doActionFirstLaunch only while the count
     * is 0, and onCreate resets it, so that step runs once per created activity.
     */
    public int launchCount = 0;
    private Dialog loadingDialog = null;
    private ImageView topImageView;
    private ImageView bottomImageView;
    /**
     * Filenames found directly in the assets/venus folder. listImages holds the same names
     * prefixed with "venus/" at matching indices, and prepareFacialData pairs the two lists by
     * index.
     */
    private String[] tattooName;
    private ArrayList<String> listImages = new ArrayList<String>();
    /**
     * Storage pair checked by checkPermissions with code 100 and by checkGalleryPermissions with
     * code 102.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Built once, when the class loads, from the external storage root. initEnvironment creates
     * the folder with mkdirs if it is absent.
     */
    public static  String appFolder = Environment.getExternalStorageDirectory() + "/Beauty Camera Makeup/";
    UnifiedNativeAdView adView_native;
    /**
     * Starts true and turns false only when the native ad fails to load. showdialog attaches
     * adView_native only while this flag is true and the view exists.
     */
    public boolean adloaded = true;
    /**
     * Static, so it outlives the activity. shownative_ad destroys the previous ad before replacing
     * it.
     */
    public static UnifiedNativeAd nativeAd;
    FrameLayout native_adcontainer;
    AdRequestHandler_Fb adRequestHandler_fb;

    Context context;

    /**
     * Asks the gallery controller to load the photo albums with the application context. It is
     * called after storage permission is granted on the photo path.
     */
    void loadMedia(){
        new MediaGalleryController().loadGalleryPhotosAlbums(MyApplication.getContext());
    }
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started first, ahead of the ad, consent and file setup below.
        Fabric.with(this, new Crashlytics());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//For full screen display
        setContentView(R.layout.app_main);
        context = this;
        // The native ad is requested at creation so that it has time to load before back is
        // pressed and showdialog places it in the exit dialog.
        shownative_ad();
        // The handler receives both the context and the activity. It requests an interstitial,
        // shows a banner and a large native ad here, and the same instance shows the interstitial
        // on each menu tap.
        adRequestHandler_fb = new AdRequestHandler_Fb(context, AppMain.this);
        adRequestHandler_fb.requestIntrestial_handler(context);
        adRequestHandler_fb.bannerad(AppMain.this);
        adRequestHandler_fb.shownative_adlarge();

        // The listeners are bound here, but the clicks use fields such as instance that are set
        // further down. That works because a click can only arrive after onCreate returns.
        bindMenuButtons();

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        // If the URL cannot be built, privacyUrl stays null and is handed to the form builder as
        // null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form is kept in a field, not a local, because onConsentFormLoaded calls form.show()
        // once loading ends. The assignment completes before form.load() starts, so the field is
        // set by the time the callback runs. The form offers the personalized, non-personalized
        // and ad-free choices.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form.load();
        initialzeAutoFlipperview();
        // Lists assets/venus. On an IOException, getImage returns an empty array, the loop adds
        // nothing, and prepareFacialData then copies no venus files.
        tattooName = getImage("venus");
        for (int i = 0; i < tattooName.length; i++) {
            listImages.add("venus/" + tattooName[i]);
        }
        util.global_contex = getApplicationContext();

        // The shared lists are cleared before the two reads so that recreating the activity does
        // not append a second copy of every preset row.
        MyUtils.formList.clear();
        MyUtils.formList1.clear();
        MyUtils.noneFilterArray.clear();
        // readJsonFile fills formList from filter.json. readJsonFile1 then fills formList1 from
        // filter1.json and appends the default row to noneFilterArray.
        readJsonFile();
        readJsonFile1();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mFileTemp goes on external storage only when that storage reports MEDIA_MOUNTED. In any
        // other state the internal files directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        }
        else {
            mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
        }
        // Init some important variables
        Log.d("AppMain", "## onCreate... " + gold);
        // instance must be set before requestRead below, since initEnvironment and its helpers use
        // the static reference.
        instance = this ;
        // Log here is the libapi class, not android.util.Log, which is written out in full
        // wherever it is used. Log is told to run in non-gold mode when gold is false.
        Log.init(!gold, instance);
        forceUpdate = false;
        filterList = null;
        launchCount = 0;
        // The display size is read once per onCreate into the static fields used by the dialog
        // sizing code.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        PrefSave.getInstance();
        PrefSave.init(this); // Must init this first
        // Init helper class
        AppUtil.getInstance();
        android.util.Log.e("oncreate  Detect first","");
        AppUtil.init(this);
        LibNet.init("youface");
        // requestRead comes last so that instance, listImages and the preferences are ready when
        // it goes straight on to initEnvironment. If the permission is missing, it returns, and
        // initEnvironment waits for case 1 of onRequestPermissionsResult.
        requestRead();
    }

    /**
     * Returns the names directly inside the given asset folder, not full paths. On an IOException,
     * the empty array set first is returned.
     */
    private String[] getImage(String folder) {
        String[] filenames = new String[0];
        AssetManager assetManager = getAssets();
        try {
            // Get all filenames from "Assets" into a string array.
            filenames = assetManager.list(folder);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return filenames;
    }

    /**
     * Collects only the permissions not yet granted and requests just those, with code 100. It
     * returns true only when none were missing, so the photo button either proceeds at once or
     * waits for case 100.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }
    /**
     * Camera permission only, with request code 101, which routes the result to the
     * camera-makeup branch.
     */
    private boolean checkCameraPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : cameraPermissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 101);
            return false;
        }
        return true;
    }
    /**
     * Checks the same storage permissions as checkPermissions but with request code 102, whose
     * result opens the saved-photo gallery.
     */
    private boolean checkGalleryPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 102);
            return false;
        }
        return true;
    }
    /**
     * Copies one asset into the venus folder under the package's external data directory. The
     * folder is made with mkdir, which creates one level only, so the package folder must already
     * exist; the callers create it before initEnvironment runs. Files that already exist are left
     * alone, so each image is copied only on the first run.
     */
    private void copyFileAsset(String assetPath, String assetsname) {
        File file = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus/", assetsname);
        File parentFolder = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus");
        if (!parentFolder.exists()){
            parentFolder.mkdir();
        }

        if (!file.exists()) {
            try {
                // The stream is copied in 1024-byte chunks until read returns -1.
                InputStream in = getAssets().open(assetPath);
                OutputStream out = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int read = in.read(buff);
                while (read != -1) {
                    out.write(buff, 0, read);
                    read = in.read(buff);
                }

                out.close();
                in.close();
            } catch (IOException e) {
                // An IOException is only logged here, and the loop over listImages in
                // prepareFacialData goes on with the next file.
                android.util.Log.e("copy error", e.getMessage() + "");
            }
        }

    }

    /**
     * Same copy as copyFileAsset, but into the package folder itself. That is the folder
     * onFacialPrepared later hands to the native code as its cache folder.
     */
    private void copyFileAssetToDataFolder(String assetPath, String assetsname) {
        File file = new File("storage/emulated/0/Android/data/" + getPackageName() + "/", assetsname);
        if (!file.exists()) {
            try {
                InputStream in = getAssets().open(assetPath);
                OutputStream out = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int read = in.read(buff);
                while (read != -1) {
                    out.write(buff, 0, read);
                    read = in.read(buff);
                }

                out.close();
                in.close();
            } catch (IOException e) {
                android.util.Log.e("copy error", e.getMessage()+"");
            }
        }
    }


    /**
     * Reads filter.json whole. The value of available() on the asset stream is taken as the full
     * size, and a single read fills the buffer. Returns null on an IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("filter.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Builds one 35-string row for each entry of the "filter" array, in a fixed order that callers
     * index by position: name at 0, type at 1, eyebrow_clean at 18 and deco_coverid at 34.
     * getString throws JSONException for a missing key, which ends the whole read in the catch and
     * keeps the rows already added.
     */
    public void readJsonFile1() {
        try {
            JSONObject root = new JSONObject(loadJSONFromAsset1());
            JSONArray filterArray = root.getJSONArray("filter");
            for (int i = 0; i < filterArray.length(); i++) {
                JSONObject filterItem = filterArray.getJSONObject(i);
                String name = filterItem.getString("name");
                String type = filterItem.getString("type");
                String beauty_level = filterItem.getString("beauty_level");
                String filter_name = filterItem.getString("filter_name");
                String filter_val = filterItem.getString("filter_val");
                String face_vline = filterItem.getString("face_vline");
                String face_whiten = filterItem.getString("face_whiten");
                String eye_enlarge = filterItem.getString("eye_enlarge");
                String lipcolor_id = filterItem.getString("lipcolor_id");
                String lipcolor_val = filterItem.getString("lipcolor_val");
                String teeth_whiten = filterItem.getString("teeth_whiten");
                String blusher_tex = filterItem.getString("blusher_tex");
                String blusher_tid = filterItem.getString("blusher_tid");
                String blusher_val = filterItem.getString("blusher_val");
                String eyebrow_tex = filterItem.getString("eyebrow_tex");
                String eyebrow_tid = filterItem.getString("eyebrow_tid");
                String eyebrow_cid = filterItem.getString("eyebrow_cid");
                String eyebrow_val = filterItem.getString("eyebrow_val");
                String eyebrow_clean = filterItem.getString("eyebrow_clean");
                String eyelash_tex = filterItem.getString("eyelash_tex");
                String eyelash_tid = filterItem.getString("eyelash_tid");
                String eyelash_val = filterItem.getString("eyelash_val");
                String eyeline_tex = filterItem.getString("eyeline_tex");
                String eyeline_tid = filterItem.getString("eyeline_tid");
                String eyeline_val = filterItem.getString("eyeline_val");
                String eyedlid_tex = filterItem.getString("eyedlid_tex");
                String eyedlid_tid = filterItem.getString("eyedlid_tid");
                String eyedlid_val = filterItem.getString("eyedlid_val");
                String eyeshadow_tex = filterItem.getString("eyeshadow_tex");
                String eyeshadow_tid = filterItem.getString("eyeshadow_tid");
                String eyeball_tex = filterItem.getString("eyeball_tex");
                String eyeball_tid = filterItem.getString("eyeball_tid");
                String eyeball_val = filterItem.getString("eyeball_val");
                String deco_cover = filterItem.getString("deco_cover");
                String deco_coverid = filterItem.getString("deco_coverid");

                ArrayList<String> tempList1 = new ArrayList<>();
                tempList1.add(name);
                tempList1.add(type);
                tempList1.add(beauty_level);
                tempList1.add(filter_name);
                tempList1.add(filter_val);
                tempList1.add(face_vline);
                tempList1.add(face_whiten);
                tempList1.add(eye_enlarge);
                tempList1.add(lipcolor_id);
                tempList1.add(lipcolor_val);
                tempList1.add(teeth_whiten);
                tempList1.add(blusher_tex);
                tempList1.add(blusher_tid);
                tempList1.add(blusher_val);
                tempList1.add(eyebrow_tex);
                tempList1.add(eyebrow_tid);
                tempList1.add(eyebrow_cid);
                tempList1.add(eyebrow_val);
                tempList1.add(eyebrow_clean);
                tempList1.add(eyelash_tex);
                tempList1.add(eyelash_tid);
                tempList1.add(eyelash_val);
                tempList1.add(eyeline_tex);
                tempList1.add(eyeline_tid);
                tempList1.add(eyeline_val);
                tempList1.add(eyedlid_tex);
                tempList1.add(eyedlid_tid);
                tempList1.add(eyedlid_val);
                tempList1.add(eyeshadow_tex);
                tempList1.add(eyeshadow_tid);
                tempList1.add(eyeball_tex);
                tempList1.add(eyeball_tid);
                tempList1.add(eyeball_val);
                tempList1.add(deco_cover);
                tempList1.add(deco_coverid);
                MyUtils.formList1.add(tempList1);

            }

            // The default row is appended only after every entry has parsed, so a JSONException
            // skips it. It has 35 values in the same slot order as the formList1 rows: index 18
            // (eyebrow_clean) holds "100", and the other slots hold "0" or "none".
            MyUtils.noneFilterArray.add("none"); // name
            MyUtils.noneFilterArray.add("none"); // type
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("100");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("0");
            MyUtils.noneFilterArray.add("none");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same whole-file read as loadJSONFromAsset, for filter1.json.
     */
    public String loadJSONFromAsset1() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("filter1.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
    // for data reading in text file
    public void readJsonFile() {
        // Rows here have 36 strings: the same 35 slots as the formList1 rows, plus blush_color at
        // index 35. A missing key in any entry stops the read at that entry and keeps the earlier
        // rows.
        try {
            JSONObject root = new JSONObject(loadJSONFromAsset());
            JSONArray filterArray = root.getJSONArray("filter");
            for (int i = 0; i < filterArray.length(); i++) {
                JSONObject filterItem = filterArray.getJSONObject(i);
                String name = filterItem.getString("name");
                String type = filterItem.getString("type");
                String beauty_level = filterItem.getString("beauty_level");
                String filter_name = filterItem.getString("filter_name");
                String filter_val = filterItem.getString("filter_val");
                String face_vline = filterItem.getString("face_vline");
                String face_whiten = filterItem.getString("face_whiten");
                String eye_enlarge = filterItem.getString("eye_enlarge");
                String lipcolor_id = filterItem.getString("lipcolor_id");
                String lipcolor_val = filterItem.getString("lipcolor_val");
                String teeth_whiten = filterItem.getString("teeth_whiten");
                String blusher_tex = filterItem.getString("blusher_tex");
                String blusher_tid = filterItem.getString("blusher_tid");
                String blusher_val = filterItem.getString("blusher_val");
                String eyebrow_tex = filterItem.getString("eyebrow_tex");
                String eyebrow_tid = filterItem.getString("eyebrow_tid");
                String eyebrow_cid = filterItem.getString("eyebrow_cid");
                String eyebrow_val = filterItem.getString("eyebrow_val");
                String eyebrow_clean = filterItem.getString("eyebrow_clean");
                String eyelash_tex = filterItem.getString("eyelash_tex");
                String eyelash_tid = filterItem.getString("eyelash_tid");
                String eyelash_val = filterItem.getString("eyelash_val");
                String eyeline_tex = filterItem.getString("eyeline_tex");
                String eyeline_tid = filterItem.getString("eyeline_tid");
                String eyeline_val = filterItem.getString("eyeline_val");
                String eyedlid_tex = filterItem.getString("eyedlid_tex");
                String eyedlid_tid = filterItem.getString("eyedlid_tid");
                String eyedlid_val = filterItem.getString("eyedlid_val");
                String eyeshadow_tex = filterItem.getString("eyeshadow_tex");
                String eyeshadow_tid = filterItem.getString("eyeshadow_tid");
                String eyeball_tex = filterItem.getString("eyeball_tex");
                String eyeball_tid = filterItem.getString("eyeball_tid");
                String eyeball_val = filterItem.getString("eyeball_val");
                String deco_cover = filterItem.getString("deco_cover");
                String deco_coverid = filterItem.getString("deco_coverid");
                String blush_color = filterItem.getString("blush_color");

                ArrayList<String> tempList = new ArrayList<String>();
                tempList.add(name);
                tempList.add(type);
                tempList.add(beauty_level);
                tempList.add(filter_name);
                tempList.add(filter_val);
                tempList.add(face_vline);
                tempList.add(face_whiten);
                tempList.add(eye_enlarge);
                tempList.add(lipcolor_id);
                tempList.add(lipcolor_val);
                tempList.add(teeth_whiten);
                tempList.add(blusher_tex);
                tempList.add(blusher_tid);
                tempList.add(blusher_val);
                tempList.add(eyebrow_tex);
                tempList.add(eyebrow_tid);
                tempList.add(eyebrow_cid);
                tempList.add(eyebrow_val);
                tempList.add(eyebrow_clean);
                tempList.add(eyelash_tex);
                tempList.add(eyelash_tid);
                tempList.add(eyelash_val);
                tempList.add(eyeline_tex);
                tempList.add(eyeline_tid);
                tempList.add(eyeline_val);
                tempList.add(eyedlid_tex);
                tempList.add(eyedlid_tid);
                tempList.add(eyedlid_val);
                tempList.add(eyeshadow_tex);
                tempList.add(eyeshadow_tid);
                tempList.add(eyeball_tex);
                tempList.add(eyeball_tid);
                tempList.add(eyeball_val);
                tempList.add(deco_cover);
                tempList.add(deco_coverid);
                tempList.add(blush_color);
                MyUtils.formList.add(tempList);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true below Android M, or when the context or the array is null, without checking
     * anything. Otherwise it returns false at the first permission not granted. Example: on API 22
     * it returns true for any input.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Asks only for READ_EXTERNAL_STORAGE, with code 1. When the permission is already granted,
     * initEnvironment runs synchronously; otherwise the method returns, and the grant path in
     * onRequestPermissionsResult calls initEnvironment.
     */
    public void requestRead() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            return;
        } else {
            initEnvironment();
        }
    }


    public static boolean isGold() { return gold; }

    /**
     * Sets up the helper libraries, the save folders and the app folder, cancels the push alarm,
     * loads the twinkle animation, starts the asset copy and checks the launching intent. Several
     * paths run this again: requestRead, the photo and camera buttons, and grants 1, 100 and 101.
     * Each call therefore starts another copy task and replaces the loading dialog, and the copy
     * skips files already present.
     */
    public  void initEnvironment() {
        android.util.Log.e("initEnvironment facial Detect","");
        SysHelper.init(AppMain.this, "com.technoapp.android.YouFace");
        SysHelper.createSaveFolder(new String[]{"files", "downloads", "items"});
        BitmapHelper.getInstance();
        BitmapHelper.init(AppMain.this);
        ResMgr.loadHeader(AppMain.this);

        File file = new File(appFolder);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The push alarm is cancelled here as well as in doActionFirstLaunch. The twinkle
        // animation loaded next is the one showLoveAppDialog starts, so that dialog depends on
        // this method having run.
        cancelPushAlarm();

        // New twinkle animation for certain item
        twinkleAnimation = AnimationUtils.loadAnimation(AppMain.this, R.anim.twinkle);

        AppShare.getInstance();
        AppShare.init();
        // The depot first depends on gold, but the assignment that follows sets it to the internal
        // files directory in every case. prepareFacialData therefore always receives that path,
        // and the beta message still appears when gold is false.
        String dataDepot = getFilesDir().getAbsolutePath() + "/";
        if (!isGold()) {
            dataDepot = SysHelper.saveFolderPath + "files/";
        }
        dataDepot = getFilesDir().getAbsolutePath() + "/";
        prepareFacialData(dataDepot, true);
        if (!isGold()) {
            Log.showMsg("This is beta version! " + dataDepot);
        }

        // Runs last, after the copy task has started, so an external view or edit request opens
        // the editor while the copy goes on in the background.
        handleIncomingIntent();
    }

    // Go through the input intent
    // We currently accepts the following:
    // -- Sharing function from an external application.
    // -- Open the editor screen to edit a photo
    public void handleIncomingIntent() {
        // Nothing happens unless both the action and the MIME type are set; a plain launcher start
        // has no type. A non-image type closes the activity. For an image, VIEW and EDIT open the
        // editor and any other action is ignored. Example: SEND with image/jpeg does nothing here.
        try {
            Intent intentIncoming = getIntent();
            String action = intentIncoming.getAction();
            String mimeType = intentIncoming.getType();

            if (action != null && mimeType != null) {
                // We have something in the intent now... Check status
                MessageFormat.format("action = {0} . mineType = {1}",action, mimeType);

                if (!mimeType.startsWith("image/")) {
                    Toast.makeText(instance, "Action is not supported!", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else if (action.equals(Intent.ACTION_VIEW)) {
                    Toast.makeText(instance, "Action is  VIEW!", Toast.LENGTH_SHORT).show();
                    openEditorWithUri(intentIncoming);
                }
                else if (action.equals(Intent.ACTION_EDIT)) {
                    Toast.makeText(instance, "Action is  EDIT!", Toast.LENGTH_SHORT).show();
                    openEditorWithUri(intentIncoming);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("Error select photo:",e.getMessage()+"");
        }
    }

    // Open the editor screen with photo uri included in the caller intent
    public void openEditorWithUri(Intent intentIncoming) {
        try {
            // A missing data Uri leaves the activity as it is. After launching, the action is
            // cleared on the same Intent object that getIntent returns. Later calls of
            // handleIncomingIntent, one for each initEnvironment call, then see a null action and
            // do not open the editor again.
            Uri photoUri = intentIncoming.getData();
            if (photoUri != null) {
                Intent intentEditor = new Intent(instance, MakeupStudio.class);
                intentEditor.putExtra("CoMode","EXTERNAL");
                intentEditor.setData(photoUri);
                startActivity(intentEditor);
                intentIncoming.setAction(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("Error select photo:",e.getMessage()+"");
            finish();
        }
    }

    // Bind all menu buttons on the top and at the bottom
    public void bindMenuButtons() {
        // btAbout (view btMore) opens AppOptions through OpenOptionsListener, and btRate (view
        // ivPhotoCosplay) runs the rate action with the application context.
        ImageView btAbout = (ImageView) findViewById(R.id.btMore);
        btAbout.setOnClickListener(new OpenOptionsListener(AppMain.this));

        ImageView btRate = (ImageView) findViewById(R.id.ivPhotoCosplay);

        btRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDataClass.doRate(AppMain.this.getApplicationContext());
            }
        });


        // Photo flow: the interstitial shows first, then storage permission is checked with code
        // 100. When it is already granted, the folders are made parent first, because mkdir
        // creates one level only. Then initEnvironment runs, the albums load, and
        // DisplayPhotoActivity starts for RESULT_FROM_GALLERY. When it is not granted, case 100
        // repeats these steps after the grant.
        ImageView btPhoto = (ImageView) findViewById(R.id.ivPhotoMakeup);
        btPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adRequestHandler_fb.showInterstitial();
                boolean permission = false;
                permission = checkPermissions();
                if (permission) {

                    File file = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus/");
                    File parentFolder = new File("storage/emulated/0/Android/data/" + getPackageName());
                    if (!parentFolder.exists()){
                        parentFolder.mkdir();
                    }
                    if (file.exists()){

                    }else {
                        android.util.Log.e("aaaa","aaaaaa111");
                        file.mkdir();
                    }
                    initEnvironment();
                    loadMedia();
                    Intent intent = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                    startActivityForResult(intent, RESULT_FROM_GALLERY);

                }
            }
        });

        // The camera flow runs in a different order: the folders and initEnvironment come before
        // the CAMERA check, so they run even when the permission is then refused. The grant
        // arrives in case 101, which opens CameraMain in PH_MAKEUP mode.
        ImageView btCamera = (ImageView) findViewById(R.id.ivSelfieMakeup);
        btCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adRequestHandler_fb.showInterstitial();
                File file = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus/");
                File parentFolder = new File("storage/emulated/0/Android/data/" + getPackageName());
                if (!parentFolder.exists()){
                    parentFolder.mkdir();
                }
                if (file.exists()){

                }else {
                    android.util.Log.e("aaaa","aaaaaa111");
                    file.mkdir();
                }
                initEnvironment();
                boolean permission = false;
                permission = checkCameraPermissions();
                if (permission) {
                    Intent intent = new Intent(AppMain.this.getApplicationContext(), CameraMain.class);
                    intent.putExtra("CoMode", "PH_MAKEUP");
                    startActivity(intent);
                }
            }
        });

        // The gallery flow needs only the storage pair, checked with code 102. It opens
        // GalleryPhotos in Start mode without making folders or calling initEnvironment.
        ImageView btGallery = (ImageView) findViewById(R.id.ivGallery);
        btGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adRequestHandler_fb.showInterstitial();
                boolean permission = false;
              permission = checkGalleryPermissions();
                if (permission) {
                    Intent intent = new Intent(instance, GalleryPhotos.class);
                    intent.putExtra("Mode", "Start");
                    startActivity(intent);
                }
            }
        });
        // One second after binding, the first word of AppUtil.getRedSign() picks a button: IAP
        // selects btMore, Makeup the photo button and Cosplay the rate button. Any other prefix,
        // or an exception, selects none. The delay lets the views be laid out first, since
        // showRedSign does nothing while a button's width is 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String rblist = AppUtil.getRedSign();

                    if (rblist.startsWith("Random")) {
                        int val = new Random().nextInt();
                        val %= 3;
                    }

                    if (rblist.startsWith("IAP")) {
                        showRedSign(btAbout);
                    } else if (rblist.startsWith("Makeup")) {
                        showRedSign(btPhoto);
                    } else if (rblist.startsWith("Cosplay")) {
                        showRedSign(btRate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1000);
    }

    // Copy the facial data files from assets in the background
    public void prepareFacialData(String dataDepot, boolean decompress) {
        // The copy runs in an AsyncTask. onPreExecute shows the loading dialog on the UI thread,
        // doInBackground copies every venus image and frontalface.xml off that thread, and
        // onPostExecute closes the dialog and sets the native cache folder.
        Log.d("AppMain", "## prepareFacialData... " + dataDepot);
        new AsyncTask<Void, Void, Boolean>() {
            final String venusDir = dataDepot + "/venus/";
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppMain.this.showLoadingDialog("Loading...");
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // listImages and tattooName are parallel lists: index i pairs the asset path
                    // venus/<name> with the destination file name <name>.
                    for (int i = 0; i < listImages.size(); i++) {
                        copyFileAsset(listImages.get(i), tattooName[i]);
                    }

                    copyFileAssetToDataFolder("frontalface.xml", "frontalface.xml");
                    // copyFileAsset and copyFileAssetToDataFolder catch their own IOExceptions, so
                    // a failed file still leads to true here. False comes only from another kind
                    // of exception.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onFacialPrepared(result);
            }

            // Runs on the UI thread after the copy. The native cache folder is set to the package
            // data folder, which holds frontalface.xml and the venus subfolder.
            protected void onFacialPrepared(Boolean result) {
                super.onPostExecute(result);
                AppMain.this.dismissLoadingDialog();
                String absolutePath = "storage/emulated/0/Android/data/" + getPackageName();
                NativeFunc.setCacheFolder(absolutePath);
                android.util.Log.e("AppMain", "# Preparing all facial files DONE!");
            }
        }.execute();
    }
    /**
     * Single-argument overload that copies an asset into getExternalFilesDir(null) under the same
     * name, overwriting any existing file. On any exception it only prints the trace.
     */
    private void copyFileAsset(String assetName) {
        File file = new File(getExternalFilesDir(null), assetName);
        try {
            InputStream in = getAssets().open(assetName);
            OutputStream out = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int read;
            while ((read = in.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes a square of side dp2Px(15) anchored at the top-right corner of btn. The left margin
     * is the button's right edge minus the side, and the top margin is its top minus a quarter of
     * the side. Example: with a side of 45 px and a 200 px wide button at (100, 400), the margins
     * are (255, 389). A button not yet measured (width 0) is skipped.
     */
    public void showRedSign(View btn) {
        try {
            if (btn.getWidth() > 0) {
                int side = AppUtil.dp2Px(15);
                int[] location = new int[2];
                btn.getLocationOnScreen(location);
                int locX = location[0];
                int locY = location[1];
                int btnWidth = btn.getWidth();
                locX += btnWidth;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(side, side);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.setMargins(locX - side, locY-side/4, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("AppMain", "### onStart().....");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("AppMain", "### onPause().....");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("AppMain", "### onResume().....");
        try {
            // The first resume after onCreate runs doActionFirstLaunch, and every resume calls
            // refreshOnResume. launchCount is incremented after both branches, so later resumes
            // take the else path until onCreate resets the count.
            if (launchCount == 0) {
                doActionFirstLaunch();
                refreshOnResume();
                boolean hasInternet = AppUtil.hasInternet();
            }
            else {
                refreshOnResume();
                boolean hasInternet = AppUtil.hasInternet();
            }
            launchCount += 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each request code replays the action that requested it: 1 comes from requestRead, 100 from
     * the photo button, 101 from the camera button and 102 from the gallery button. Only
     * grantResults[0] decides, so for the storage pair the first permission in the request array
     * must be the one granted. A denial on codes 1 to 102 does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // 如果请求被取消，那么结果数组就是空的
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The folders are made parent first, before initEnvironment, because the mkdir
                    // in copyFileAsset cannot create two levels.
                    android.util.Log.d("TAG", "@@@ PERMISSIONS grant");
                    File file = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus/");
                    File parentFolder = new File("storage/emulated/0/Android/data/" + getPackageName());
                    if (!parentFolder.exists()){
                        parentFolder.mkdir();
                    }
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    initEnvironment();
                    loadMedia();
                } else {
                }
                return;

            // Same steps as the granted branch of the photo button, now that the request has been
            // approved.
            case 100:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File file = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus/");
                    File parentFolder = new File("storage/emulated/0/Android/data/" + getPackageName());
                    if (!parentFolder.exists()){
                        parentFolder.mkdir();
                    }
                    if (file.exists()){

                    }else {
                        android.util.Log.e("aaaa","aaaaaa111");
                        file.mkdir();
                    }
                    initEnvironment();
                    loadMedia();
                    Intent intent = new Intent(AppMain.instance, DisplayPhotoActivity.class);
                    startActivityForResult(intent, RESULT_FROM_GALLERY);
                }
                break;
            // Grant from the camera-makeup button: open the camera in "PH_MAKEUP" mode.
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File file = new File("storage/emulated/0/Android/data/" + getPackageName() + "/venus/");
                    File parentFolder = new File("storage/emulated/0/Android/data/" + getPackageName());
                    if (!parentFolder.exists()){
                        parentFolder.mkdir();
                    }
                    if (file.exists()){

                    }else {
                        android.util.Log.e("aaaa","aaaaaa111");
                        file.mkdir();
                    }
                    initEnvironment();
                    Intent intent = new Intent(this.getApplicationContext(), CameraMain.class);
                    intent.putExtra("CoMode", "PH_MAKEUP");
                    startActivity(intent);
                }

                break;
            // Only opens the gallery, with no folder or environment setup, matching the gallery
            // button.
            case 102:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(instance, GalleryPhotos.class);
                    intent.putExtra("Mode", "Start");
                    startActivity(intent);
                }
                break;
            default:
                // Codes 2001 and 2002 are handled in a nested switch under default. For 2001, an
                // empty result array throws inside the try and is only printed, and a denial shows
                // a toast and closes the activity. For 2002, a grant opens CameraMain without a
                // CoMode extra.
                switch (requestCode) {
                    case 2001:
                        try {
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(instance, "Permission granted!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(instance, "Permission rejected! Your app may not work properly!", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2002:
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(instance, "Permission granted!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(instance, CameraMain.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(instance, "Permission rejected! Your app may work improperly!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code only. For RESULT_FROM_GALLERY the result code is not
        // read; if the picker returns no data, data.getData() throws and the catch leaves the user
        // on this screen.
        android.util.Log.e("AppMain","# resultCode" + resultCode+",,,requestCode"+requestCode);
        switch (requestCode) {
            case RESULT_FROM_GALLERY:
                try {
                    // The shared flags are set before the editor starts, so it reads them as a
                    // gallery pick.
                    ImageUtill.isFromGallery = true;
                    MyUtils.isboolean = false;
                    ImageUtill.selectedImageUri = data.getData();
                    util.uripath =  ImageUtill.selectedImageUri;
                    // getRightAngleImage writes the upright, scaled copy to mFileTemp. The editor
                    // opens only when it returns a path; a failure has already shown a toast.
                    if (getRightAngleImage(MyUtils.getRealPathFromURI(getApplicationContext(), ImageUtill.selectedImageUri)) != null) {
                        startActivity(new Intent(this, MakeupStudio.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            // For the camera code, the data extra is read as a String Uri only on RESULT_OK, but
            // MakeupStudio opens in PH_MAKEUP mode for any result. Exceptions here are dropped.
            case CAMERA_REQUEST:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        MyUtils.seleceted_uri_path = Uri.parse((String) data.getExtras().get("data"));
                    }
                    Intent intent = new Intent(getApplicationContext(), MakeupStudio.class);
                    intent.putExtra("CoMode", "PH_MAKEUP");
                    startActivity(intent);


                } catch (Exception e) {

                }
                break;
        }
    }
    /**
     * Maps the EXIF orientation to degrees; values other than normal, undefined and the three
     * rotations fall to the default of 90. Returns the path of the upright photo on success and
     * null after showing a toast.
     */
    private String getRightAngleImage(String photoPath) {
        try {
            ExifInterface ei = new ExifInterface(photoPath);
            int degree = 0;
            // A photo with no orientation tag reads as ORIENTATION_NORMAL and so gets 0 degrees.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    degree = 0;
                    break;
                default:
                    degree = 90;
            }
            // Example: EXIF ROTATE_90 gives 90, and rotateImage then turns a landscape bitmap 90
            // degrees clockwise before saving it.
            return rotateImage(degree, photoPath);
        } catch (Exception e) {
            Toast.makeText(AppMain.this, "Error getting image, try again", Toast.LENGTH_LONG).show();
            return null;
        }
    }
    /**
     * Decodes the photo twice: first only the bounds, to choose inSampleSize against MyUtils.w and
     * MyUtils.h - 100, then the scaled pixels. A degree of 0 or less writes just the scaled JPEG
     * to mFileTemp and returns the source path; otherwise the rotated copy goes to mFileTemp and
     * its path is returned.
     */
    private String rotateImage(final int degree, final String path) {
        // Upright photos still go through the decode and compress steps, so mFileTemp always holds
        // a scaled JPEG of the chosen photo. The caller gets the source path back and only checks
        // it for null.
        if (degree <= 0) {
            try{
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are allocated, so the sample size can be chosen before the real decode.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);


                // Slightly Reduce Image Resolution here based on requirement
                bounds.inSampleSize = MyUtils.calculateInSampleSize(bounds, MyUtils.w, MyUtils.h-100);
                bounds.inJustDecodeBounds = false;

                // Second decode, which uses the chosen inSampleSize carried by the same Options
                // object.
                Bitmap b = BitmapFactory.decodeFile(path, bounds);

                FileOutputStream out = new FileOutputStream(mFileTemp);
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                return  path;
            }
            catch (Exception e){
                Toast.makeText(AppMain.this, "Error getting image, try again", Toast.LENGTH_LONG).show();
                return null;
            }

        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Same two-step decode as the upright branch, so both branches produce a bitmap at the
            // same scale.
            BitmapFactory.decodeFile(path, bounds);


            // Slightly Reduce Image Resolution here based on requirement
            bounds.inSampleSize = MyUtils.calculateInSampleSize(bounds, MyUtils.w, MyUtils.h-100);
            bounds.inJustDecodeBounds = false;

            Bitmap b = BitmapFactory.decodeFile(path, bounds);

            FileOutputStream out = new FileOutputStream(mFileTemp);
            // This first write holds the scaled, unrotated image. The file is reopened by the next
            // FileOutputStream, which truncates it, so only the later write remains.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                Matrix matrix = new Matrix();
                // The rotation is applied only to landscape bitmaps; portrait ones are written
                // unrotated.
                if (b.getWidth() > b.getHeight()) {
                    matrix.setRotate(degree);
                    // createBitmap with the matrix returns a new bitmap, with width and height
                    // swapped for 90 or 270 degrees; filter true smooths the resampled pixels.
                    // Example: sampling to 1000x750 with degree 90 gives 750x1000.
                    b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                            matrix, true);
                }
                out = new FileOutputStream(mFileTemp.getAbsolutePath());
                // The extension is taken from the last path segment; for "a/b/photo.JPG" it is
                // "JPG", matched without regard to case. Any other extension is written as JPEG.
                String ext = path.substring(path.lastIndexOf("/") + 1);
                String extension = ext.substring(ext.lastIndexOf(".") + 1);
                // The scaled and rotated copy goes to mFileTemp; the source photo is left as it is.
                if (extension.equalsIgnoreCase("png")) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                out.flush();
                out.close();

               // The rotated branch returns the path of mFileTemp, whereas the upright branch
               // returns the source path.
               return  mFileTemp.getAbsolutePath();
        }
        catch (Exception e) {
            Toast.makeText(AppMain.this, "Error getting image, try again", Toast.LENGTH_LONG).show();
            return null;
        }
    }
    /**
     * Request code for DisplayPhotoActivity, used by the photo button and by grant 100, and
     * matched in onActivityResult.
     */
    public static final int RESULT_FROM_GALLERY = 12;

    /**
     * Request code matched in onActivityResult for a camera result that carries a Uri string in
     * its data extra.
     */
    private  static  final int CAMERA_REQUEST = 1888;

    /**
     * Static, so any screen can open it with its own context. Its size is the screen minus
     * dp2Px(10) on each side and dp2Px(50) above and below. Example: a 1080x1920 screen with 30 px
     * and 150 px margins gives 1020x1620. screenWidth and screenHeight must already have been set
     * by onCreate.
     */
    public static void showHelpTipsDialog(Context context) {
        Log.d("AppMain", "## showTipsDialog ... ");
        final Dialog d = new Dialog(context, R.style.dialog_style);
        d.setContentView(R.layout.help_tips_dialog);

        Button btClose = (Button) d.findViewById(R.id.btTopX);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        int dWidth = AppUtil.dp2Px(10);
        int dHeight = AppUtil.dp2Px(50);
        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        lp.width = screenWidth - 2 * dWidth;
        lp.height = screenHeight - 2 * dHeight;
        d.getWindow().setAttributes(lp);
        d.show();
    }

    // Check important info from hidden preferences...
    public void doActionFirstLaunch() {
        // Keeps three counters in preferences: total launches, consecutive offline launches, and
        // how many times the offline limit was hit while still offline.
        Log.d("AppMain", "## doActionFirstLaunch... ");
        try {
            int offlineCount = 0, forceCount = 0;
            cancelPushAlarm();  // Always cancel push alarm first.

            offlineCount = PrefSave.getInt("App_Offline_Count", 0);
            forceCount = PrefSave.getInt("App_ShowForce_Count", 0);
            int launchCount = PrefSave.getInt("App_Launch_Total", 0);
            long nowTime = System.currentTimeMillis();
            // Get saved install event timestamp.
            long installTime = PrefSave.getLong("App_Install_Time", nowTime);
            long deltaTimeInMs = nowTime - installTime;
            long days = deltaTimeInMs / 1000 / 86400;
            boolean hasInternet = AppUtil.hasInternet();

            // Any online launch clears both offline counters, and an offline launch adds one to
            // offlineCount.
            if (hasInternet) {
                offlineCount = 0;
                forceCount = 0;
            } else {
                offlineCount += 1;
            }
            launchCount += 1;
            PrefSave.setInt("App_Launch_Total", launchCount);
            PrefSave.setInt("App_Offline_Count", offlineCount);
            // Connectivity is read again here instead of reusing hasInternet. Example: the 20th
            // offline launch in a row brings offlineCount to 20, so forceCount rises to 1 and the
            // update dialog appears. Once forceCount reaches 5, forceUpdate turns on and the
            // dialog offers only Quit.
            if (offlineCount >= 20 && !AppUtil.hasInternet())
                forceCount += 1;
            PrefSave.setInt("App_ShowForce_Count", forceCount);

            // Also check other data...
            if (installTime == nowTime) {
                PrefSave.setLong("App_Install_Time", nowTime);
            }

            // Also use event to decide which dialog to show
            if (offlineCount >= 20) {
                if (forceCount >= 5)
                    forceUpdate = true;
                showUpdateDialog();
            }
            else if (AppUtil.hasInternet() && (launchCount % 15) != 0) {
                int remainder = launchCount % 7;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Only valid APK should run normally
    public void checkValidApp() {
        Log.d("AppMain", "## checkValidApp...");
        // The signature check runs off the UI thread and ends the app through exitApp when no
        // signature hash matches.
        Thread thread = new SignatureCheckThread(AppMain.this);
        thread.start();
    }

    // Cancel all pending push alarms...
    public void cancelPushAlarm() {
        try {
            // AlarmManager cancels only an alarm whose PendingIntent matches this one, that is, a
            // broadcast to PushReceiver with request code 12345. AppMain.instance is used here;
            // onCreate sets it before initEnvironment or onResume can call this method.
            Intent intent = new Intent(AppMain.instance, PushReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(AppMain.instance, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) AppMain.instance.getSystemService(ALARM_SERVICE);
            am.cancel(sender);   // Cancel current alarm first
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Check the global flag
    public void checkGoldFlag() {
        boolean goldFlag = AppMain.gold;
    }

    // Be sure to exit app
    public void exitApp() {
        // The steps run in order: the native side is told to exit, the activity finishes, and then
        // the process is killed. Any exception stops the sequence at that point and is printed.
        try {
            checkGoldFlag();   // Check this every time
            NativeFunc.exit();
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Global alert dialog
    public static void showAlertDialog(Context context, String title, String msg) {
        // Static one-button alert. The top close button and the OK button, relabelled Close, both
        // dismiss it; No and Cancel are hidden.
        final Dialog d = new Dialog(context, R.style.dialog_style);
        d.setContentView(R.layout.app_dialog);

        TextView tvTitle = (TextView) d.findViewById(R.id.tvTitle);
        TextView tvMsg = (TextView) d.findViewById(R.id.tvMessage);
        tvTitle.setText(title);
        tvMsg.setText(msg);
        Button btClose = (Button) d.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        Button btOK = (Button) d.findViewById(R.id.btOK);
        btOK.setText("Close");
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        Button btNo = (Button) d.findViewById(R.id.btNo);
        btNo.setVisibility(View.GONE);

        Button btCancel = (Button) d.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.GONE);
        d.show();
    }

    public void showLoveAppDialog() {

        // Uses AppMain.instance and twinkleAnimation, which initEnvironment loads. Yes dismisses
        // the dialog and opens the store page for the fixed package id; No only dismisses.
        final Dialog d = new Dialog(AppMain.instance, R.style.dialog_style);
        d.setContentView(R.layout.loveapp_dialog);

        ImageView ivStarLove = (ImageView) d.findViewById(R.id.ivStarLove);
        ivStarLove.startAnimation(twinkleAnimation);

        Button btNo = (Button) d.findViewById(R.id.btNo);
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        Button btYes = (Button) d.findViewById(R.id.btOK);
        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();

                String appUrl = "market://details?id=com.prinotra.android.YouFace";
                SysHelper.openMarketStore(appUrl);
            }
        });
        d.show();
    }

    // Force update for a limited times
    public boolean forceUpdate = false;

    // To show a confirm dialog for force update
    public void showUpdateDialog() {
        // The dialog is built with setCancelable(false), so back does not close it. When
        // forceUpdate is true, the message is cleared and Update is hidden, which leaves Quit, and
        // Quit finishes the activity. Otherwise Update dismisses the dialog and shows a toast that
        // depends on connectivity.
        String msg = "You have not update the app for a long time. Some features were out of date and may not work properly any more. Do you want to check for update now?";
        if (forceUpdate) msg = null;

        final Dialog d = new Dialog(AppMain.instance, R.style.dialog_style);
        d.setContentView(R.layout.app_dialog);
        d.setCancelable(false);

        TextView tvTitle = (TextView) d.findViewById(R.id.tvTitle);
        TextView tvMsg = (TextView) d.findViewById(R.id.tvMessage);
        tvTitle.setText(" Checking for Update");
        tvMsg.setText(msg);
        Button btClose = (Button) d.findViewById(R.id.btClose);
        btClose.setVisibility(View.GONE);

        if (forceUpdate) {
            Button btOK = (Button) d.findViewById(R.id.btOK);
            btOK.setVisibility(View.GONE);
        } else {
            Button btOK = (Button) d.findViewById(R.id.btOK);
            btOK.setText("Update");
            btOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();

                    //check internet is or not
                    boolean internet=AppUtil.hasInternet();
                    if(internet){
                        Toast.makeText(AppMain.instance, "Updated Successfully!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(AppMain.instance, "Not Internet connection", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        Button btNo = (Button) d.findViewById(R.id.btNo);
        btNo.setText("Quit");
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMain.this.finish();
            }
        });

        Button btCancel = (Button) d.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.GONE);
        d.show();
    }

    // To show a confirm dialog for a new version
    public void showNewVersionDialog(String msg, final String linkUrl, String forceUpdate) {
        final Dialog d = new Dialog(AppMain.this, R.style.dialog_style);
        d.setContentView(R.layout.app_dialog);

        TextView tvTitle = (TextView) d.findViewById(R.id.tvTitle);
        TextView tvMsg = (TextView) d.findViewById(R.id.tvMessage);
        tvTitle.setText("New version");
        tvMsg.setText(msg);

        Button btClose = (Button) d.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        Button btOK = (Button) d.findViewById(R.id.btOK);
        btOK.setText("Update");
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (linkUrl.startsWith("http://"))
                    SysHelper.openBrowser(linkUrl);
                else if (linkUrl.startsWith("market://"))
                    SysHelper.openMarketStore(linkUrl);
                else
                    SysHelper.openMarketStore("market://details?id=com.prinotra.android.YouFace");
                d.dismiss();
            }
        });

        Button btNo = (Button) d.findViewById(R.id.btNo);

        Button btCancel = (Button) d.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.GONE);

        if (forceUpdate.equals("1")) {  // Force update. No close button and quit button here.
            btClose.setVisibility(View.GONE);
            btNo.setText("Quit");
            btNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMain.this.finish();
                }
            });
        } else {  // Only cancel button here.
            btNo.setText("Later");
            btNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
        }
        d.show();
    }

    /**
     * The dialog takes ownership of bmPromo. Both the close button and a tap on the image recycle
     * it, so a caller must not draw it again after either one.
     */
    public void showXPromoDialog(final Bitmap bmPromo, final String appId) {
        Log.d("AppMain", "## showXPromoApp ... ");
        try {
            final Dialog d = new Dialog(AppMain.this, R.style.dialog_style);
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewGroup dialogView = (ViewGroup)inflater.inflate(R.layout.xpromo_dialog, null);

            int dWidth = AppUtil.dp2Px(40);
            int dHeight = AppUtil.dp2Px(100);
            // Fits the bitmap into the screen minus dp2Px(40) and dp2Px(100) while keeping its
            // aspect ratio. The width is first derived from the height; if that is too wide, the
            // height is derived from the width instead. Example: on a 1080x1920 screen with 120 px
            // and 300 px margins, a 600x800 bitmap has 960x1620 available; newWidth 1215 exceeds
            // 960, so the height becomes 1280 and the view is 960x1280.
            int width = screenWidth - dWidth;
            int height = screenHeight - dHeight;
            int newWidth = (int) (height / (float) bmPromo.getHeight() * bmPromo.getWidth());
            if (newWidth > width) {  // Use width
                height = (int) (width / (float) bmPromo.getWidth() * bmPromo.getHeight());
            } else {  // Use height
                width = newWidth;
            }

            d.addContentView(dialogView, new ViewGroup.LayoutParams(width, height));

            Button btClose = (Button) d.findViewById(R.id.btClose);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bmPromo.recycle();

                    d.dismiss();
                }
            });

            ImageView ivPromo = (ImageView) d.findViewById(R.id.ivPromo);
            ivPromo.setImageBitmap(bmPromo);
            ivPromo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bmPromo.recycle();

                    d.dismiss();

                    SysHelper.openMarketStore("market://details?id=" + appId);
                }
            });

            d.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Show a loading dialog with a custom frame animation
    public void showLoadingDialog(String loadingMessage) {
        try {
            // Any dialog still showing is dismissed first, so repeated initEnvironment runs leave
            // one dialog on screen. The 20 frames take 560 ms and then 620 ms, 1180 ms per loop,
            // and repeat because one-shot is off. The user cannot cancel the dialog, so it closes
            // only through dismissLoadingDialog or another showLoadingDialog.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            loadingDialog = new Dialog(AppMain.instance, R.style.dialog_style);
            loadingDialog.setContentView(R.layout.loading_dialog);
            AnimationDrawable ad = new AnimationDrawable();
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_000), 10);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_001), 50);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_002), 30);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_003), 70);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_004), 90);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_005), 70);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_006), 50);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_007), 30);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_008), 90);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_009), 70);

            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_010), 50);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_011), 70);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_012), 90);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_013), 30);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_014), 50);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_015), 90);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_016), 70);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_017), 50);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_018), 90);
            ad.addFrame(AppMain.this.getResources().getDrawable(R.drawable.loading_019), 30);

            ad.setOneShot(false);
            ImageView ivLoading = (ImageView) loadingDialog.findViewById(R.id.imageView);
            ivLoading.setImageDrawable(ad);
            ad.start();
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was ever created or when it is already hidden.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }
    }

    /**
     * Holds an activity reference, and its onClick has an empty body.
     */
    class NoOpClickListener implements View.OnClickListener {
        final AppMain activity ;
        NoOpClickListener(AppMain activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Starts AppOptions through the stored activity, with the static instance as the intent's
     * context. A failure to start is printed and ignored.
     */
    class OpenOptionsListener implements View.OnClickListener {
        final AppMain activity ;
        OpenOptionsListener(AppMain activity) {
            this.activity = activity;
        }
        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent(instance, AppOptions.class);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hashes each signing certificate of the fixed package with SHA-1 ("SHA" is its standard
     * alias), Base64-encodes the digest and compares the result with the k_AppKeyHash string.
     * Base64.DEFAULT ends its output with a newline, which trim removes before equals. sig stays
     * null when nothing matches or any exception occurs, and exitApp then runs on this thread.
     */
    class SignatureCheckThread extends Thread {
        final AppMain activity ;
        SignatureCheckThread(AppMain activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // To be sure App's signature is OK...
            Integer sig = null;
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(
                        "com.prinotra.android.YouFace",
                        PackageManager.GET_SIGNATURES);
                String appKeyHash = AppUtil.getKeyValue(R.string.k_AppKeyHash);
                Log.d("AppMain", "appHash: " + appKeyHash);
                for (Signature signature : info.signatures) {
                    MessageDigest md;
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    Log.d("AppMain", "keyHash: " + keyHash);  // Always Align with "appHash"
                    if (appKeyHash.equals(keyHash.trim())) {
                        sig = 1;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sig == null) { // This is not a valid app key. Exit immediately.
                Log.d("AppMain", "Not valid APK...");
                activity.exitApp();
            }
        }
    }

    // Refresh hook called on every resume
    private void refreshOnResume() {
    }

    // Init function for autoflipview
    public void initialzeAutoFlipperview() {
    }

    /**
     * Assigned in onCreate before load() is called, so the loaded callback can show it.
     */
    ConsentForm form;

    /**
     * Requests one native ad with the admob_native_id string. On success, the previous static
     * nativeAd is destroyed, and the new ad is bound into a freshly inflated dialog11 view, which
     * adView_native holds for showdialog. On failure only adloaded turns false. Before either
     * callback, adView_native is null and the exit dialog shows no ad.
     */
    public void shownative_ad(){
        final com.google.android.gms.ads.AdLoader.Builder builder = new
                com.google.android.gms.ads.AdLoader.Builder(AppMain.this, AppMain.this.getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            // OnUnifiedNativeAdLoadedListener implementation.
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                adView_native = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.dialog11, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView_native);
            }
        });
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adloaded = false;
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * The asset views are registered with the ad view first and filled afterwards, and setNativeAd
     * comes last, once every asset view is set. A missing call to action or advertiser is made
     * INVISIBLE, which keeps its space, while a missing icon is made GONE.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView)
                adView.findViewById(R.id.ad_media));
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        // Get the video controller for the ad.
        nativeAd.getVideoController();
    }
    /**
     * Exit dialog shown on back. The native container is emptied, and then the preloaded ad view
     * is moved in. A View can have only one parent, so the ad view is first removed from the
     * container of any earlier dialog; otherwise addView would throw.
     */
    public void showdialog(){
        final Dialog d = new Dialog(AppMain.this);
        d.setContentView(R.layout.addialog);
        TextView diaa=(TextView)d.findViewById(R.id.diaa);
        ImageView noo=(ImageView)d.findViewById(R.id.noo);
        ImageView n11=(ImageView)d.findViewById(R.id.n11);
        ImageView yess=(ImageView)d.findViewById(R.id.yess);

        native_adcontainer =(FrameLayout) d.findViewById(R.id.native_container);

        native_adcontainer.removeAllViews();
        if(adloaded) {
            if(adView_native!=null) {
                if (adView_native.getParent() != null) {
                    ((ViewGroup) adView_native.getParent()).removeView(adView_native);
                }
                native_adcontainer.addView(adView_native);
            }
        }

        n11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        // yess sends the task to the back and finishes the activity, while n11 only dismisses the
        // dialog.
        yess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                moveTaskToBack(true);
                finish();
            }
        });

        // Opens the developer page in its own document task with no history. If no activity can
        // handle that intent, the same URL is tried again with a plain VIEW intent.
        noo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();

                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                }
            }
        });

        d.show();
    }
    /**
     * super is not called, so back never closes the activity directly; the user leaves through the
     * exit button of the dialog.
     */
    @Override
    public void onBackPressed() {
        showdialog();
    }
}
