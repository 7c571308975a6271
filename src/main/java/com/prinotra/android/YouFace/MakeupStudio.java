package com.prinotra.android.YouFace;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.recyclerview.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import com.example.opencvtest.VerticalSeekBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.instaface.makeup.AdRequestHandler_Fb;
import com.instaface.makeup.R;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the makeup editor: panel and button references, the item lists shown in the
 * horizontal picker, and native ad loading.
 */
public class MakeupStudio extends Activity {

    public static String storeFile;
    /**
     * Static fields outlive this Activity instance and are shared by every instance.
     */
    public static MakeupStudio instance = null;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static boolean rateDialogShown = false;
    public static int mode = 1;
    public static boolean cosplayFirstRun = true;
    public static boolean makeupFirstRun = true;
    public static Activity activity;
    public static boolean showHints = true;
    public static boolean rateUspopup = false;
    public final int requestCodeOne = 5001;
    public final int requestCodeTwo = 5002;
    public final int requestCodeThree = 5003;
    public final int requestCodeFour = 5004;
    public final int requestCodeFive = 5005;
    private final int pinkColor = Color.rgb(242, 60, 121);
    private final int grayColor = Color.rgb(92, 92, 92);
    /**
     * Fixed at 50 entries; an index outside 0..49 throws.
     */
    public static boolean[] featureFlags = new boolean[50];

    public String currentLabel = "";
    public String savedFilePath = null;
    public String savedFileName = null;
    public int screenWidth = 0;
    public int canvasHeight = 0;
    public boolean faceDetected = false;
    /**
     * Room for 70 points stored as x,y pairs: 70 * 2 = 140 floats.
     */
    public float[] faceLandmarks = new float[70 * 2];

    public ViewGroup mainLayout;
    public ViewGroup editorLayout;
    public ViewGroup overlayPanelOne;
    public ViewGroup overlayPanelFour;

    private MakeupView makeupviewobg = null;
    private ViewGroup glowPanel = null;
    private ViewGroup decoBar = null;
    public boolean adloaded = true;
    private ViewGroup currentBar = null;
    private Drawable defaultBackground = null;

    private List<MakeupItem> items = new ArrayList<>();
    private boolean finished = false;

    private Bitmap previewBitmap = null;
    private boolean hasChanges = true;

    private List<ImageView> lockIcons = new ArrayList<>();

    private String cropAction = "cropPhoto";
    private String inputPath = "snapPhoto";
    private Uri imageUri = null;

    private ProgressDialog loadingDialog = null;
    private Dialog infoDialog = null;
    private boolean isEnabled = true;
    private String pendingName = "";
    String foldername = "";
    String clickMenu = "look";
    String[] tattooName;
    String[] textureData = {"abc", "abc1", "abc2", "abc3", "abc4",
            "abc5",};
    HorizontalScrollView demo;
    String[] blushPatternArray = {"xyz", "xyz1", "xyz2", "xyz3",};

    /**
     * Four corners as x,y pairs: 8 floats.
     */
    private float[] cornerCoords = new float[4 * 2];
    LinearLayout filterView;

    public static UnifiedNativeAd nativeAd;

    Context context;
    private ArrayList<String> listImages = new ArrayList<>();
    ArrayList<MakeupItem> lipcolorSet = new ArrayList<MakeupItem>();
    ArrayList<MakeupItem> bluserset = new ArrayList<MakeupItem>();
    private LinearLayout mmode;
    private ImageButton closeButton;
    private ImageButton cancelButton;
    private Button applyButton;
    private Button btnDetails;
    private TextView showValueText;
    private VerticalSeekBar intensitySeekBar2;
    private ViewGroup lipPanel;
    private ViewGroup cheekPanel;
    private ViewGroup eyePanel;
    private ViewGroup browPanel;
    private TextView compareText;
    private ViewGroup compareLayout;
    int[] color1 = new int[]{-14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992,
            -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454,
            -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190,
            -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
    private ViewGroup cosplayBar;
    private ViewGroup eyesBar;
    private ViewGroup lipsBar;
    private ViewGroup accessoryBar;
    private TextView titleText;
    private ViewGroup brushPanel;
    private ViewGroup contourPanel;
    private ViewGroup blushPanel;
    private ViewGroup botBrowBar;
    private ViewGroup botEyesBar;
    private ViewGroup botLipsBar;
    private ViewGroup hairPanel;
    private ViewGroup botJewelBar;
    private ViewGroup botFilterBar;
    private ViewGroup beautyBar;
    private ViewGroup botDecorBar;
    private ViewGroup botCosplayBar;
    private ViewGroup botEffectBar;
    private SeekBar intensitySeekBar;

    ImageView faceshape, eyebeg, eyeliner, eyewhere, hairstyle, earring, Look, eyelid, nackless, facepain, hat, shine, Teethwhite,
            bluse, hairband, foundation, noise, smoother, blamish, redeye, eyeebrow, eyecolor, eyetuner, eyebriten,
            eyeshadow, eyeleshesh, haircolor, Eye, Face, Mouth, LipColor, Hair, Accessaries, contour;

    TextView Option1, Option2;

    SeekBar seek_bar;

    ToggleButton redEyes;
    LinearLayout vEtredeye, seek_layout, vDecoBox, faceTool, accessories, texture;
    RecyclerView lipstickcolorhorizontal;

    ImageView noneImage;
    LinearLayout color;
    boolean redEyesBoolean;
    FrameLayout native_adcontainer;
    UnifiedNativeAdView adView_native;
    AdRequestHandler_Fb adRequestHandler_fb;
    ArrayList<Point> landmarks;
    private int dp2Px;
    private int dp2Px2;

    /**
     * Returns an empty array if listing fails, so callers build empty lists rather than handling
     * an exception.
     */
    private String[] getImage(String folderImage) {
        AssetManager am = getAssets();
        String asstList[] = new String[0];
        try {
            asstList = am.list(folderImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return asstList;
    }

    public void ApplyLips() {
        // Both lists are cleared even when the mode check below fails, so a non-mouth call leaves
        // them empty.
        lipcolorSet.clear();
        listImages.clear();
        if (clickMenu.equals("mouth")) {
            for (int i = 0; i < Helpers.lipColors.length; i++) {
                new MakeupItem(this);
                MakeupItem item = new MakeupItem(this);
                item.index = i;
                item.type = "Color";
                item.colorValue = Helpers.lipColors[i];
                item.thumbnail = null;
                lipcolorSet.add(item);
            }
            tattooName = getImage("lipcolor");

            for (int i = 0; i < tattooName.length; i++) {
                // AssetManager.list returns bare names, so the folder is prefixed to form a path
                // usable from the asset root.
                listImages.add("lipcolor" + "/" + tattooName[i]);
            }
            GogglesAdapter goggleadapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The click position indexes lipcolorSet, not listImages, so the item picked
                    // depends on both lists staying in the same order and length.
                    makeupviewobg.applyItem(lipcolorSet.get(position));
                }
            }, "lipcolorss");
            lipstickcolorhorizontal.setAdapter(goggleadapter);

        }
    }

    public void applyHair() {
        // lipcolorSet and listImages are shared with ApplyLips; rebuilding both keeps the click
        // handler reading the set that matches the current adapter.
        lipcolorSet.clear();
        listImages.clear();
        tattooName = getImage("hair");
        for (int i = 0; i < tattooName.length; i++) {
            listImages.add("hair" + "/" + tattooName[i]);
        }
        String fileName;
        for (int i = 0; i < listImages.size(); i++) {
            fileName = listImages.get(i);

            MakeupItem item = new MakeupItem(this);
            item.index = i;
            item.imagePath = fileName;
            lipcolorSet.add(item);
        }
        GogglesAdapter goggleadapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions line up here because each MakeupItem was built in the same loop order
                // as listImages, with index equal to its position.
                makeupviewobg.applyItem(lipcolorSet.get(position));
            }
        }, "eyeline");
        lipstickcolorhorizontal.setAdapter(goggleadapter);
    }

    public void shownative_ad() {
        AdLoader.Builder builder = new AdLoader.Builder(MakeupStudio.this, getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Only one native ad is kept in the static field, so the previous one is destroyed
                // before it is replaced.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // A fresh ad view is inflated for every loaded ad rather than reusing the last
                // one.
                adView_native = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.dialog11, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView_native);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // adloaded starts true, so it turns false only after a load failure.
                adloaded = false;
            }

        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        MediaView mediaView = adView.findViewById(R.id.ad_media);

        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            // INVISIBLE keeps the button's space in the layout, unlike the icon below, which uses
            // GONE and collapses.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
        com.google.android.gms.ads.VideoController vc = nativeAd.getVideoController();
    }

    class MakeupItem {

        public int index;
        public int colorValue;
        public Bitmap bitmap;
        public String imagePath;
        public String type;
        public String blush_pattern;
        public Bitmap thumbnail;
        public String colorCode;
        public boolean selected;

        /**
         * The studio argument is not stored; callers set every field directly after construction.
         */
        MakeupItem(MakeupStudio studio) {}

    }
}
