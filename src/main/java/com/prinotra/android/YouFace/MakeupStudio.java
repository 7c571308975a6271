/*
 * Runs the photo makeup editor. It decodes the chosen photo off the main thread, hands it to the
 * native layer through Helpers.nativeInitPhoto, shows it in a MakeupView and runs
 * NativeFunc.facialDetect to fill faceLandmarks before any tool is used. Most tool buttons follow
 * one path: set clickMenu, put the view and the native editor into a numbered mode, rebuild the
 * shared listImages and listItems, and attach a new GogglesAdapter whose taps call
 * makeupView.applyItem. A second path goes through switchEditMode and the init*Bar tasks, which
 * refill the items list in the background and let populateBar build tappable views into barItems.
 * Saving merges decorations into the bitmap, writes a PNG under AppMain.appFolder and asks the
 * media scanner to index it. onCreate must set the static instance before initViews, because
 * MakeupView and the bar views are built with it, and AllfindviewByid must run before any
 * highlight method.
 */
package com.prinotra.android.YouFace;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.Utility.Utils;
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
import com.prinotra.android.ShareActivity;
import com.prinotra.android.YouFace.libapi.AppShare;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.ResMgr;
import com.prinotra.android.YouFace.libapi.SysHelper;
import com.prinotra.android.YouFace.libapi.UriToUrl;
import com.prinotra.android.YouFace.libapi.util;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity hosting the makeup editor: panel and button references, the item lists shown in the
 * horizontal picker, and native ad loading.
 *
 * Activity hosting the makeup editor. It publishes itself through the static instance and activity
 * fields so other classes can reach it. The bottom bar is driven by clickMenu together with the
 * colour and texture tabs.
 *
 * Editor screen whose bottom tabs switch the makeup view, the native editor and the shared
 * horizontal list between looks, makeup, beauty, accessories, hair, lips and eyes.
 *
 * Activity that binds the makeup, accessory, costume and beauty menus and slides option panels in
 * and out by animating their width.
 *
 * Activity hosting the makeup menus. Each menu button handler reuses the same fields (the two
 * lists, the strip, the tab views), so only the most recent handler's content is ever shown.
 *
 * Activity that wires the makeup, effect, beauty and share menus to MakeupView and NativeFunc, and
 * shows the exit dialog with an optional native ad.
 *
 * This activity hosts the makeup editor. The static instance is used as the Context for toasts and
 * helper calls.
 *
 * Activity that edits makeup one face area at a time. The fields below are shared by every area's
 * handler: each handler rebuilds listImages and listItems and repoints the same RecyclerView, so
 * only the last area opened owns them.
 *
 * Every bar loader refills the shared items list and then calls populateBar, so only one bar's
 * items exist at a time.
 *
 * Button background states for the makeup categories and the makeup item holder.
 */
public class MakeupStudio extends Activity {

    /**
     * Static copy of the last savedFilePath, written by saveInBackground on every save, so the
     * path stays readable for as long as the process lives.
     */
    public static String storeFile;
    /**
     * Static fields outlive this Activity instance and are shared by every instance.
     *
     * The share handlers and the offline toast use this static reference as their Context.
     *
     * The save and load tasks use this static reference as their Context for toasts, sharing and
     * Uri lookup.
     *
     * Child views are built with this context, so it must be set before populateBar runs.
     */
    public static MakeupStudio instance = null;
    /**
     * Assigned in onCreate from the default preferences of the application context. In this class
     * only the rateUspopup flag is read from it.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static boolean rateDialogShown = false;
    /**
     * Static, so it outlives the activity. onCreate resets it to 1 and sets it to 2 only when the
     * CoMode extra is "PH_COSPLAY".
     *
     * Static, so the value is shared by every instance of this activity and survives it; it is
     * read when the tabs are set up and on each eye-tab click.
     *
     * Read by isFeatureLocked: 2 and 1 pick different lock checks, and any other value unlocks.
     *
     * 2 means cosplay to updateSharedFeature, while 1 means makeup to loadItems. Any other value
     * counts as makeup in the first and cosplay in the second.
     */
    public static int mode = 1;  //1=makeup, 2=cosplay
    /**
     * Cleared by setFirstFilter once the looks bar has been built in cosplay mode.
     */
    public static boolean cosplayFirstRun = true;
    /**
     * Cleared by setFirstFilter once the looks bar has been built in makeup mode, and by loadImage
     * when the photo arrives with the path "EXTERNAL".
     */
    public static boolean makeupFirstRun = true;
    /**
     * Set to this activity in onCreate, for code that reaches the running activity through a
     * static field.
     */
    public static Activity activity;
    public static boolean showHints = true;
    public static boolean debugBounds = false;
    public static boolean dualMode = false;
    /**
     * Read once in onCreate from the rateUspopup preference, with false as the default. It is
     * passed as the last argument of every applyallfiltertask call except the one after face
     * detection, which passes true.
     */
    public static boolean rateUspopup = false;
    /**
     * Request codes for onActivityResult: One is the photo pick, Four leads to cropImage and Five
     * reads a FilePath extra. cropImage starts the crop intent with Three.
     */
    public final int requestCodeOne = 5001;
    public final int requestCodeTwo = 5002;
    public final int requestCodeThree = 5003;
    public final int requestCodeFour = 5004;
    public final int requestCodeFive = 5005;
    /**
     * Colour that highlightGroup gives the label of the selected tab.
     */
    private final int pinkColor = Color.rgb(242, 60, 121);
    /**
     * Neutral colour used to tint tab icons through LightingColorFilter and to colour the item
     * labels in populateBar.
     */
    private final int grayColor = Color.rgb(92, 92, 92);
    /**
     * Fixed at 50 entries; an index outside 0..49 throws.
     *
     * Static, but onCreate clears all 50 entries, so no flag carries over into a new instance.
     *
     * One flag per edit mode from switchEditMode, marking whether that mode's bar was already
     * built. The array length caps mode numbers at 49.
     */
    public static boolean[] featureFlags = new boolean[50];

    public String currentLabel = "";
    public String savedFilePath = null;
    public String savedFileName = null;
    /**
     * Copied from AppMain.screenWidth in onCreate. It stays 0 if the onCreate try block fails
     * before that step.
     */
    public int screenWidth = 0;  // screen width
    /**
     * Set to AppMain.screenHeight minus AppUtil.dp2Px(90). For example, a 1920-pixel screen on
     * which that call returns 270 gives 1650.
     */
    public int canvasHeight = 0;  // screen height minus 90dp
    /**
     * Cleared when setlandmark starts. It is set again only when NativeFunc.facialDetect reports
     * at least one face.
     */
    public boolean faceDetected = false;
    /**
     * Seventy landmark points stored as x,y pairs, so point i sits at [2i] and [2i+1].
     * NativeFunc.facialDetect fills it. drawLandmarkOutlines reads points 36 to 47, cropFaceOval
     * reads point 27 and element 17, and drawCroppedFace reads points 68 and 69.
     */
    public float[] faceLandmarks = new float[70 * 2];

    public ViewGroup mainLayout;
    public ViewGroup editorLayout;
    public ViewGroup photoLayout;
    /**
     * Shown by showSavedDialog together with the file and folder labels. The save screen's back
     * and done buttons hide it again.
     */
    public ViewGroup saveLayout;

    /**
     * Created in initViews. Nearly every click handler and task result dereferences it, so
     * initViews must have run before the user can tap anything.
     */
    private MakeupView makeupView = null;
    /**
     * Looked up in setFirstFilter's result step. It uses the vEtItemsBar id, the same id as
     * barContainer and decoPanel.
     */
    private ViewGroup itemsBar = null;
    /**
     * Found on first use in setFirstFilter and then kept. It ends up as the visible currentBar.
     */
    private ViewGroup decoBar = null;
    /**
     * Starts true, and the ad listener sets it false when the native ad fails to load. showdialog
     * adds the ad view only while this is true and a view has been inflated.
     */
    public boolean adloaded = true;
    /**
     * The bar shown below the tabs. The eye tab swaps it between makeupBar and cosplayBar, and
     * setFirstFilter leaves it pointing at decoBar.
     */
    private ViewGroup currentBar = null;
    /**
     * Progress drawable for the vertical intensity slider, loaded in initViews2.
     */
    private Drawable defaultBackground = null;

    /**
     * Backing list for the populateBar path, separate from listItems. Each init*Bar task clears
     * and refills it in doInBackground, and populateBar reads it in the result step.
     * setFirstFilter uses a list of its own instead.
     */
    private List<MakeupItem> items = new ArrayList<>();
    /**
     * True once a transform has finished or Done was pressed, and cleared after a successful save.
     * The top back button asks to save only while it is true.
     */
    private boolean finished = false;

    /**
     * Square preview of the face cut out as an oval. cropFaceOval creates it on first use at
     * AppUtil.dp2Px(200) per side and reuses it afterwards. The details and saved dialogs display
     * it.
     */
    private Bitmap previewBitmap = null;
    /**
     * Starts true, so the first finishEditing builds the preview. finishEditing's background step
     * clears it, and endEditing(true) and a finished transform set it again.
     */
    private boolean hasChanges = true;

    /**
     * Lock overlays that buildItemBar adds for items whose selected flag is set.
     * updateSharedFeature clears their backgrounds.
     */
    private List<ImageView> lockIcons = new ArrayList<>();

    /**
     * Replaced in onCreate by an absolute path inside the app's files folder. cropImage asks the
     * crop activity to write its output here.
     */
    private String cropAction = "cropPhoto";  // cropped photo path
    /**
     * Replaced in onCreate by an absolute path inside the app's files folder. On requestCodeFour
     * it is the input that cropImage reads.
     */
    private String inputPath = "snapPhoto";  // snapshot photo path
    /**
     * Uri returned by the photo picker on requestCodeOne, or null when no data came back.
     */
    private Uri imageUri = null;

    private ProgressDialog loadingDialog = null;
    /**
     * The single loading dialog. showLoading creates it once and shows it, while dismissDialog and
     * dismissDialogDelayed close it.
     */
    private Dialog infoDialog = null;
    private boolean isEnabled = true;
    /**
     * Share comment text. The share button replaces it with the edit box text, or with the
     * app_share_msg string when the box is empty.
     */
    private String pendingName = "";
    /**
     * The trailing argument of the most recent GogglesAdapter. Handlers overwrite it before
     * building each adapter.
     */
    String foldername = "";
    /**
     * Key of the area the strip currently edits. The none button, the Color and Texture tabs and
     * their tap listeners all branch on it, and the listeners read it when a tap happens, not when
     * the adapter was built.
     */
    String clickMenu = "look";
    /**
     * Scratch array holding the asset names from the latest getImage call. Every handler
     * overwrites it.
     */
    String[] tattooName;
    String[] textureData = {"abc", "abc1", "abc2", "abc3", "abc4",
            "abc5",};
    /**
     * Scroll view that holds the tool panels. Handlers scroll it to its right end shortly after
     * expanding a panel.
     */
    HorizontalScrollView demo;
    /**
     * Pattern keys that the Texture tab's blush branch gives to items by position. That branch
     * therefore expects no more blushess files than these four entries.
     */
    String[] blushPatternArray = {"xyz", "xyz1", "xyz2", "xyz3",};

    /**
     * The four screen corners as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, filled in onCreate from AppMain's screen size.
     */
    private float[] cornerCoords = new float[4 * 2];  // four corners of the screen
    LinearLayout filterView;

    /**
     * Static, so the loaded native ad outlives this activity. A new load destroys the previous ad
     * before replacing it.
     */
    public static UnifiedNativeAd nativeAd;

    /**
     * Set to this activity in onCreate.
     */
    Context context;
    /**
     * Thumbnails shown by the adapter. Clicks use the same position to index listItems, so the
     * two lists must stay in step.
     *
     * Asset paths shown in the strip, rebuilt on every eye tool tap. Position i here is the
     * position the adapter reports on a tap.
     */
    private ArrayList<String> listImages = new ArrayList<>();
    /**
     * Items applied on strip taps, looked up by adapter position. Colour tools fill it from a
     * Helpers colour array and image tools from listImages itself, so its length can differ from
     * the number of thumbnails in the strip.
     */
    ArrayList<MakeupItem> listItems = new ArrayList<MakeupItem>();
    ArrayList<MakeupItem> bluserset = new ArrayList<MakeupItem>();
    /**
     * Found with the vEtBotLips id, the same view that initViews2 later stores in botLipsBar.
     */
    private LinearLayout mouthPanel;
    /**
     * The sub-editor OK button. It hides the editing bars, restores the menu stored in titleText's
     * tag and commits with finishSubMode(true).
     */
    private ImageButton closeButton;
    /**
     * The sub-editor cancel button. It does the same as closeButton but calls finishSubMode(false)
     * and shows no toast.
     */
    private ImageButton cancelButton;
    /**
     * Toggle whose tag is "ON" or "OFF". Each tap flips it and passes the new state to
     * makeupView.setItemFlag. The bar loaders also set its tag and background directly.
     */
    private Button applyButton;
    private Button btnDetails;
    /**
     * Shows the slider value while a slider is dragged and is hidden again on release.
     */
    private TextView showValueText;
    /**
     * Vertical slider created in code with a maximum of 100 and added to rightBar. Its values
     * reach makeupView with 1 as the first argument, while intensitySeekBar uses 0.
     */
    private VerticalSeekBar intensitySeekBar2;
    private ViewGroup topBar;
    private ViewGroup mainBar;
    private ViewGroup looksTabButton;
    private ViewGroup makeupBar;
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
    /**
     * Title of the editor. Its tag holds the bottom menu bar that switchEditMode showed, which the
     * OK and cancel buttons bring back.
     */
    private TextView titleText;
    private ViewGroup editorTopBar;
    private ViewGroup rightBar;
    /**
     * Its tag holds the tool button that is currently highlighted. Handlers reset that button to
     * btn_item_state before tagging the new one, and the OK and cancel buttons reset it when a
     * sub-editor closes.
     */
    private ViewGroup intensityBar;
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

    /**
     * Labels of the two tabs. Each tool renames them, for example to Color and Pattern for the eye
     * tools.
     */
    TextView Option1, Option2;

    /**
     * Horizontal slider with a maximum of 30. Every progress change is passed to
     * makeupView.setSmoother.
     */
    SeekBar seek_bar;

    /**
     * Toggle that applies or removes the eye contact image. Its click listener runs after the
     * toggle has flipped, so it reads the new checked state.
     */
    ToggleButton redEyes;
    LinearLayout vEtredeye, seek_layout, vDecoBox, faceTool, accessories, texture;
    /**
     * Horizontal strip of thumbnails. Each tool builds a new GogglesAdapter and sets it here,
     * replacing the previous one.
     */
    RecyclerView itemStrip;

    /**
     * The none button. Its handler removes the current area's makeup according to clickMenu.
     */
    ImageView noneImage;
    /**
     * The first tab. Clicking it rebuilds the strip for clickMenu; texture is the second tab, and
     * handlers often call texture.performClick() to open the strip on it.
     */
    LinearLayout color;
    /**
     * Set to the opposite of the redEyes checked state after each toggle.
     */
    boolean redEyesBoolean;
    /**
     * Container inside the exit dialog that receives adView_native.
     */
    FrameLayout native_adcontainer;
    /**
     * Native ad view inflated from dialog11 when an ad loads. It is kept until showdialog adds it
     * to the dialog's container.
     */
    UnifiedNativeAdView adView_native;
    /**
     * Created in onCreate, which also asks it to request an interstitial. The editor's Done button
     * calls showInterstitial on it.
     */
    AdRequestHandler_Fb adRequestHandler_fb;
    ArrayList<Point> landmarks;
    private int dp2Px;
    private int dp2Px2;
    /**
     * AllfindviewByid assigns these views. Each must refer to an inflated view
     * before either press method runs, or the first setBackgroundResource call on a null field
     * throws NullPointerException.
     */
    ImageView Look;
    ImageView Mouth;
    ImageView Face;
    ImageView Eye;
    ImageView Hair;
    ImageView Accessaries;
    /**
     * Lip colour and teeth icons, highlighted by subSetPressUnpress in group 0.
     */
    ImageView LipColor, Teethwhite;
    ImageView smoother,foundation,bluse,contour,facepain,faceshape,noise,blamish,shine;
    ImageView eyeliner,eyeleshesh, eyeshadow, eyeebrow,eyecolor,eyebeg,eyetuner, eyebriten,eyelid,redeye;
    ImageView hairstyle,haircolor;
    ImageView hairband,nackless,eyewhere,earring,hat;
    /**
     * Found with vEtItemsBar, the same id that initViews2 uses for barContainer. The red-eye
     * handler makes it visible.
     */
    private ViewGroup decoPanel;
    /**
     * Wrapper around barItems. Loaders hide it while they work and show it when they have items.
     */
    private ViewGroup barContainer;
    /**
     * Box that populateBar fills with one view per item. Its tag holds the highlighted item view.
     */
    private ViewGroup barItems;

    /**
     * Sizes in pixels used by buildItemBar: 50dp per item and 45dp per icon, recomputed on each
     * call.
     */
    private int itemSizePx, deco_icon_size;

    /**
     * Lists the entries of an asset folder as bare names without the folder prefix, which is why
     * callers add "folder/" themselves. On an IOException it returns an empty array, so the loops
     * that follow add nothing.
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

    /**
     * Fills the strip with lip colours, but only while clickMenu is "mouth". In any other menu it
     * just empties both lists and leaves the old adapter attached. Items come from
     * Helpers.lipColors and thumbnails from the lipcolor folder, so a tap at position i applies
     * lipColors[i].
     */
    public void ApplyLips() {
        listItems.clear();
        listImages.clear();
        if (clickMenu.equals("mouth")) {
            for (int i = 0; i < Helpers.lipColors.length; i++) {
                new MakeupItem(this);
                MakeupItem item = new MakeupItem(this);
                item.index = i;
                item.type = "Color";
                item.colorValue = Helpers.lipColors[i];
                item.thumbnail = null;
                listItems.add(item);
            }
            tattooName = getImage("lipcolor");

            for (int i = 0; i < tattooName.length; i++) {
                listImages.add("lipcolor" + "/" + tattooName[i]);
            }
            GogglesAdapter goggleadapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The click position indexes listItems, not listImages, so the item picked
                    // depends on both lists staying in the same order and length.
                    makeupView.applyItem(listItems.get(position));
                }
            }, "lipcolorss");
            itemStrip.setAdapter(goggleadapter);

        }
    }

    /**
     * Shows every image of the hair asset folder in the strip. Items are built from listImages one
     * to one, so a tap at position i applies the item whose imagePath is "hair/" plus the i-th
     * name.
     */
    public void applyHair() {
        // listItems and listImages are shared with ApplyLips; rebuilding both keeps the click
        // handler reading the set that matches the current adapter.
        listItems.clear();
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
            listItems.add(item);
        }
        GogglesAdapter goggleadapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                makeupView.applyItem(listItems.get(position));
            }
        }, "eyeline");
        itemStrip.setAdapter(goggleadapter);
    }

    /**
     * Requests one native ad with the id from the admob_native_id string. On success the ad is
     * bound to a newly inflated dialog11 view and kept in adView_native for the exit dialog; on
     * failure adloaded is cleared. loadAd returns at once, and the listeners run later.
     */
    public void shownative_ad() {
        AdLoader.Builder builder = new AdLoader.Builder(MakeupStudio.this, getResources().getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Only one native ad is kept. The previous ad is destroyed before the new one
                // takes the static field.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // Inflated with no parent so that showdialog can attach it to its container later.
                adView_native = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.dialog11, null);
                populateUnifiedNativeAdView(unifiedNativeAd, adView_native);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // adloaded starts true and only this callback changes it. After one failure the
                // exit dialog therefore stops adding the ad view for the rest of this activity.
                adloaded = false;
            }

        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the headline, call-to-action, icon and advertiser views on the ad view and fills
     * them from the ad. Missing assets are hidden: the call-to-action and advertiser become
     * INVISIBLE and keep their space, while a missing icon becomes GONE.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        MediaView mediaView = adView.findViewById(R.id.ad_media);

        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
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
        // Binds the ad to the view only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
        com.google.android.gms.ads.VideoController vc = nativeAd.getVideoController();
    }

    /**
     * One entry of the colour / texture lists shown in the bottom bar
     *
     * One entry in the horizontal item list. Only the fields a tab needs are filled: index with
     * colorValue, or index with imagePath. The studio argument is not stored.
     *
     * One selectable entry in the item strip. index is its position in listItems and in the
     * adapter list, and imagePath is the "folder/name" string built from that list.
     *
     * Inner (non-static) class, so every instance is tied to a MakeupStudio. Color items fill
     * type, index and colorValue. Image items fill index and imagePath.
     *
     * Holder for one selectable item.
     *
     * One selectable entry in the option strip. Which fields are filled depends on the area:
     * colour entries set type and colorValue, image entries set imagePath, and blush entries set
     * colorCode and blush_pattern. The rest keep Java defaults (null, 0, false).
     *
     * One entry in the item bar. Color entries set colorValue and the type "Color". Image entries
     * set imagePath, thumbnail, and a type taken from the file name.
     *
     * A non-static inner class, so each item holds a reference to this activity. The constructor
     * ignores its argument.
     *
     * Holds the data of one makeup item.
     *
     * Item handed to makeupView.applyItem. Blush sets colorCode, brows set colorValue and type.
     * The constructor argument is not stored.
     */
    class MakeupItem {

        public int index;
        public int colorValue;
        public Bitmap bitmap;
        /**
         * Asset path of the form "folder/name". In the Color tab, the eye listeners overwrite it
         * with MyUtils.eyelinePath before applying the item.
         */
        public String imagePath;
        public String type;
        /**
         * Pattern key for blush items. The Color tab's listener replaces it with
         * MyUtils.blush_pattern, which the Texture tab's listener sets from the tapped pattern.
         */
        public String blush_pattern;
        /**
         * Bitmap that populateBar and buildItemBar display. Most bar loaders recycle the old
         * thumbnails before clearing items.
         */
        public Bitmap thumbnail;
        /**
         * Colour string for blush and eye items, taken from Helpers.ColorString or from
         * MyUtils.lastcolorcode. Blush listeners copy a non-empty value into MyUtils.lastcolorcode
         * before applying the item.
         */
        public String colorCode;
        /**
         * When true, buildItemBar wraps the item with a lock image, and setFilterOnclick opens the
         * share dialog while isFeatureLocked is true. setFirstFilter sets it false for every item
         * it builds.
         */
        public boolean selected;

        MakeupItem(MakeupStudio studio) {}

        MakeupItem() {}

    }

    /**
     * Builds the screen and starts loading the photo. setContentView comes before any
     * findViewById, AllfindviewByid before any highlight call, and the static instance before
     * Helpers.init and initViews. The load task's result is posted to the main thread and runs
     * only after onCreate returns, so makeupView exists by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflates the layout that every findViewById below depends on.
        setContentView(R.layout.makeup_studio);
        context = this;
        // The interstitial handler is set up here so that the editor's Done button can show an ad
        // later.
        adRequestHandler_fb = new AdRequestHandler_Fb(this, this);
        adRequestHandler_fb.requestIntrestial_handler(this);
        activity=this;
        // Starts the native ad request early, so the ad is ready when the back button opens the
        // exit dialog.
        shownative_ad();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();
        // rateUspopup is read only here. It is then passed along to the filter calls.
        rateUspopup = sharedPreferences.getBoolean("rateUspopup", false);
        // Binds the tab and tool icons and seek_layout. setpressUnpress and subSetPressUnpress
        // dereference them, so this must run before either is called.
        AllfindviewByid();
        vDecoBox = (LinearLayout)findViewById(R.id.vDecoBox);
        // decoPanel and barContainer are the same vEtItemsBar view.
        decoPanel = (ViewGroup)findViewById(R.id.vEtItemsBar);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        // Progress then runs from 0 to 30, and the listener below passes it unchanged to
        // setSmoother.
        seek_bar.setMax(30);
        vEtredeye = (LinearLayout)findViewById(R.id.vEtredeye);
        // The red-eye tool. It highlights the red-eye icon (group 2, sub-part 9) and shows the
        // item panel, the Apply button, the strip and the slider. The Color and Texture tabs are
        // hidden.
        vEtredeye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subSetPressUnpress(2,9);
                decoPanel.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Option1.setText("Natural");
                Option2.setText("Costume");
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.VISIBLE);
            }
        });
        redEyes = (ToggleButton)findViewById(R.id.redEyes);
        // Branches on the ToggleButton's checked state: on applies the contact, off removes it.
        redEyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches put the view and the native editor in mode 2 and call
                // getItemPoint(5), the same calls the eyeball tool makes. Each then applies an
                // item at index 0 with a fixed imagePath.
                if(redEyes.isChecked()){
                    makeupView.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    makeupView.getItemPoint(5);
                    MakeupItem makeupItem = new MakeupItem(MakeupStudio.this);
                    makeupItem.index = 0;
                    makeupItem.imagePath = "eyecontact/Image-7512.png";
                    makeupItem.colorCode = "";
                    makeupView.applyItem(makeupItem);
                    redEyesBoolean = false;

                }else{
                    makeupView.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    makeupView.getItemPoint(5);
                    MakeupItem makeupItem = new MakeupItem(MakeupStudio.this);
                    makeupItem.index = 0;
                    makeupItem.imagePath = "sdfd";
                    makeupView.applyItem(makeupItem);
                    // This branch also clears the eye colour.
                    DecoEyes.noneEyeColor();
                    redEyesBoolean = true;
                }

            }
        });
        // The listener does not check fromUser, so a programmatic setProgress also reaches
        // setSmoother.
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                makeupView.setSmoother(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The strip is found before the initial adapter is attached below. The layout manager is
        // set a few lines later, which is still before the first layout pass.
        itemStrip = (RecyclerView) findViewById(R.id.recyclerview1);
        noneImage = (ImageView) findViewById(R.id.noneImage);
        // Keys that match no branch, such as "face", leave the tap without effect. "eyeline",
        // "eyelash" and "eyelid" all call DecoEyes.noneEyelashes, and "look" reapplies the filter
        // with MyUtils.noneFilterArray.
        noneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickMenu.equals("blush")) {
                    DecoLips.noneBlush();
                } else if (clickMenu.equals("mouth")) {
                    DecoLips.noneLips();
                } else if (clickMenu.equals("vEtCospHallo")) {
                    MakeupController.noneFacePaint();
                } else if (clickMenu.equals("eyeline")) {
                    DecoEyes.noneEyelashes();
                } else if (clickMenu.equals("eyelash")) {
                    DecoEyes.noneEyelashes();
                } else if (clickMenu.equals("eyeshadow")) {
                    DecoEyes.noneShadow();
                } else if (clickMenu.equals("eyeboll")) {
                    DecoEyes.noneEyeColor();
                } else if (clickMenu.equals("eyelid")) {
                    DecoEyes.noneEyelashes();
                } else if (clickMenu.equals("eyebrows")) {
                    DecoBrow.noneBrow();
                }else if (clickMenu.equals("hair")) {
                    DecoHair.noneHair();
                }else if (clickMenu.equals("accessary")) {
                    MakeupController2.noneAccessories();
                }else if (clickMenu.equals("look")) {
                    makeupView.applyallfiltertask1(1, MyUtils.noneFilterArray,0,rateUspopup);
                }

            }
        });


        // The strip opens on the looks, one thumbnail per file of the filter asset folder, with
        // foldername set to "look" to match clickMenu.
        tattooName = getImage("filter");
        foldername = "look";
        for (int i = 0; i < tattooName.length; i++) {
            listImages.add("filter/" + tattooName[i]);
        }

        // A tap at position pos applies MyUtils.formList.get(pos). A position past the end of
        // formList throws, and the catch only prints it.
        GogglesAdapter filtersAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                try {
                    makeupView.applyallfiltertask1(pos, MyUtils.formList.get(pos),pos,rateUspopup);
                    clickMenu.equals("hair");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, foldername);
        itemStrip.setAdapter(filtersAdapter);
        Option1 = (TextView) findViewById(R.id.option1);
        Option2 = (TextView) findViewById(R.id.option2);
        // Tells the RecyclerView that adapter changes do not change the size of the strip itself.
        itemStrip.setHasFixedSize(true);
        // Horizontal and not reversed, so thumbnails run from left to right.
        itemStrip.setLayoutManager(new LinearLayoutManager(MakeupStudio.this,
                LinearLayoutManager.HORIZONTAL, false));

        texture = (LinearLayout) findViewById(R.id.texture);
        color = (LinearLayout) findViewById(R.id.color);
        // The Color tab. It empties both lists, marks this tab white and Texture grey, and fills
        // the lists for the current clickMenu. It always attaches a new adapter, even when no
        // branch matched and the lists stay empty.
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItems.clear();
                listImages.clear();
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                // The face menu has no colour list, so the strip is left empty.
                if (clickMenu.equals("face")) {

                } else if (clickMenu.equals("mouth")) {
                    // Lip colours: items from Helpers.lipColors, thumbnails from the lipcolor
                    // folder, and the none button shown for this area.
                    noneImage.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Helpers.lipColors.length; i++) {
                        new MakeupItem(MakeupStudio.this);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipColors[i];
                        item.thumbnail = null;
                        listItems.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                } else if (clickMenu.equals("blush")) {
                    // Blush colours: one item per Helpers.ColorString entry with a fixed pattern
                    // key, shown over exactly eleven lipcolor thumbnails. The lipcolor folder must
                    // hold at least eleven files, or the loop throws out of this handler.
                    for (int i = 0; i < Helpers.ColorString.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.colorCode = Helpers.ColorString[i];
                        item.blush_pattern = "xyz";
                        listItems.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    for (int i = 0; i < 11; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    foldername="lipcolorss";
                } else if (clickMenu.equals("hair")) {
                    // Hair styles open on this tab. The photo is handed to the native side, the
                    // view and native editor move to mode 4, and each hair asset becomes an image
                    // item.
                    Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                    makeupView.setModeAndReset(4);
                    NativeFunc.onStartEditor(4);
                    tattooName = getImage("hair");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("hair/" + tattooName[i]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }
                    foldername="blushess";
                } else if (clickMenu.equals("accessary")) {
                    // Accessories: every hairband image becomes its own item, and foldername is
                    // set to match the folder.
                    tattooName = getImage("hairband");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("hairband/" + tattooName[i]);
                    }
                    foldername = "hairband";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }

                } else if (clickMenu.equals("eyes")) {
                    // Colour items come from Helpers.hairColors, while the thumbnails come from
                    // the lipcolor folder.
                    for (int i = 0; i < Helpers.hairColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.hairColors[i];
                        item.thumbnail = null;
                        listItems.add(item);
                    }

                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }

                } else if (clickMenu.equals("eyeline")) {
                    // Each lipcolor thumbnail gets an item with the same path and
                    // Helpers.ColorString[i] as its colour. ColorString must therefore have at
                    // least as many entries as the folder has files.
                    tattooName = getImage("lipcolor");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        item.colorCode = Helpers.ColorString[i];
                        listItems.add(item);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyelash")) {
                    // The same build as the eyeline branch, for eyelashes.
                    tattooName = getImage("lipcolor");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        item.colorCode = Helpers.ColorString[i];
                        listItems.add(item);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyeshadow")) {
                    // Eye shadow items carry only the lipcolor path, with no colour code.
                    tattooName = getImage("lipcolor");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    foldername = "lipcolorss";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }

                } else if (clickMenu.equals("eyeboll")) {
                    // The same build as the eyeline branch, for the eyeball.
                    tattooName = getImage("lipcolor");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        item.colorCode = Helpers.ColorString[i];
                        listItems.add(item);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyelid")) {
                    // The same build as the eyeline branch, for the eyelid.
                    tattooName = getImage("lipcolor");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        item.colorCode = Helpers.ColorString[i];
                        listItems.add(item);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("look")) {
                    // Looks: the natural filters again, as at start-up, with taps going through
                    // MyUtils.formList.
                    noneImage.setVisibility(View.VISIBLE);
                    tattooName = getImage("filter");
                    foldername = "look";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("filter/" + tattooName[i]);
                    }
                } else if (clickMenu.equals("eyebrows")) {
                    // Eyebrow colours: the view and native editor go to mode 1 with
                    // getItemPoint(2), and items come from Helpers.lipColors over lipcolor
                    // thumbnails.
                    makeupView.setModeAndReset(1);
                    NativeFunc.onStartEditor(1);
                    makeupView.getItemPoint(2);
                    for (int i = 0; i < Helpers.lipColors.length; i++) {
                        new MakeupItem(MakeupStudio.this);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipColors[i];
                        item.thumbnail = null;
                        listItems.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }

                }
                // This listener reads clickMenu when the tap happens. If the menu changes while
                // this adapter is still attached, the same tap does something else.
                GogglesAdapter filtersAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        try {
                            if (clickMenu.equals("look")) {
                                makeupView.applyallfiltertask1(pos, MyUtils.formList.get(pos),pos,rateUspopup);
                            } else if (clickMenu.equals("blush")) {
                                // A blush colour tap records the colour in MyUtils.lastcolorcode
                                // and swaps in the pattern last chosen on the Texture tab before
                                // applying the item.
                                if (!listItems.get(pos).colorCode.equals("")) {
                                    MyUtils.lastcolorcode = listItems.get(pos).colorCode;
                                    listItems.get(pos).blush_pattern = MyUtils.blush_pattern;
                                    makeupView.applyItem(listItems.get(pos));
                                } else {
                                    makeupView.applyItem(listItems.get(pos));
                                }
                            } else {
                                // For the eye tools a colour tap keeps the last chosen pattern:
                                // the colour goes to MyUtils.lastcolorcode and the item's
                                // imagePath becomes MyUtils.eyelinePath. For example, tapping
                                // pattern 2 on the Texture tab stores that pattern's path, and a
                                // later tap on colour 0 here applies ColorString[0] with that
                                // path.
                                if (clickMenu.equals("eyeline") || clickMenu.equals("eyelash") || clickMenu.equals("eyeboll") || clickMenu.equals("eyelid")) {
                                    MyUtils.lastcolorcode = listItems.get(pos).colorCode;
                                    listItems.get(pos).imagePath = MyUtils.eyelinePath;
                                    makeupView.applyItem(listItems.get(pos));
                                } else {
                                    makeupView.applyItem(listItems.get(pos));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, foldername);

                itemStrip.setAdapter(filtersAdapter);

            }
        });
        // The Texture tab. It mirrors the Color tab: it clears both lists, marks itself white and
        // Color grey, fills the lists for clickMenu and attaches a new adapter whose listener
        // reads clickMenu at tap time.
        texture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listItems.clear();
                listImages.clear();
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                texture.setBackgroundColor(getResources().getColor(R.color.white));
                if (clickMenu.equals("face")) {

                } else if (clickMenu.equals("mouth")) {
                    // Lip textures: the none button is hidden and every texurethumb file becomes
                    // an image item. index is left at 0 for all of them.
                    noneImage.setVisibility(View.GONE);
                    tattooName = getImage("texurethumb");
                    foldername = "texture_pattern";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("texurethumb/" + tattooName[i]);
                    }

                    for (int i = 0; i < listImages.size(); i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.imagePath = listImages.get(i);
                        listItems.add(item);
                    }
                } else if (clickMenu.equals("blush")) {
                    // Blush patterns: the strip shows the blush_pattern files. Each item takes a
                    // blushess file name under the blush_pattern prefix, the last chosen colour
                    // and the pattern key at the same position.
                    tattooName = getImage("blush_pattern");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("blush_pattern/" + tattooName[i]);
                    }
                    String[] bluspatternarray = getImage("blushess");
                    List<String> blushpatternList = new ArrayList<>();
                    for (int i = 0; i < bluspatternarray.length; i++) {
                        blushpatternList.add("blush_pattern/" + bluspatternarray[i]);
                    }
                    foldername="eyeline";
                    for (int i = 0; i < blushpatternList.size(); i++) {
                        String selectedFilename = blushpatternList.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        item.colorCode = MyUtils.lastcolorcode;
                        item.blush_pattern = blushPatternArray[i];
                        listItems.add(item);
                    }
                } else if (clickMenu.equals("hair")) {
                    // initHairBar(4, 2) also rebuilds the separate items bar with hair colours in
                    // the background. The strip gets one colour item per Helpers.eyebrowColors
                    // entry, valued from Helpers.lipColors, so lipColors must be at least that
                    // long; thumbnails come from the lipcolors folder.
                    initHairBar(4,2);
                    for (int i = 0; i < Helpers.eyebrowColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipColors[i];
                        item.thumbnail = null;
                        listItems.add(item);
                    }
                    tattooName = getImage("lipcolors");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolors/" + tattooName[i]);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyes")) {
                    // Eye liner patterns from the eyeline folder, one image item each.
                    tattooName = getImage("eyeline");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("eyeline/" + tattooName[i]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }
                } else if (clickMenu.equals("eyeline")) {
                    // Eye liner patterns, each also given Helpers.ColorString[i]. That array must
                    // be at least as long as the eyeline folder listing.
                    tattooName = getImage("eyeline");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("eyeline/" + tattooName[i]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        item.colorCode = Helpers.ColorString[i];
                        listItems.add(item);
                    }
                } else if (clickMenu.equals("eyelid")) {
                    // Eyelid patterns from the eyelid folder, as image items only.
                    tattooName = getImage("eyelid");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("eyelid/" + tattooName[i]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }
                } else if (clickMenu.equals("eyelash")) {
                    // Eyelash patterns from the eyelash folder.
                    tattooName = getImage("eyelash");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("eyelash/" + tattooName[i]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }
                } else if (clickMenu.equals("eyeshadow")) {
                    // Eye shadow images from the eyeshadow folder.
                    tattooName = getImage("eyeshadow");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("eyeshadow/" + tattooName[i]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }

                } else if (clickMenu.equals("eyeboll")) {
                    // Eyeball patterns come from the eyecontact folder, which also holds the
                    // red-eye toggle's contact image.
                    tattooName = getImage("eyecontact");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("eyecontact/" + tattooName[i]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }

                } else if (clickMenu.equals("look")) {
                    // Looks on this tab use the costume folder, and taps go to applyallfiltertask2
                    // with MyUtils.formList1.
                    noneImage.setVisibility(View.VISIBLE);
                    tattooName = getImage("costume");
                    foldername = "costume";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("costume/" + tattooName[i]);
                    }

                } else if (clickMenu.equals("eyebrows")) {
                    // Eyebrow shapes: mode 1 with getItemPoint(1), and one image item per eyebrows
                    // file.
                    makeupView.setModeAndReset(1);
                    NativeFunc.onStartEditor(1);
                    makeupView.getItemPoint(1);
                    tattooName = getImage("eyebrows");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("eyebrows/" + tattooName[i]);
                    }
                    foldername = "eyeline";
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        listItems.add(item);
                    }
                }
                // Unlike the Color tab's listener this one has no try block, so an exception from
                // a tap is not caught here.
                GogglesAdapter filtersAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        if (clickMenu.equals("look")) {
                            makeupView.applyallfiltertask2(pos, MyUtils.formList1.get(pos),pos,rateUspopup);
                        } else if (clickMenu.equals("blush")) {
                            // A blush pattern tap stores the item's pattern key in
                            // MyUtils.blush_pattern for later colour taps, then applies the item.
                            if (!listItems.get(pos).colorCode.equals("")) {
                                MyUtils.blush_pattern = listItems.get(pos).blush_pattern;
                                makeupView.applyItem(listItems.get(pos));
                            } else {
                                makeupView.applyItem(listItems.get(pos));
                            }

                        } else {
                            // A pattern tap stores the item's path in MyUtils.eyelinePath for
                            // later colour taps and stamps the last chosen colour on the item
                            // before applying it.
                            if (clickMenu.equals("eyeline") || clickMenu.equals("eyelash") || clickMenu.equals("eyeboll") || clickMenu.equals("eyelid")) {
                                MyUtils.eyelinePath = listItems.get(pos).imagePath;
                                listItems.get(pos).colorCode = MyUtils.lastcolorcode;
                                makeupView.applyItem(listItems.get(pos));
                            } else {
                                makeupView.applyItem(listItems.get(pos));
                            }

                        }
                    }
                }, foldername);
                itemStrip.setAdapter(filtersAdapter);
            }
        });
        // Must be set before Helpers.init and initViews, because MakeupView and the bar views are
        // created with this static reference.
        MakeupStudio.instance = this;
        Helpers.Instance();
        Helpers.init(MakeupStudio.instance);
        // Passes 0.6 to AppUtil.changeAppBrightness for this activity.
        AppUtil.changeAppBrightness(MakeupStudio.this, 0.6f);

        // Everything below runs in one try block. An exception, for example from a launch intent
        // without extras, skips the rest of onCreate including initViews and leaves makeupView
        // null.
        try {
            // Corners in clockwise order from the top-left, using AppMain's screen size.
            cornerCoords[0] = 0;
            cornerCoords[1] = 0;
            cornerCoords[2] = AppMain.screenWidth;
            cornerCoords[3] = 0;
            cornerCoords[4] = AppMain.screenWidth;
            cornerCoords[5] = AppMain.screenHeight;
            cornerCoords[6] = 0;
            cornerCoords[7] = AppMain.screenHeight;

            screenWidth = AppMain.screenWidth;

            final int usedDpHeight = 90;
            canvasHeight = AppMain.screenHeight - AppUtil.dp2Px(usedDpHeight);

            inputPath = this.getFilesDir().getAbsolutePath() + "/snapPhoto";
            cropAction = this.getFilesDir().getAbsolutePath() + "/cropPhoto";

            // Initialize feature flags
            for (int i = 0; i < MakeupStudio.featureFlags.length; i++)
                MakeupStudio.featureFlags[i] = false;

            // CoMode picks the mode and the load source. PhotoFile only matters when there is no
            // intent data.
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            String CoMode = (String) extras.get("CoMode");
            String photoFilePath = (String) extras.get("PhotoFile");

            // Reset on every onCreate, because the static value can still hold the previous
            // instance's mode.
            mode = 1;
            if (CoMode != null) {
                if (CoMode.equals("PH_COSPLAY")) {
                    mode = 2;
                }
            }

            // Three outcomes. Intent data with CoMode "EXTERNAL" loads that Uri; intent data with
            // any other CoMode loads nothing; no data and no PhotoFile reloads
            // MyUtils.seleceted_uri_path. A PhotoFile extra without intent data also loads nothing
            // here.
            if (intent.getData() != null) {
                if (CoMode != null) {
                    if (CoMode.equals("EXTERNAL")) {
                        loadImage("EXTERNAL", intent.getData());
                    }
                }
            } else if (photoFilePath == null) {
                reloadSelectedImage(requestCodeOne);
            }
            // Runs after the load task has started. The task's result is posted to the main thread
            // and cannot run until onCreate returns, so makeupView exists when the result arrives.
            initViews();
            // Looked up after initViews. The tab handlers set up there read these fields only when
            // clicked.
            faceTool = (LinearLayout)findViewById(R.id.faceTool);
            accessories = (LinearLayout)findViewById(R.id.accessories);
            demo = (HorizontalScrollView)findViewById(R.id.demo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the exit dialog instead of calling super, so the back key never finishes the activity
     * directly.
     */
    @Override
    public void onBackPressed() {
        showdialog();
    }

    /**
     * Binds the layout containers, creates makeupView inside photoLayout, wires the top buttons
     * and then runs every setup method. Mode 1 binds the makeup, brow, eye and lip menus; mode 2
     * binds the costume menu instead. initViews2 assigns barContainer, rightBar, applyButton and
     * other fields that the earlier setup handlers read only at click time.
     */
    public void initViews() {
        this.photoLayout = (ViewGroup) findViewById(R.id.photoLayout);
        this.mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
        this.mouthPanel = (LinearLayout) findViewById(R.id.vEtBotLips);
        this.saveLayout = (ViewGroup) findViewById(R.id.saveLayout);
        this.editorLayout = (ViewGroup) findViewById(R.id.editorLayout);
        this.topBar = (ViewGroup) findViewById(R.id.vTopBar);
        this.compareLayout = (ViewGroup) findViewById(R.id.vCompare);
        this.mainBar = (ViewGroup) findViewById(R.id.vMainBar);
        this.makeupBar = (ViewGroup) findViewById(R.id.vMakeupBar);
        this.beautyBar = (ViewGroup) findViewById(R.id.vBeautyBar);
        this.cosplayBar = (ViewGroup) findViewById(R.id.vCosplayBar);
        this.accessoryBar = (ViewGroup) findViewById(R.id.vAcceBar);
        ImageView iconView = (ImageView) findViewById(R.id.ivIcon);
        TextView titleView = (TextView) findViewById(R.id.tvHeader);
        // The header icon and title follow the mode read in onCreate.
        if (mode == 2) {
            iconView.setImageResource(R.drawable.icon_cosplay);
            titleView.setText("YouFace Cosplay");
        } else {
            iconView.setImageResource(R.drawable.icon_makeup);
            titleView.setText("YouFace Makeup");
        }
        // Built with the static instance, which onCreate sets first.
        this.makeupView = new MakeupView(instance);
        Resources res = getResources();
        // Three star bitmaps for the view's animation.
        this.makeupView.setAnimBitmaps(new Bitmap[]{BitmapFactory.decodeResource(res, R.drawable.star2_blue), BitmapFactory.decodeResource(res, R.drawable.star2_red), BitmapFactory.decodeResource(res, R.drawable.star2_yellow)});
        this.makeupView.setMoveIcon(BitmapFactory.decodeResource(res, R.drawable.icon_dragger));
        this.makeupView.setEtMode(0);
        // Transform callbacks from the view. Each change redraws the decorations; the end of a
        // transform starts the twinkle, marks the photo as edited and shows the details button.
        this.makeupView.setListener(new MatrixImageView.TransformListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onChanged() {
                MakeupStudio.this.makeupView.refreshDecorations();
            }

            @Override
            public void onFinished() {
                MakeupStudio.this.makeupView.startTwinkle(10);
                MakeupStudio.this.finished = true;
                MakeupStudio.this.hasChanges = true;
                MakeupStudio.this.btnDetails.setVisibility(View.VISIBLE);
                MakeupStudio.this.photoLayout.invalidate();
            }
        });
        // MATCH_PARENT for both sides and ALIGN_PARENT_TOP, so the view fills
        // the photo layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(50, 200);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.photoLayout.addView(this.makeupView, params);
        ((ViewGroup) findViewById(R.id.vBack1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MakeupStudio.this.resetState();
                // The top back button asks to save while there are unsaved edits. Otherwise it
                // sets util.setfilter and finishes.
                if (MakeupStudio.this.finished) {
                    MakeupStudio.this.showSaveChangeDialog();
                    return;
                }
                util.setfilter = true;
                MakeupStudio.this.finish();
            }
        });
        // Share saves first with saveMode 1 and then opens the share chooser. Save uses saveMode 0
        // and shows the saved dialog.
        ImageButton btShare = (ImageButton) findViewById(R.id.btShare);
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MakeupStudio.this.resetState();
                MakeupStudio.this.saveSharePhoto(1);
            }
        });
        ImageButton btSave = (ImageButton) findViewById(R.id.btSave);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MakeupStudio.this.resetState();
                MakeupStudio.this.saveSharePhoto(0);
            }
        });
        this.compareText = (TextView) findViewById(R.id.tvCompare);
        this.showValueText = (TextView) findViewById(R.id.tvShowVal);
        final Button button = (Button) findViewById(R.id.btCompare);
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Holding the button hides the makeup
                // overlay and shows the photo as refreshPhoto(0), and releasing restores it. Other
                // actions change nothing.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    MakeupStudio.this.compareText.setVisibility(View.VISIBLE);
                    button.setBackgroundResource(R.drawable.finetune_unpresed);
                    MakeupStudio.this.makeupView.setSkipDraw(true);
                    MakeupStudio.this.refreshPhoto(0);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    MakeupStudio.this.compareText.setVisibility(View.GONE);
                    button.setBackgroundResource(R.drawable.finetune_presed);
                    MakeupStudio.this.makeupView.setSkipDraw(false);
                    MakeupStudio.this.refreshPhoto(1);
                }
                return true;
            }
        });
        // Opens the details dialog for the current mode: mode 1 means makeup, and any other value
        // means cosplay.
        this.btnDetails = (Button) findViewById(R.id.btDetails);
        this.btnDetails.setVisibility(View.VISIBLE);
        this.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MakeupStudio.this.finishEditing(mode == 1);
            }
        });
        setupMenuButtons();
        bindBeautyClicks();
        bindAccessoryClicks();
        setupShareButtons();
        initViews2();
        if (mode == 1) {
            bindMakeupMenuClicks();
            setupBrowMenu();
            setupEyeMenu();
            setupLipMenu();
        } else {
            bindCostumeClicks();
        }
        setupMakeupButtons();
        setupHairMenu();
        setupJewelMenu();
        setupBeautyButtons();
        setupEffectButtons();
    }

    /**
     * Highlights the label of the clicked group and records that group in mainBar's tag.
     */
    public void highlightGroup(ViewGroup clickedIcon) {
        // If the tag chain is missing, the cast or call throws and is only printed, so nothing
        // gets highlighted.
        try {
            ViewGroup oldGroup = (ViewGroup) this.mainBar.getTag();
            if (oldGroup != null) {
                ImageView imageView = (ImageView) oldGroup.getTag();
            }
            // group's tag is its icon, whose tag is the label
            TextView textView = (TextView) ((ImageView) clickedIcon.getTag()).getTag();
            textView.setTextColor(this.pinkColor);
            this.mainBar.setTag(clickedIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every bottom menu tab. It must run after the layout is set and after the fields used
     * in the handlers are assigned, including rightBar, barContainer, applyButton, Option1,
     * Option2, color, texture, seek_layout, itemStrip, listImages, listItems,
     * makeupView and demo. Otherwise findViewById returns null or a click dereferences null.
     */
    public void setupMenuButtons() {

        looksTabButton = (ViewGroup) findViewById(R.id.vMbLooks);
        looksTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The looks tab hides the right bar and the Apply button, then fills the list
                // from the filter folder.
                rightBar.setVisibility(View.GONE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                Option1.setText("Natural");
                Option2.setText("Costume");
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                itemStrip.setVisibility(View.VISIBLE);
                // Looks use no slider. Every tool panel is collapsed, so only the strip remains.
                seek_layout.setVisibility(View.GONE);
                clickMenu = "look";
                setpressUnpress(0);
                resetState();
                collapse((LinearLayout) botEyesBar);
                collapse(faceTool);
                collapse(mouthPanel);
                collapse(accessories);
                collapse((LinearLayout) hairPanel);
                // listImages and listItems are shared by every tab and are cleared first, so the
                // list shows only the current tab's folder. The same list instance is passed to
                // each new adapter.
                listImages.clear();
                tattooName = getImage("filter");
                for (int i=0; i<tattooName.length; i++) {
                    listImages.add("filter/"+ tattooName[i]);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(),listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try{
                           makeupView.applyallfiltertask1(position, MyUtils.formList.get(position), position, rateUspopup);
                            clickMenu.equals("hair");

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                },"look");
               itemStrip.setAdapter(gogglesAdapter);
            }
        });

        // Builds the tag chain that highlightGroup needs: tab group to icon, and icon to label.
        ImageView looksTabIcon = (ImageView) findViewById(R.id.ivMbLooks);
        looksTabButton.setTag(looksTabIcon);
        looksTabIcon.setTag(findViewById(R.id.tvMbLooks));

        ViewGroup easyMakeupTabButton = (ViewGroup) findViewById(R.id.vMbMakeup);
        // Shortcut into the eye liner tool. It puts the view and native editor in mode 2 with
        // getItemPoint(1), sets clickMenu to "eyeline" and then clicks the Texture tab, which
        // replaces the colour adapter built here with the eyeline patterns.
        easyMakeupTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();

                rightBar.setVisibility(View.VISIBLE);
                setpressUnpress(3);
                // Clearing the remembered colour means the next pattern tap carries an empty
                // colour code.
                MyUtils.lastcolorcode = "";
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupView.getItemPoint(1);
                subSetPressUnpress(2,0);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyeline";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);

                listItems.clear();
                listImages.clear();
                ResMgr.getFolderFiles("eyes_eyeline", new ArrayList<String>());
                tattooName =getImage("lipcolor");
                for (int i=0; i<tattooName.length; i++) {
                    listImages.add("lipcolor/"+tattooName[i]);
                }
                GogglesAdapter gogglesAdapterwes = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        try {
                            // Clicks index listItems by adapter position, and any exception is
                            // silently ignored.
                            makeupView.applyItem(listItems.get(position));
                        }catch(Exception e){}
                    }
                },"lipcolorss");
                itemStrip.setAdapter(gogglesAdapterwes);
                texture.performClick();

            }
        });
        ImageView easyMakeupTabIcon = (ImageView) findViewById(R.id.ivMbMakeup);
        // LightingColorFilter multiplies each channel by grayColor's channel over 255 and then
        // adds 1. Because the value 1 sets only the blue byte, a white pixel becomes (92, 92, 93).
        easyMakeupTabIcon.setColorFilter(new LightingColorFilter(grayColor, 1));
        easyMakeupTabButton.setTag(easyMakeupTabIcon);
        TextView easyMakeupTabLabel = (TextView) findViewById(R.id.tvMbMakeup);
        easyMakeupTabIcon.setTag(easyMakeupTabLabel);
        // Mode 2 swaps the tab's icon and label for the cosplay ones.
        if ( mode == 2)
        {
            easyMakeupTabIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mbar_cosplay));
            easyMakeupTabLabel.setText(AppUtil.getStringRS(R.string.mbar_cosplay));
        }
        else
        {
            easyMakeupTabIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mbar_makeup));
            easyMakeupTabLabel.setText(AppUtil.getStringRS(R.string.mbar_makeup));
        }
        ViewGroup beautyTabButton = (ViewGroup) findViewById(R.id.vMbBeauty);
        // The beauty tab hides the strip and both tabs, then toggles the face tool panel. A
        // visible panel collapses; otherwise it expands, the other panels collapse and the scroll
        // view jumps right 130 ms later.
        beautyTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBar.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.GONE);
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                itemStrip.setVisibility(View.GONE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                applyButton.setVisibility(View.GONE);
                setpressUnpress(2);
                subSetPressUnpress(1,0);
                resetState();
                color.setBackgroundResource(R.drawable.list_thumb_1);
                texture.setBackgroundResource(R.drawable.list_thumb_2);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="face";

                if (faceTool.getVisibility() == View.VISIBLE) {
                    collapse(faceTool);
                    Face.setBackgroundResource(R.drawable.face_presed);

                } else {
                    expand(faceTool);
                    collapse((LinearLayout) botEyesBar);
                    collapse(mouthPanel);
                    collapse(accessories);
                    collapse((LinearLayout) hairPanel);
                    demo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 130);

                }
            }
        });
        ImageView beautyTabIcon = (ImageView) findViewById(R.id.ivMbBeauty);
        beautyTabIcon.setColorFilter(new LightingColorFilter(grayColor, 1));
        beautyTabButton.setTag(beautyTabIcon);
        beautyTabIcon.setTag(findViewById(R.id.tvMbBeauty));


        // The accessories tab builds the hairband strip, toggles the accessories panel and puts
        // the view and native editor in mode 5 with getItemPoint(2).
        ViewGroup addOnTabButton = (ViewGroup) findViewById(R.id.vMbAcce);
        addOnTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                rightBar.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                setpressUnpress(5);
                subSetPressUnpress(4,0);
                Option1.setText("");
                Option2.setText("");
                clickMenu="accessary";
                listImages.clear();
                listItems.clear();
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (accessories.getVisibility() == View.VISIBLE) {
                    collapse(accessories);
                    Accessaries.setBackgroundResource(R.drawable.accessories_presed);

                } else {
                    expand(accessories);
                    collapse(faceTool);
                    collapse((LinearLayout) botEyesBar);
                    collapse(mouthPanel);
                    collapse((LinearLayout) hairPanel);
                    addOnTabButton.getTop();
                    demo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 500);

                }

                tattooName = getImage("hairband");
                for (int i=0; i<tattooName.length; i++) {
                    listImages.add("hairband/"+ tattooName[i]);
                }


                // listItems is rebuilt one-to-one from listImages, so adapter position i maps to
                // the item whose imagePath is listImages.get(i).
                for (int i=0; i<listImages.size(); i++) {
                    MakeupItem mi = new MakeupItem(MakeupStudio.this);
                    mi.index = i;
                    mi.imagePath = listImages.get(i);
                    listItems.add(mi);
                }
                foldername="hairband";
                GogglesAdapter gogglesAdapterhairband = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        try{

                            clickMenu.equals("hair");
                            makeupView.applyItem(listItems.get(position));
                        }catch(Exception e){}

                    }
                },"eyeline");
                itemStrip.setAdapter(gogglesAdapterhairband);


                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.setModeAndReset(5);
                NativeFunc.onStartEditor(5);
                makeupView.getItemPoint(2);
            }
        });
        ImageView addOnTabIcon = (ImageView) findViewById(R.id.ivMbAcce);
        addOnTabIcon.setColorFilter(new LightingColorFilter(grayColor, 1));
        addOnTabButton.setTag(addOnTabIcon);
        addOnTabIcon.setTag(findViewById(R.id.tvMbAcce));

        // --Hair button
        LinearLayout hairTabButton = (LinearLayout) findViewById(R.id.vMbHair);
        // The hair tab toggles the hair panel, then applyHair fills the strip with hair styles in
        // mode 4. With clickMenu set to "hair", the Color tab lists the styles and the Texture tab
        // the colours, matching the labels set here.
        hairTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBar.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);

                setpressUnpress(4);
                subSetPressUnpress(3,0);
                Option1.setText("Hair Style");
                Option2.setText("Color");
                clickMenu="hair";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (hairPanel.getVisibility() == View.VISIBLE) {
                    collapse((LinearLayout) hairPanel);
                    Hair.setBackgroundResource(R.drawable.hair1_presed);
                } else {
                    expand((LinearLayout) hairPanel);
                    collapse(faceTool);
                    collapse((LinearLayout) botEyesBar);
                    collapse(mouthPanel);
                    collapse(accessories);
                    demo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 500);

                }
                resetState();
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.setModeAndReset(4);
                NativeFunc.onStartEditor(4);
                applyHair();

            }
        });



        // Lip make-up button
        LinearLayout lipMakeupTabButton = (LinearLayout) findViewById(R.id.vMbMouth);
        // The lip tab. setSkipDraw(false) and refreshPhoto(1) first undo any held compare. The
        // tabs stay hidden, the mouth panel toggles, and ApplyLips fills the strip in mode 3.
        lipMakeupTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBar.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);

                makeupView.setSkipDraw(false);
                refreshPhoto(1);
                setpressUnpress(1);
                subSetPressUnpress(0,0);
                Option1.setText("Color");
                Option2.setText("Texture");
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                clickMenu="mouth";
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (mouthPanel.getVisibility() == View.VISIBLE) {
                    collapse(mouthPanel);
                    Mouth.setBackgroundResource(R.drawable.mouth_presed);

                } else {
                    expand(mouthPanel);
                    collapse(faceTool);
                    collapse((LinearLayout) botEyesBar);
                    collapse(accessories);
                    collapse((LinearLayout) hairPanel);
                }
                resetState();
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.setModeAndReset(3);
                NativeFunc.onStartEditor(3);

                ApplyLips();
            }
        });

        // The eye tab opens the eye liner colours in mode 2 with getItemPoint(2) and toggles the
        // eye panel.
        LinearLayout eyeeMakeupTabButton = (LinearLayout) findViewById(R.id.vMbeye);
        eyeeMakeupTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetState();
                rightBar.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupView.getItemPoint(2);
                setpressUnpress(3);
                subSetPressUnpress(2,0);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyeline";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                listImages.clear();
                listItems.clear();
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (botEyesBar.getVisibility() == View.VISIBLE) {

                    collapse((LinearLayout) botEyesBar);
                    Eye.setBackgroundResource(R.drawable.eye_presed);
                } else {
                    expand((LinearLayout) botEyesBar);
                    collapse(faceTool);
                    collapse(mouthPanel);
                    collapse(accessories);
                    collapse((LinearLayout) hairPanel);
                    demo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 150);

                }
                // listItems is built from Helpers.lipColors while the adapter shows files from
                // the lipcolor folder, so position i picks lipColors[i]; a click past the end of
                // lipColors throws inside the try below and is ignored.
                for (int i=0; i < Helpers.lipColors.length; i++)
                {
                    MakeupItem mi =  new MakeupItem(MakeupStudio.this);
                    mi.index = i;
                    mi.type = "Color";
                    mi.colorValue = Helpers.lipColors[i];
                    mi.thumbnail = null;
                    listItems.add(mi);
                }

                tattooName = getImage("lipcolor");
                foldername="lipcolorss";
                for (int i=0; i<tattooName.length; i++) {
                    listImages.add("lipcolor/"+tattooName[i]);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        try{

                            clickMenu.equals("hair");
                            makeupView.applyItem(listItems.get(position));
                        }catch(Exception e){}

                    }
                },foldername);
                itemStrip.setAdapter(gogglesAdapter);

                // Only one bar is visible at a time. In mode 1 it is makeupBar, otherwise
                // cosplayBar. If that bar is already current, the handler returns here, after the
                // list adapter has been replaced but before the highlight and visibility calls
                // below.
                if((mode == 1)) {
                    if (currentBar != null) {
                        if (currentBar == makeupBar)
                            return;
                        currentBar.setVisibility(View.GONE);
                    }
                    currentBar = makeupBar;
                }
                else
                {
                    if (currentBar != null) {
                        if (currentBar == cosplayBar)
                            return;
                        currentBar.setVisibility(View.GONE);
                    }
                    currentBar = cosplayBar;

                }

                // highlightGroup relies on the icon and label tags that this method attached to
                // the makeup tab earlier.
                highlightGroup(easyMakeupTabButton);
                currentBar.setVisibility(View.VISIBLE);

            }
        });


    }

    /**
     * Makes the panel visible, measures its natural width with UNSPECIFIED specs and animates the
     * width from 0 to that value over 500 ms. UNSPECIFIED ignores the layout params, so this still
     * works after collapse has left the width at 0; a panel measuring 600 pixels grows from 0 to
     * 600.
     */
    private void expand(LinearLayout mDrawerLayout) {
        mDrawerLayout.setVisibility(View.VISIBLE);
        mDrawerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int openWidth = mDrawerLayout.getMeasuredWidth();
        ValueAnimator slideAnimator = slideAnimator(0, openWidth, mDrawerLayout);
        slideAnimator.setDuration(500);
        slideAnimator.start();
    }

    /**
     * Animates the width from its current value down to 0 over 500 ms and sets GONE when the
     * animation ends. The layout params width stays at 0 until the next expand.
     */
    private void collapse(final LinearLayout mDrawerLayout) {
        int startWidth = mDrawerLayout.getWidth();

        ValueAnimator mAnimator = slideAnimator(startWidth, 0, mDrawerLayout);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mDrawerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.setDuration(500);
        mAnimator.start();
    }

    /**
     * Each frame writes the animated width into the panel's layout params and sets them back,
     * which requests a new layout.
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout  mDrawerLayout) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mDrawerLayout.getLayoutParams();
                layoutParams.width = value;
                mDrawerLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Binds the makeup bar buttons. Brow, lips and blush use the listener classes below; hair
     * switches to edit mode 4, and jewel to mode 5 with no sub-part, which only shows the jewel
     * bar.
     */
    public void bindMakeupMenuClicks() {
        ( (ViewGroup)findViewById(R.id.vMkBrow)).setOnClickListener(new BrowClickListener(this));
        ((ViewGroup)findViewById(R.id.vMkLips)).setOnClickListener(new LipsClickListener(this));
        ( (ViewGroup)findViewById(R.id.vMkBlush)).setOnClickListener(new BlushClickListener(this));

        ((ViewGroup)findViewById(R.id.vMkHair)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                switchEditMode(4, -1);
            }
        });
        ((ViewGroup)findViewById(R.id.vMkJewel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                switchEditMode(5, -1);
            }
        });
    }

    /**
     * Binds six accessory buttons. Each one commits the current item with endEditing(true);
     * switchEditMode(5, n) then runs initJewelBar(5, n), whose folder table maps 1 to earrings, 2
     * to hairband, 3 to neckless, 4 to glasses and 6 to hat. The magazine button passes 5, which
     * initJewelBar turns into setFirstFilter(2), the cover bar.
     */
    public void bindAccessoryClicks() {
        final int[] layoutIds = {
                R.id.vDcHairBand, R.id.vDcNeckle, R.id.vDcEyeglass, R.id.vDcEarrings, R.id.vDcHat, R.id.vDcMagaz };
        // Sub-parts passed to switchEditMode(5, n), by button position. The earring and hat
        // buttons pass literals instead.
        final int[] itemValues = {2, 3, 4, 6, 4, 5};
        final String[] itemNames = {
                "Hairband", "Neckle", "Eye-Glass", "Magazine Covers" };
        final String[] titles = {
                "Choose a Hairband to apply",
                "Choose a Neckle to apply",
                "Choose a Glass to apply",
                "Choose a Cover to apply"
        };

        //Hair
        ((ViewGroup) this.findViewById(layoutIds[0])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                subSetPressUnpress(4,0);
                titleText.setText(itemNames[0]);
                endEditing(true);
                // itemValues[0] is 2, so initJewelBar loads the hairband folder into the items
                // bar; the strip below shows the same folder.
                switchEditMode(5, itemValues[0]);
                // Both lists are cleared and rebuilt on every click. This keeps a position in the
                // adapter equal to the same position in listItems, which onItemClick relies on.
                listItems.clear();
                listImages.clear();
                tattooName = getImage("hairband");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("hairband"+ "/" + tattooName[i]);
                }

                foldername= "eyeline";
                for (int i = 0; i < listImages.size(); i++) {
                    String url = listImages.get(i);
                    MakeupItem item_obj = new MakeupItem(MakeupStudio.this);
                    item_obj.index = i;
                    item_obj.imagePath = url;
                    listItems.add(item_obj);
                }
                // This listener checks for "look" because this button does not change clickMenu,
                // which keeps the previous tab's value.
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {


                        try {
                            if (clickMenu.equals("look")){
                                makeupView.applyallfiltertask1(index, MyUtils.formList.get(index), index,rateUspopup);
                            }else {
                                makeupView.applyItem(listItems.get(index));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },foldername);
                itemStrip.setAdapter(itemadapter);
            }

        });

        //Necklace
        ((ViewGroup) this.findViewById(layoutIds[1])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                endEditing(true);
                // itemValues[1] is 3, which selects the neckless folder.
                switchEditMode(5, itemValues[1]);
                subSetPressUnpress(4,1);
                listItems.clear();
                listImages.clear();
                tattooName = getImage("neckless");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("neckless"+ "/" + tattooName[i]);
                }
                for (int i = 0; i < listImages.size(); i++) {
                    String url = listImages.get(i);
                    MakeupItem item_obj = new MakeupItem(MakeupStudio.this);
                    item_obj.index = i;
                    item_obj.imagePath = url;
                    listItems.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        try {
                            clickMenu.equals("hair");
                            // The item is looked up by adapter position. This holds only while
                            // listItems and listImages are rebuilt together.
                            makeupView.applyItem(listItems.get(index));
                        } catch (Exception e) {
                        }
                    }
                },"eyeline");
                itemStrip.setAdapter(itemadapter);
            }
        });

        //Glasses
        ((ViewGroup) this.findViewById(layoutIds[2])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                endEditing(true);
                // itemValues[2] is 4, which selects the glasses folder.
                switchEditMode(5, itemValues[2]);
                subSetPressUnpress(4,2);
                listItems.clear();
                listImages.clear();
                tattooName = getImage("glasses");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("glasses"+ "/" + tattooName[i]);
                }
                for (int i = 0; i < listImages.size(); i++) {
                    String url = listImages.get(i);
                    MakeupItem item_obj = new MakeupItem(MakeupStudio.this);
                    item_obj.index = i;
                    item_obj.imagePath = url;
                    listItems.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        try {
                            makeupView.applyItem(listItems.get(index));
                        } catch (Exception e) {
                        }
                    }
                },"eyeline");
                itemStrip.setAdapter(itemadapter);
            }
        });

        //Earrings
        ((ViewGroup) this.findViewById(layoutIds[3])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                titleText.setText("Earrings");
                subSetPressUnpress(4,3);
                listItems.clear();
                listImages.clear();
                endEditing(true);
                // 1 selects the earrings folder.
                switchEditMode(5, 1);
                tattooName = getImage("earrings");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("earrings"+ "/" + tattooName[i]);
                }
                for (int i = 0; i < listImages.size(); i++) {
                    String url = listImages.get(i);
                    MakeupItem item_obj = new MakeupItem(MakeupStudio.this);
                    item_obj.index = i;
                    item_obj.imagePath = url;
                    listItems.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        try {
                            makeupView.applyItem(listItems.get(index));
                        } catch (Exception e) {
                        }
                    }
                },"eyeline");
                itemStrip.setAdapter(itemadapter);
            }
        });

        //Hat
        ((ViewGroup) this.findViewById(layoutIds[4])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                endEditing(true);
                // 6 selects the hat folder; 5 would open the cover bar instead.
                switchEditMode(5, 6);
                subSetPressUnpress(4,4);
                listItems.clear();
                listImages.clear();
                tattooName = getImage("hat");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("hat"+ "/" + tattooName[i]);
                }
                for (int i = 0; i < listImages.size(); i++) {
                    String url = listImages.get(i);
                    MakeupItem item_obj = new MakeupItem(MakeupStudio.this);
                    item_obj.index = i;
                    item_obj.imagePath = url;
                    listItems.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        try {
                            makeupView.applyItem(listItems.get(index));
                        } catch (Exception e) {
                        }
                    }
                },"eyeline");
                itemStrip.setAdapter(itemadapter);
            }
        });

        //Magazine covers
        ((ViewGroup) this.findViewById(layoutIds[5])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                titleText.setText(itemNames[3]);
                // itemValues[5] is 5, so initJewelBar loads no folder and calls setFirstFilter(2)
                // for the cover bar.
                switchEditMode(5, itemValues[5]);
            }
        });

    }

    /**
     * Binds the cosplay menu. Sub-parts 1 to 4 of edit mode 10 pick the eyes, lips, draw and hallo
     * folders in initCospBar; hair and jewel use modes 4 and 5, as in the makeup menu.
     */
    public void bindCostumeClicks(){
        ((ViewGroup) this.findViewById(R.id.vCsEyesMask)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                switchEditMode(10, 1);
            }
        });
        ((ViewGroup) this.findViewById(R.id.vCsMouLips)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                switchEditMode(10, 2);
            }
        });
        ((ViewGroup) this.findViewById(R.id.vCsPaint)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                switchEditMode(10, 3);
            }
        });
        ((ViewGroup) this.findViewById(R.id.vCsAnimal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                switchEditMode(10, 4);
            }
        });
        ((ViewGroup) this.findViewById(R.id.vCsHair)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                switchEditMode(4, -1);
            }
        });
        ((ViewGroup) this.findViewById(R.id.vCsJewel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                switchEditMode(5, -1);
            }
        });
    }

    /**
     * Binds the beauty tools. The first five call switchEditMode(15, v) with v from itemValues,
     * and initColorBar builds items only for type 3, which none of these values is, so their item
     * bar stays hidden. The last two switch to mode 16 with sub-part 2 for the skin filters and 3
     * for the scene filters.
     */
    public void bindBeautyClicks() {
        final int[] layoutIds = {
                R.id.vBbFaceSmooth, R.id.vBbFaceWhiten, R.id.vBbFaceVLine,
                R.id.vBbSlim,  R.id.vBbBlemish };
        final int[] itemValues = {1, 2, 4, 5, 6};
        final String[] itemNames = {
                "Beauty Smooth", "Beauty Whitening", "Face shape",
                "Beauty Slimming", "Blemish Removal" };
        final String[] titles = {
                "Slide value to smooth",
                "Slide value to whiten",
                "Face shape",
                "Touch & drag to slim" ,
                "Drag & drop to remove blemish"
        };
        //smooth
        ((ViewGroup) this.findViewById(layoutIds[0])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                barContainer.setVisibility(View.GONE);
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                itemStrip.setVisibility(View.GONE);
                seek_layout.setVisibility(View.GONE);
                // This local named mode shadows the static field only inside the handler; the
                // static mode is not changed.
                int mode = itemValues[0];
                subSetPressUnpress(1,0);
                titleText.setText(itemNames[0]);
                Log.e("enter in smooth:", "come");
                // For example, v is 1 here, so initColorBar(15, 1) finds no items, hides the bar,
                // sets the slider to getItemPoint(1).x and reapplies that intensity if it is above
                // 0.
                switchEditMode(15, mode);
                Log.e("enter in smooth:", "over");
            }

        });

        //whitening
        ((ViewGroup) this.findViewById(layoutIds[1])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                int mode = itemValues[1];
                titleText.setText(itemNames[1]);
                switchEditMode(15, mode);
            }
        });

        ((ViewGroup) this.findViewById(layoutIds[2])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                int mode = itemValues[2];
                titleText.setText(itemNames[2]);
                switchEditMode(15, mode);
            }
        });
        ((ViewGroup) this.findViewById(layoutIds[3])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                int mode = itemValues[3];
                subSetPressUnpress(1,6);
                titleText.setText(itemNames[3]);
                switchEditMode(15, mode);
            }
        });
        ((ViewGroup) this.findViewById(layoutIds[4])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                int mode = itemValues[4];
                subSetPressUnpress(1,7);
                titleText.setText(itemNames[4]);
                switchEditMode(15, mode);
            }
        });

        ((ViewGroup) this.findViewById(R.id.vBbSkFilter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                switchEditMode(16, 2);
            }
        });
        ((ViewGroup) this.findViewById(R.id.vBbCvFilter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                switchEditMode(16, 3);
            }
        });
    }

    /**
     * Opens lipstick. switchEditMode(3, 1) shows the lips bar, and selectLipPart(1) loads the lip
     * colours.
     */
    class LipsClickListener implements View.OnClickListener {

        final MakeupStudio studio;
        LipsClickListener(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View v) {
            studio.resetState();
            studio.switchEditMode(3, 1);
        }
    }

    /**
     * Binds the eye tools. Each sets clickMenu and calls getItemPoint with the tool's number
     * (eyeline 1, eyelash 2, eyelid 3, shadow 4, eyeball 5), the same numbers that initEyesBar
     * maps to folders. All but shadow then click the Texture tab, which replaces the colour strip
     * built here with that tool's patterns.
     */
    public void setupEyeMenu(){
        int[] olsIds = { R.id.vEtEyeline,R.id.vEtEyedlid,R.id.vEtEyelash, R.id.vEtEyeshadow,
                R.id.vEtEyeball, R.id.vEtEyeBig};
        int[] btnInds = {1, 3, 2, 4, 5, 6};
        String[] olsTxts = { "Eyeliner Makeup","Double Eyelid","Eyelash Makeup","Eyes Shadow","Eyeball Makeup","Eye Enlarge"};
        ViewGroup vEtEyeline =(ViewGroup) findViewById(olsIds[0]);
        vEtEyeline.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // With the colour cleared, the pattern strip opened below applies patterns with an
                // empty colour code until a colour is chosen.
                MyUtils.lastcolorcode = "";
                resetState();
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupView.getItemPoint(1);
                setpressUnpress(3);
                subSetPressUnpress(2, 0);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyeline";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                listImages.clear();
                listItems.clear();
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                // Builds one color item per entry of Helpers.lipColors with index j, so each
                // item's index equals its position in listItems.
                for(int j =0;j<Helpers.lipColors.length;j++){
                    MakeupItem lipColor = new MakeupStudio.MakeupItem();
                    MakeupItem makeupItem = new MakeupItem();
                    makeupItem.index = j;
                    makeupItem.type = "Color";
                    makeupItem.colorValue = Helpers.lipColors[j];
                    makeupItem.thumbnail = null;
                    listItems.add(makeupItem);
                }
                tattooName = getImage("lipcolor");
                foldername="lipcolorss";
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                // Adapter positions are counted from listImages, but a tap applies
                // listItems.get(i). The two lists must keep the same length and order. A
                // position past listItems's end throws inside the try, and the empty catch
                // leaves that tap with no effect.
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            clickMenu.equals("hair");
                            makeupView.applyItem(listItems.get(position));
                        } catch (Exception e) {

                        }
                    }
                },foldername);
                itemStrip.setAdapter(gogglesAdapter);
                // The list opens on the patterns of this tool, drawn in the last chosen colour.
                texture.performClick();

            }
        });
        ViewGroup vEtEyedlid =(ViewGroup) findViewById(olsIds[1]);
        // The eyelid tool builds only the lipcolor thumbnails. listItems stays empty until the
        // Texture click below fills both lists with eyelid patterns.
        vEtEyedlid.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                MyUtils.lastcolorcode = "";
                makeupView.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupView.getItemPoint(3);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu = "eyelid";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                subSetPressUnpress(2, 8);
                listItems.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {

                            makeupView.applyItem(listItems.get(position));

                        } catch (Exception e) {

                        }
                    }
                },"lipcolorss");
                itemStrip.setAdapter(gogglesAdapter);
                texture.performClick();
            }
        });
        ViewGroup vEtEyelash =(ViewGroup) findViewById(olsIds[2]);
        // The same steps as the eyelid tool, with getItemPoint(2) and clickMenu "eyelash".
        vEtEyelash.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                MyUtils.lastcolorcode = "";
                makeupView.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupView.getItemPoint(2);
                subSetPressUnpress(2, 1);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyelash";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                listItems.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            clickMenu.equals("hair");
                            makeupView.applyItem(listItems.get(position));
                        } catch (Exception e) {

                        }
                    }
                },"lipcolorss");
                itemStrip.setAdapter(gogglesAdapter);
                texture.performClick();
            }
        });
        ViewGroup vEtEyeshadow =(ViewGroup) findViewById(olsIds[3]);
        // Eye shadow has no Color or Texture tab. Both are hidden, and the strip shows the
        // eyeshadow folder directly.
        vEtEyeshadow.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                MyUtils.lastcolorcode = "";
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyeshadow";
                Helpers.nativeSetPhoto(makeupView.bitmap, 1);
                makeupView.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupView.getItemPoint(4);
                subSetPressUnpress(2, 1);
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                // The second highlight call overrides the first, so the eye shadow icon ends up
                // pressed.
                subSetPressUnpress(2, 2);
                listItems.clear();
                listImages.clear();
                tattooName = getImage("eyeshadow");
                for (int j = 0; j< tattooName.length; j++) {
                    listImages.add("eyeshadow/" + tattooName[j]);
                }
                foldername="eyeline";
                for (int index = 0; index < listImages.size(); index ++) {
                    String path = listImages.get(index);
                    MakeupStudio.MakeupItem makeupItem = new MakeupStudio.MakeupItem();
                    makeupItem.index = index;
                    makeupItem.imagePath = path;
                    listItems.add(makeupItem);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            clickMenu.equals("hair");
                            makeupView.applyItem(listItems.get(position));
                        } catch (Exception e) {

                        }
                    }
                },"lipcolor");
                itemStrip.setAdapter(gogglesAdapter);

            }
        });
        ViewGroup vEtEyeball =(ViewGroup) findViewById(olsIds[4]);
        // The eyeball tool. Because clickMenu is "eyeboll", its Texture click lists the eyecontact
        // folder.
        vEtEyeball.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                MyUtils.lastcolorcode = "";
                makeupView.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupView.getItemPoint(5);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu = "eyeboll";
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                itemStrip.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                subSetPressUnpress(2, 4);
                listItems.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            clickMenu.equals("hair");
                            makeupView.applyItem(listItems.get(position));
                        } catch (Exception e) {

                        }
                    }
                },"lipcolorss");
                itemStrip.setAdapter(gogglesAdapter);
                texture.performClick();

            }
        });
        ViewGroup vEtEyeBig =(ViewGroup) findViewById(olsIds[5]);
        vEtEyeBig.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

            }
        });
    }

    /**
     * Binds the three brow tools. Each moves the highlight through intensityBar's tag and calls
     * initBrowBar(1, n): 1 lists the eyes_eyebrow shapes, 2 lists Helpers.hairColors, and 3 builds
     * no items, so both the bar and the Apply button are hidden.
     */
    public void setupBrowMenu(){
        int[] olsIds = { R.id.vEtBrowTexel,R.id.vEtBrowColor,R.id.vEtBrowClean};
        int[] btnInds = {1, 2, 3};
        String[] olsTxts = { "Eyebrow","Eyebrow Color","Cleaning"};
        ViewGroup vEtBrowTexel =(ViewGroup) findViewById(olsIds[0]);
        vEtBrowTexel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                // the panel's tag holds the previously highlighted item
                ViewGroup selected = (ViewGroup) intensityBar.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                intensityBar.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                titleText.setText(olsTxts[0]);
                initBrowBar(1, btnInds[0]);
            }
        });
        ViewGroup vEtBrowcolor =(ViewGroup) findViewById(olsIds[1]);
        vEtBrowcolor.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                ViewGroup selected = (ViewGroup) intensityBar.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                intensityBar.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                titleText.setText(olsTxts[1]);
                initBrowBar(1, btnInds[1]);
            }
        });
        ViewGroup vEtBrowClean =(ViewGroup) findViewById(olsIds[2]);
        vEtBrowClean.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                ViewGroup selected = (ViewGroup) intensityBar.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                intensityBar.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                titleText.setText(olsTxts[2]);
                initBrowBar(1, btnInds[2]);
            }
        });
    }

    /**
     * Binds lipstick and teeth whitening. Both set the view's edit mode to 3 through setEtMode.
     * Lipstick shows the strip with getItemPoint(1); teeth whitening hides the strip and the Apply
     * button and uses getItemPoint(2).
     */
    public void setupLipMenu(){
        int[] olsIds = { R.id.vEtLipColor,R.id.vEtTeethWhiten};
        int[] btnInds = {1, 2};
        String[] olsTxts = { "Lipstick","Teeth Whiten"};
        ViewGroup vEtLipColor =(ViewGroup) findViewById(olsIds[0]);
        vEtLipColor.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                resetState();
                 subSetPressUnpress(0, 0);
                titleText.setText(olsTxts[0]);
                makeupView.setEtMode(3);
                makeupView.getItemPoint(1);
            }
        });

        ViewGroup vEtTeethWhiten =(ViewGroup) findViewById(olsIds[1]);
        vEtTeethWhiten.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                subSetPressUnpress(0, 1);
                ViewGroup selected = (ViewGroup) intensityBar.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                intensityBar.setTag(selected);
                titleText.setText(olsTxts[1]);
                makeupView.setEtMode(3);
                makeupView.getItemPoint(2);
                barContainer.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the jewel sub-bar. Earrings, hairbands and necklets call initJewelBar(5, n) with n 1,
     * 2 or 3, and their items appear only while botJewelBar is visible, which switchEditMode(5,
     * -1) arranges.
     */
    public void setupJewelMenu() {
        int[] olsIds = { R.id.vEtJewelEar,R.id.vEtJewelHBand,R.id.vEtJewelNeckle};
        int[] btnInds = {1, 2, 3};
        String[] olsTxts = { "Earrings","Hair-bands","Necklets"};
        ViewGroup vEtJewelEar =(ViewGroup) findViewById(olsIds[0]);
        vEtJewelEar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                clickMenu = "hair";
                ViewGroup selected = (ViewGroup) intensityBar.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                intensityBar.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                initJewelBar(5, btnInds[0]);
            }
        });

        ViewGroup vEtJewelHBand =(ViewGroup) findViewById(olsIds[1]);
        vEtJewelHBand.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                ViewGroup selected = (ViewGroup) intensityBar.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                intensityBar.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                initJewelBar(5, btnInds[1]);
            }
        });

        ViewGroup vEtJewelNeckle =(ViewGroup) findViewById(olsIds[2]);
        vEtJewelNeckle.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                ViewGroup selected = (ViewGroup) intensityBar.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                intensityBar.setTag(v);
                v.setBackgroundResource(R.drawable.border_barsel);
                initJewelBar(5, btnInds[2]);
            }
        });
    }

    /**
     * Binds hair style and colour. initHairBar(4, 1) lists the hair folder thumbnails, and
     * initHairBar(4, 2) lists Helpers.lipColors as colour items.
     */
    public void setupHairMenu(){
        int[] olsIds = { R.id.vEtHairStyle,R.id.vEtHairColor };
        String[] olsTxts = { "Hair style","Hair color"};
        ViewGroup vEtHairStyle =(ViewGroup) findViewById(olsIds[0]);
        vEtHairStyle.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                titleText.setText(olsTxts[0]);
                initHairBar(4, 1);
            }
        });

        ViewGroup vEtHairColor =(ViewGroup) findViewById(olsIds[1]);
        int[] btnInds = {1, 2 };
        vEtHairColor.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                subSetPressUnpress(3, 1);
                ViewGroup selected = (ViewGroup) intensityBar.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                intensityBar.setTag(selected);
                titleText.setText(olsTxts[1]);
                initHairBar(4, btnInds[1]);
            }
        });
    }


	/**
	 * Binds the cosplay tools. Eyes, lips and tattoo move the highlight and call initCospBar(10,
	 * n) with n 1 to 3; face art builds the facepaint strip itself in edit mode 10.
	 */
	public void setupMakeupButtons()
	{
		int[] resIds = new int[]{R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw, R.id.vEtCospHallo};
		final int[] evtIds = new int[]{1, 2, 3, 4};
		final String[] strIds = new String[]{"Eyes mask", "Lipstick","Tattoo", "Faceart"};
		((ViewGroup) findViewById(resIds[0])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);

				initCospBar(10, evtIds[0]);

			}
		});
		((ViewGroup) findViewById(resIds[1])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();

				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);

				initCospBar(10, evtIds[1]);


			}
		});
		((ViewGroup) findViewById(resIds[2])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);

				initCospBar(10, evtIds[2]);


			}
		});

		((ViewGroup) findViewById(resIds[3])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				// Matches the none button's branch that calls MakeupController.noneFacePaint.
				clickMenu = "vEtCospHallo";
				color.setVisibility(View.GONE);
				texture.setVisibility(View.GONE);
				barContainer.setVisibility(View.VISIBLE);

				itemStrip.setVisibility(View.VISIBLE);
				seek_layout.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);


				color.setBackgroundColor(getResources().getColor(R.color.white));
				texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
				// evtIds[3] is 4, which in group 1 highlights the face-paint icon.
				subSetPressUnpress(1, evtIds[3]);
				makeupView.setModeAndReset(10);
				NativeFunc.onStartEditor(10);
				makeupView.getItemPoint(4);
				listItems.clear();
				listImages.clear();
				tattooName = getImage("facepaint");
				for (int i = 0; i < tattooName.length; i++) {
					listImages.add("facepaint" + "/" + tattooName[i]);
				}


				foldername = "facepaint";

				// listItems is built in the same order and size as listImages, and index equals
				// the list position. The adapter below is given listImages, but the click position
				// indexes listItems, so the two lists must stay parallel.
				for (int i = 0; i < listImages.size(); i++) {

					String path = listImages.get(i);

					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = i;
					item.imagePath = path;
					listItems.add(item);
				}




				GogglesAdapter adapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// Any exception from applying the item, such as a position outside
						// listItems, is discarded and the tap has no further effect.
						try {
							// the result is not used; the item is applied in every menu
							clickMenu.equals("hair");
							makeupView.applyItem(listItems.get(position));
						}catch(Exception e){

						}
					}
				}, "lipcolorss");

				itemStrip.setAdapter(adapter);

			}
		});


	}

	/**
	 * Binds three cosplay effects. Each enters edit mode 11 unless the view is already in it, then
	 * uses the x of getItemPoint's result as the vertical slider value.
	 */
	public void setupEffectButtons()
	{
		int[] resIds = new int[]{R.id.vEtEffBlur, R.id.vEtEffOil, R.id.vEtEffDisplace};
		final int[] evtIds = new int[]{1, 2, 3};
		final String[] strIds = new String[]{"Posterize Effect", "Oil-Painting Effect", "Displace Effect"};
		((ViewGroup) findViewById(resIds[0])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);


				// When the view is already in effect mode, switchEditMode and its setModeAndReset
				// call are skipped, so the current session continues.
				if (!makeupView.isCosEffectMode()) switchEditMode(11, -1);
				Point point = makeupView.getItemPoint(evtIds[0]);

				intensityBar.setVisibility(View.VISIBLE);
				rightBar.setVisibility(View.VISIBLE);
				intensitySeekBar2.setNewProgress(point.x);

			}
		});
		((ViewGroup) findViewById(resIds[1])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);


				if (!makeupView.isCosEffectMode()) switchEditMode(11, -1);
				Point point = makeupView.getItemPoint(evtIds[1]);


				intensityBar.setVisibility(View.VISIBLE);
				rightBar.setVisibility(View.VISIBLE);
				intensitySeekBar2.setNewProgress(point.x);

			}
		});
		((ViewGroup) findViewById(resIds[2])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);



				if (!makeupView.isCosEffectMode()) switchEditMode(11, -1);
				Point point = makeupView.getItemPoint(evtIds[2]);


				intensityBar.setVisibility(View.VISIBLE);
				rightBar.setVisibility(View.VISIBLE);
				intensitySeekBar2.setNewProgress(point.x);

			}
		});
	}

	/**
	 * Binds three beauty filters. Each enters edit mode 16 with no sub-part, which shows the
	 * filter bar, unless the view is already in that mode, then calls initFilterBar(16, n). n = 1
	 * finds no folder and leaves the bar hidden, 2 lists the skin filters and 3 the scene filters.
	 */
	public void setupBeautyButtons()
	{
		int[] resIds = new int[]{R.id.vEtBeRetouch, R.id.vEtBeFSkin, R.id.vEtBeFCurve};
		final int[] evtIds = new int[]{1, 2, 3};
		final String[] strIds = new String[]{"Skin Retouch", "Beauty Filter", "Curve Filter"};
		((ViewGroup) findViewById(resIds[0])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);

				if (!makeupView.isBeautyPlusMode()) switchEditMode(16, -1);
				initFilterBar(16, evtIds[0]);

			}
		});
		((ViewGroup) findViewById(resIds[1])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);

				if (!makeupView.isBeautyPlusMode()) switchEditMode(16, -1);
				initFilterBar(16, evtIds[1]);


			}
		});
		((ViewGroup) findViewById(resIds[2])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup selectedButton=(ViewGroup) intensityBar.getTag();
				if(selectedButton != null){
					selectedButton.setBackgroundResource(R.drawable.btn_item_state);
				}

				intensityBar.setTag(selectedButton = (ViewGroup) view);
				selectedButton.setBackgroundResource(R.drawable.border_barsel);

				if (!makeupView.isBeautyPlusMode()) switchEditMode(16, -1);
				initFilterBar(16, evtIds[2]);


			}
		});
	}

	/**
	 * Binds the save screen: back and done hide it, and home finishes the activity. The share
	 * buttons pass savedFilePath, which stays null until a save has run.
	 */
	public void setupShareButtons()
	{

		((ImageButton) findViewById(R.id.btSvBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				saveLayout.setVisibility(View.GONE);
			}
		});
		((ImageButton) findViewById(R.id.btSvHome)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				finish();

			}
		});
		((ImageButton) findViewById(R.id.btSvDone)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				saveLayout.setVisibility(View.GONE);
			}
		});
		// The edit box starts with the current pendingName.
		final EditText editText = (EditText) findViewById(R.id.etSvComment);
		editText.setText(pendingName);
		// When online it only stores the comment text and clears isEnabled; when offline it shows
		// a toast.
		Button button = (Button) findViewById(R.id.btSvFacebook);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SysHelper.hasInternet()) {
					try {
						pendingName = editText.getText().toString();
						if (pendingName.length() <= 0)
							pendingName = AppUtil.getStringRS(R.string.app_share_msg);

						isEnabled = false;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else
					Toast.makeText(MakeupStudio.instance, "No Internet connection!", Toast.LENGTH_SHORT).show();
			}
		});

		// The second share button is hidden.
		button = (Button) findViewById(R.id.btSvGPlus);
		button.setVisibility(View.GONE);
		((Button) findViewById(R.id.btSvInsta)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SysHelper.shareToInstagram(MakeupStudio.instance, savedFilePath);
			}
		});
		((Button) findViewById(R.id.btSvShmore)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SysHelper.sharePhotoChooser(MakeupStudio.instance, savedFilePath);
			}
		});


	}

	/**
	 * Builds the exit dialog and shows the preloaded native ad when one is available. The yes
	 * button returns to AppMain and finishes, the no button opens a store page, and the close
	 * button only dismisses.
	 */
	public void showdialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.addialog);

		final TextView diaa;
		ImageView noo,n11,yess;

		diaa=(TextView)dialog.findViewById(R.id.diaa);

		noo=(ImageView)dialog.findViewById(R.id.noo);
		n11=(ImageView)dialog.findViewById(R.id.n11);
		yess=(ImageView)dialog.findViewById(R.id.yess);
		native_adcontainer=(FrameLayout)dialog.findViewById(R.id.native_container);


		// Emptied first, so no view from an earlier dialog remains in the container.
		native_adcontainer.removeAllViews();
		if(adloaded ){
			if(adView_native!=null){
				// A view can have only one parent, and adding one that still has a parent throws,
				// so the ad view is detached from the previous dialog's container first.
				if(adView_native.getParent()!=null){
					((ViewGroup)adView_native.getParent()).removeView(adView_native);
				}
				native_adcontainer.addView(adView_native);
			}

		}

		n11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		yess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				startActivity(new Intent(getApplicationContext(), AppMain.class));
				finish();
			}
		});

		// The flags open the page in a new document task that is kept out of history. If no
		// activity handles the intent, it tries again with the same address and no flags.
		noo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
				}
			}
		});
		dialog.show();
	}

	/**
	 * makeupView must be assigned before this runs, since setHintView is called on it.
	 */
	public void initViews2() {
		// container
		editorTopBar = (ViewGroup) findViewById(R.id.vEtTopBar);
		titleText = (TextView) findViewById(R.id.tvEtTitle);

		// The bottom bars that switchEditMode shows and records in titleText's tag.
		intensityBar = (ViewGroup) findViewById(R.id.vEtBotSb);
		botBrowBar = (ViewGroup) findViewById(R.id.vEtBotBrow);
		botEyesBar = (ViewGroup) findViewById(R.id.vEtBotEyes);
		botLipsBar = (ViewGroup) findViewById(R.id.vEtBotLips);
		hairPanel = (ViewGroup) findViewById(R.id.vEtBotHair);
		botJewelBar = (ViewGroup) findViewById(R.id.vEtBotJewel);
		botCosplayBar = (ViewGroup) findViewById(R.id.vEtBotCosplay);
		botFilterBar = (ViewGroup) findViewById(R.id.vEtBotFilter);
		botDecorBar = (ViewGroup) findViewById(R.id.vEtBotDecor);
		botEffectBar = (ViewGroup) findViewById(R.id.vEtBotEffect);
		barContainer = (ViewGroup) findViewById(R.id.vEtItemsBar);
		barItems = (ViewGroup) findViewById(R.id.vEtItemsBox);

		makeupView.setHintView((ImageView) findViewById(R.id.ivEtHint));
		// sliders
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		defaultBackground = getResources().getDrawable(
				R.drawable.scrubber_progress_horizontal_holo_light);

		// Created with the application context and added to rightBar, which starts hidden.
		intensitySeekBar2 = new VerticalSeekBar(getApplicationContext());

		intensitySeekBar2.setProgressDrawable(defaultBackground);
		intensitySeekBar2.setThumb(getResources().getDrawable(
				R.drawable.seekbar_thumb_selector));
		intensitySeekBar2.setMax(100);

		// While dragging, the value is shown and previewed with setHairPosition(1, value). On
		// release the label hides and setItemIntensity(1, value) applies the value.
		intensitySeekBar2.setListener(new SeekBarCallbacks.ValueListener() {
			@Override
			public void onValueReleased(int value) {
				showValueText.setVisibility(View.GONE);
				makeupView.setItemIntensity(1, value);

			}

			@Override
			public void onValueChanging(int value) {
				showValueText.setText("" + value);
				showValueText.setVisibility(View.VISIBLE);
				makeupView.setHairPosition(1, value);

			}
		});
		rightBar = (ViewGroup) findViewById(R.id.vEtRightBar);
		rightBar.addView(intensitySeekBar2, params);
		rightBar.setVisibility(View.GONE);

		applyButton = (Button) findViewById(R.id.btKeyPoint);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null tag counts as OFF, so the first tap turns the flag on.
				String tag = (String) applyButton.getTag();
				if (tag == null || tag.equals("OFF")) {
					applyButton.setBackgroundResource(R.drawable.finetune_presed);
					applyButton.setTag("ON");
					makeupView.setItemFlag(true);

				} else {
					applyButton
							.setBackgroundResource(R.drawable.finetune_unpresed);
					applyButton.setTag("OFF");
					makeupView.setItemFlag(false);

				}
			}
		});

		// Returning true consumes touches that reach the bar itself, so they do not fall through
		// to the activity's onTouchEvent and the photo view.
		intensityBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		ImageButton compareButton = (ImageButton) findViewById(R.id.btEtCompare);
		// The same hold-to-compare behaviour as the top compare button, but it swaps this button's
		// image instead of its background.
		compareButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageButton) findViewById(R.id.btEtCompare))
							.setImageResource(R.drawable.compare_presed);
					makeupView.setSkipDraw(true);
					refreshPhoto(0);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					((ImageButton) findViewById(R.id.btEtCompare))
							.setImageResource(R.drawable.compare_unpresed);
					makeupView.setSkipDraw(false);
					refreshPhoto(1);
				}
				return true;
			}
		});

		// The horizontal value slider. Only user drags preview through setHairPosition(0,
		// progress), and the final value is applied with setItemIntensity(0, progress) when the
		// drag ends.
		intensitySeekBar = (SeekBar) findViewById(R.id.sbEtVal);
		intensitySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekbar) {
						int progress = seekbar.getProgress();
						showValueText.setVisibility(View.GONE);
						makeupView.setItemIntensity(0, progress);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekbar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						if (fromUser) {
							showValueText.setText("" + progress);
							showValueText.setVisibility(View.VISIBLE);
							makeupView.setHairPosition(0, progress);

						}
					}

				});

		closeButton = (ImageButton) findViewById(R.id.btSubOK);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					resetState();
					intensityBar.setVisibility(View.GONE);
					barContainer.setVisibility(View.GONE);
					rightBar.setVisibility(View.GONE);
					applyButton.setVisibility(View.GONE);
					// titleText's tag holds the menu box to bring back, and intensityBar's tag holds
					// the item whose highlight is reset. The beauty tools set no menu box.
					ViewGroup box = (ViewGroup) titleText.getTag();
					if (box != null) {
						box.setVisibility(View.VISIBLE);
						AnimLib.flyIn(box, 600L, AnimLib.Direction.BOTTOM);
					}

					ViewGroup panel = (ViewGroup) intensityBar.getTag();
					if (panel != null)
						panel.setBackgroundResource(R.drawable.btn_item_state);

					// Commits the sub-editor's result; the cancel button passes false instead.
					makeupView.finishSubMode(true);

					Toast.makeText(MakeupStudio.instance, "Applied", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		cancelButton = (ImageButton) findViewById(R.id.btSubCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					resetState();
					intensityBar.setVisibility(View.GONE);
					barContainer.setVisibility(View.GONE);
					rightBar.setVisibility(View.GONE);
					applyButton.setVisibility(View.GONE);

					ViewGroup box = (ViewGroup) titleText.getTag();
					if (box != null) {
						box.setVisibility(View.VISIBLE);
						AnimLib.flyIn(box, 600L, AnimLib.Direction.BOTTOM);
					}

					ViewGroup panel = (ViewGroup) intensityBar.getTag();
					if (panel != null)
						panel.setBackgroundResource(R.drawable.btn_item_state);

					makeupView.finishSubMode(false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Done shows the interstitial, commits the current item and merges the decorations into
		// the bitmap. It then hands the bitmap to ShareActivity through the static Utils.bits
		// field rather than through the intent.
		ImageButton doneButton = (ImageButton) findViewById(R.id.btEtDone);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				adRequestHandler_fb.showInterstitial();

				resetState();
				finished = true;

				// Commits before merging, so the current item is part of the bitmap that is handed
				// on.
				endEditing(true);

				makeupView.applyDecorationsToBitmap();

				Utils.bits = makeupView.bitmap;
				startActivity(new Intent(getApplicationContext(),
						ShareActivity.class));

			}
		});

		// cancel editing process
		ImageButton cancelButton = (ImageButton) findViewById(R.id.btEtCancel);
		// The editor's cancel goes through onBackPressed, so it opens the exit dialog.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Reloads the photo in MyUtils.seleceted_uri_path, used as both the path and the Uri; the
	 * index argument is not read. A null Uri throws at toString and is only printed, so nothing
	 * loads.
	 */
	public void reloadSelectedImage(int index) {
		try {
			loadImage(MyUtils.seleceted_uri_path.toString(),
					MyUtils.seleceted_uri_path);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Posts to the main thread a call of Helpers.nativeGetPhoto with the view bitmap and the given
	 * buffer number, then redraws. The compare buttons pass 0 while held and 1 on release.
	 */
	public void refreshPhoto(final int buffer) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helpers.nativeGetPhoto(makeupView.bitmap, buffer);
				makeupView.invalidate();
			}
		});
	}

	/**
	 * Works on a Canvas over makeupView.bitmap itself. It gathers landmark points 36 to 41 and 42
	 * to 47 as two closed loops and passes each to drawSmoothPath with a 1.5-pixel anti-aliased
	 * stroke paint, then invalidates the view.
	 */
	public void drawLandmarkOutlines(float[] flPointBlock) {

		try {
			Canvas canvaslandmark = new Canvas(
					makeupView.bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1.5f);
			paint.setStyle(Paint.Style.STROKE);
			Paint lipsPaint = new Paint();
			lipsPaint.setAntiAlias(true);
			lipsPaint.setDither(true);
			lipsPaint.setStyle(Paint.Style.STROKE);
			float x1 = flPointBlock[36 * 2];
			float y1 = flPointBlock[36 * 2 + 1];
			float x2 = flPointBlock[39 * 2];
			float y2 = flPointBlock[39 * 2 + 1];
			lipsPaint.setColor(Color.WHITE);
			x1 = flPointBlock[42 * 2];
			y1 = flPointBlock[42 * 2 + 1];
			x2 = flPointBlock[45 * 2];
			y2 = flPointBlock[45 * 2 + 1];
			lipsPaint.setColor(Color.WHITE);

			float[] fl = { ((flPointBlock[37 * 2] + flPointBlock[38 * 2]) / 2),
					((flPointBlock[37 * 2 + 1] + flPointBlock[38 * 2 + 1]) / 2),
					((flPointBlock[40 * 2] + flPointBlock[41 * 2]) / 2),
					((flPointBlock[40 * 2 + 1] + flPointBlock[41 * 2 + 1]) / 2),
					((flPointBlock[43 * 2] + flPointBlock[44 * 2]) / 2),
					((flPointBlock[43 * 2 + 1] + flPointBlock[44 * 2 + 1]) / 2),
					((flPointBlock[46 * 2] + flPointBlock[47 * 2]) / 2),
					((flPointBlock[46 * 2 + 1] + flPointBlock[47 * 2 + 1]) / 2) };

			lipsPaint.setColor(Color.WHITE);
			for (int cc_temp = 0; cc_temp < 4; cc_temp++) {

				float x3 = fl[2 * cc_temp];
				float y3 = fl[2 * cc_temp + 1];

			}

			List<PointF> polygonPoints = new ArrayList<PointF>();
			for (int i = 36; i < 42; i++) {
				polygonPoints.add(new PointF(flPointBlock[2 * i],
						flPointBlock[2 * i + 1]));
			}
			drawSmoothPath(canvaslandmark, polygonPoints, paint);

			List<PointF> polygonPoints2 = new ArrayList<PointF>();
			for (int i = 42; i < 48; i++) {
				polygonPoints2.add(new PointF(flPointBlock[2 * i],
						flPointBlock[2 * i + 1]));
			}
			drawSmoothPath(canvaslandmark, polygonPoints2, paint);

			makeupView.invalidate();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a closed Path through the points. It starts at the first point and adds one cubic per
	 * point, the last one leading back to the first. Each cubic runs from a point to the next with
	 * control points at the point and at a midpoint whose x is the average and whose y is the
	 * smaller y when moving right, the larger otherwise; (10,20) to (30,40) gives cubicTo(10,20,
	 * 20,20, 30,40). An empty list throws at get(0), which is only printed.
	 */
	public void drawSmoothPath(Canvas canvas, List<PointF> polygonPoints,
			Paint paint) {

		try {
			int i;
			Path path = new Path();

			PointF first = polygonPoints.get(0);
			path.moveTo(first.x, first.y);

			// closed curve: the last point connects back to the first
			for (i = 1; i <= polygonPoints.size(); i++) {
				PointF point = polygonPoints.get(i - 1);
				PointF next = i == polygonPoints.size() ? first : polygonPoints
						.get(i);
				float midPointX, midPointY;
				if (next.x > point.x) {
					midPointY = Math.min(next.y, point.y);
				} else {
					midPointY = Math.max(next.y, point.y);
				}
				midPointX = (point.x + next.x) / 2;
				path.cubicTo(point.x, point.y, midPointX, midPointY, next.x,
						next.y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs face detection in the background with drawing paused. On success the landmarks go to
	 * makeupView, drawing resumes and drawLandmarkOutlines runs; otherwise the retry dialog opens.
	 * Either way the first look from MyUtils.formList is applied, and in mode 2 the looks bar is
	 * built with setFirstFilter(0).
	 */
	public void setlandmark() {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "# doFacialDetection...");
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				faceDetected = false;
				makeupView.setSkipDraw(true);
				dismissDialog("Loading...  ");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isContinue = false;

				try {

					// Fills faceLandmarks and returns the number of faces found. Only a count
					// above 0 lets the editor continue.
					int faceCount = NativeFunc.facialDetect(faceLandmarks,
							faceLandmarks.length);

					if (faceCount > 0) {
						makeupView.setFaceLandmarks(faceLandmarks);
					} else {
						// has no face
						errorMessage = AppUtil
								.getStringRS(R.string.detect_no_faces);
						Log.e("Face Detenathi Thayu", "na");
					}

					isContinue = faceCount > 0;
				} catch (Exception e) {
					e.printStackTrace();
				}

				return isContinue;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissDialogDelayed();
				Log.e("setlandmark::", "" + result);
				makeupView.applyallfiltertask1(0, MyUtils.formList.get(0), 0,
						true);
				if (mode == 2)
					setFirstFilter(0);

				if (result) {
					faceDetected = true;
					makeupView.setSkipDraw(false);
					drawLandmarkOutlines(faceLandmarks);
				} else {
					showRetryDialog(errorMessage);
				}
			}

			// Declared last but initialised when the task object is created, so this default
			// message is in place if detection throws before another message is set.
			String errorMessage = "Error occurred! Please try again.";
		}.execute();
	}

	/**
	 * Asks the media scanner to index the saved file. With makeBackup it also inserts a copy into
	 * the media store when no content Uri exists for the file; onSaveResult passes false.
	 */
	private void saveToGallery(String path, boolean makeBackup) {
		try {
			String[] filePaths = new String[] { path };
			MediaScannerConnection.scanFile(getApplicationContext(),
					filePaths, null, null);

			// make backup file
			if (makeBackup) {
				if (!BitmapHelper.isExistContentUri(instance, new File(path))) {
					MediaStore.Images.Media.insertImage(getContentResolver(),
							path, "", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Share and rate dialog. The icon opens the app's store page. The rate button, shown only when
	 * AppShare.isShow5Star() is true and working only online, marks the feature as shared and
	 * unlocks the lock icons before opening the store. The other share button only dismisses when
	 * online.
	 */
	protected void showShareAppDialog() {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "## showShareAppDialog ... ");

		final Dialog dialog = new Dialog(this, R.style.dialog_style);
		dialog.setContentView(R.layout.share_app_dialog);

		ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SysHelper
						.openMarketStore("market://details?id=com.prinotra.android.YouFace");
			}
		});

		Button btClose = (Button) dialog.findViewById(R.id.btClose);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btRate = (Button) dialog.findViewById(R.id.btRate);
		btRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SysHelper.hasInternet()) {
					updateSharedFeature();
					SysHelper
							.openMarketStore("market://details?id=com.prinotra.android.YouFace");
					dialog.dismiss();
				} else {
					Toast.makeText(MakeupStudio.instance,
							"No Internet connection!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		if (AppShare.isShow5Star()) {
			btRate.setVisibility(View.VISIBLE);
		} else {
			btRate.setVisibility(View.GONE);
		}

		Button btFacebook = (Button) dialog.findViewById(R.id.btFacebook);
		btFacebook.setVisibility(View.VISIBLE);
		btFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SysHelper.hasInternet()) {

					dialog.dismiss();
				} else {
					Toast.makeText(MakeupStudio.instance,
							"No Internet connection!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		Button btGPlus = (Button) dialog.findViewById(R.id.btGPlus);
		btGPlus.setVisibility(View.GONE);

		dialog.show();
	}

	/**
	 * Fills previewBitmap with a square cut around the face, masked to an oval. A filled oval is
	 * drawn first, and SRC_IN then keeps the photo only where the oval is. The square is centred
	 * on landmark 27, with a half side of 1.1 times the distance from its y down to element 17,
	 * the y of landmark 8.
	 */
	public void cropFaceOval(boolean exportImage) {
		try {
			int previewSize = AppUtil.dp2Px(200.0f);
			if (previewBitmap == null) {
				previewBitmap = Bitmap.createBitmap(previewSize, previewSize,
						Bitmap.Config.ARGB_8888);
			}
			Canvas bmCanvas = new Canvas(previewBitmap);
			previewBitmap.eraseColor(Color.TRANSPARENT);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.FILL);

			// Mode default photo oval

			RectF rf = new RectF(0, 0, previewSize, previewSize);
			bmCanvas.drawOval(rf, paint);

			int cropX = (int) faceLandmarks[27 * 2];
			int cropY = (int) faceLandmarks[27 * 2 + 1];

			// For example, with cropY 400 and faceLandmarks[17] 700 the half side is 330, so the
			// source square spans y 70 to 730 and x from cropX minus 330 to cropX plus 330.
			int halfFaceWidth = (int) ((faceLandmarks[17] - cropY) * 1.1f);
			int halfFaceHeight = (int) ((faceLandmarks[17] - cropY) * 1.1f);
			Rect cropRect = new Rect(cropX - halfFaceWidth, cropY
					- halfFaceHeight, cropX + halfFaceWidth, cropY
					+ halfFaceHeight);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// For the preview the decorations are merged into the bitmap first. On the export
			// path, saveInBackground has already merged them.
			if (!exportImage) {

				// draw filters
				makeupView.applyDecorationsToBitmap();
			}

			bmCanvas.drawBitmap(makeupView.bitmap, cropRect, rf, paint);

			// Calls Helpers.nativeGetPhoto on makeupView.bitmap with buffer 1 after the crop.
			Helpers.nativeGetPhoto(makeupView.bitmap, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the makeup or cosplay details dialog. When hasChanges is set, the oval preview is
	 * rebuilt in the background first and the flag is cleared, so a second call with no new edits
	 * opens the dialog at once.
	 */
	public void finishEditing(final boolean isMakeupMode) {

		if (hasChanges) {
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();

					dismissDialog("Loading...  ");
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					boolean isContinue = false;

					try {

						cropFaceOval(false);
						hasChanges = false;

						isContinue = true;
					} catch (Exception e) {
						e.printStackTrace();
					}

					return isContinue;
				}

				protected void onProcessDone(Boolean result) {
					super.onPostExecute(result);

					dismissDialogDelayed();
					if (isMakeupMode) {
						showMakeupDetailsDialog();
					} else {
						showCosplayDetailsDialog();
					}
				}

				@Override
				protected void onPostExecute(Boolean result) {

					onProcessDone(result);

				}

			}.execute();
		} else {
			if (isMakeupMode) {
				showMakeupDetailsDialog();
			} else {
				showCosplayDetailsDialog();
			}
		}
	}

	/**
	 * Common setup for opening an eye tool from the details dialog. It shows the bars, enters mode
	 * 2, highlights eye liner and empties both lists for the caller to refill. It toggles the eye
	 * panel, so a panel that is already open gets collapsed.
	 */
	public void eyeFunction() {
		rightBar.setVisibility(View.VISIBLE);
		barContainer.setVisibility(View.VISIBLE);
		applyButton.setVisibility(View.VISIBLE);
		Helpers.nativeSetPhoto(makeupView.bitmap, 1);
		makeupView.setModeAndReset(2);
		NativeFunc.onStartEditor(2);
		makeupView.getItemPoint(2);
		setpressUnpress(3);
		subSetPressUnpress(2, 0);

		Option1.setText("Color");
		Option2.setText("Pattern");
		clickMenu = "eyeline";
		color.setVisibility(View.VISIBLE);
		texture.setVisibility(View.VISIBLE);
		color.setBackgroundColor(getResources().getColor(R.color.white));
		texture.setBackgroundColor(getResources().getColor(
				R.color.disable_lay_color));
		listImages.clear();
		listItems.clear();
		itemStrip.setVisibility(View.VISIBLE);
		seek_layout.setVisibility(View.GONE);

		if (botEyesBar.getVisibility() == View.VISIBLE) {
			collapse((LinearLayout) botEyesBar);
			Eye.setBackgroundResource(R.drawable.eye_presed);

		} else {
			expand((LinearLayout) botEyesBar);
			collapse(faceTool);
			collapse(mouthPanel);
			collapse(accessories);
			collapse((LinearLayout) hairPanel);
			demo.postDelayed(new Runnable() {
				public void run() {
					demo.fullScroll(View.FOCUS_RIGHT);
				}
			}, 150L);
		}
	}

    // Shows the current makeup per area; each button opens the editor for that area.
    public void showMakeupDetailsDialog() {
        // Any exception while the dialog is being built is printed, and the dialog is not shown.
        try {
            final Dialog dialog = new Dialog(MakeupStudio.this, R.style.dialog_style);
            dialog.setContentView(R.layout.makeup_details_dialog);
            dialog.setCanceledOnTouchOutside(true);

            ImageView ivThumb = (ImageView) dialog.findViewById(R.id.ivThumb);
            ivThumb.setImageBitmap(previewBitmap);

            ImageButton btClose = (ImageButton) dialog.findViewById(R.id.btClose);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ImageView ivEyelash = (ImageView) dialog.findViewById(R.id.ivEyelash);
            // Each eye thumbnail comes from makeupView.decoEyes. The eyebrow thumbnail
            // further down comes from decoBrow instead.
            ivEyelash.setImageBitmap(makeupView.decoEyes.getEyelashBitmap());

            Button btEyelash = (Button) dialog.findViewById(R.id.btEyelash);
            // Eyelash: after eyeFunction it switches to getItemPoint(2) and clickMenu "eyelash",
            // so the Texture click at the end lists the eyelash folder.
            btEyelash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    MakeupStudio.this.makeupView.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupView.getItemPoint(2);
                    MakeupStudio.this.subSetPressUnpress(2, 1);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyelash";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.itemStrip.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);

                    // The strip is built for the Color tab first; the texture click at the end opens
                    // it on this tool's patterns, as the eye tool buttons do.
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));

                    MakeupStudio.this.listItems.clear();
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    // The adapter shows listImages, but a tap looks up listItems at the same
                    // position. A tap only applies something when listItems holds an item at
                    // that index.
                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupView.applyItem(MakeupStudio.this.listItems.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.itemStrip.setAdapter(adapter);
                    MakeupStudio.this.texture.performClick();
                }
            });

            ImageView ivEyeline = (ImageView) dialog.findViewById(R.id.ivEyeline);
            ivEyeline.setImageBitmap(makeupView.decoEyes.getEyelineBitmap());

            Button btEyeline = (Button) dialog.findViewById(R.id.btEyeline);
            // Eye liner: colours from Helpers.lipColors over lipcolor thumbnails, which the
            // Texture click then replaces with the eyeline patterns.
            btEyeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    MakeupStudio.this.resetState();

                    Helpers.nativeSetPhoto(MakeupStudio.this.makeupView.bitmap, 1);

                    MakeupStudio.this.makeupView.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupView.getItemPoint(1);
                    MakeupStudio.this.setpressUnpress(3);
                    MakeupStudio.this.subSetPressUnpress(2, 0);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyeline";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.listItems.clear();
                    MakeupStudio.this.itemStrip.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    for (int index = 0; index < Helpers.lipColors.length; index++) {
                        new MakeupItem(MakeupStudio.this);
                        MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
                        lipcolor.index = index;
                        lipcolor.type = "Color";
                        lipcolor.colorValue = Helpers.lipColors[index];
                        lipcolor.thumbnail = null;
                        MakeupStudio.this.listItems.add(lipcolor);
                    }
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    MakeupStudio.this.foldername = "lipcolorss";
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupView.applyItem(MakeupStudio.this.listItems.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, MakeupStudio.this.foldername);
                    MakeupStudio.this.itemStrip.setAdapter(adapter);
                    MakeupStudio.this.texture.performClick();
                }
            });

            ImageView ivEyelid = (ImageView) dialog.findViewById(R.id.ivEyelid);
            ivEyelid.setImageBitmap(makeupView.decoEyes.getEyelidBitmap());

            Button btEyelid = (Button) dialog.findViewById(R.id.btEyelid);
            // Eyelid: getItemPoint(3), and the Texture click lists the eyelid folder.
            btEyelid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    MakeupStudio.this.makeupView.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupView.getItemPoint(3);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyelid";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.itemStrip.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.subSetPressUnpress(2, 8);
                    MakeupStudio.this.listItems.clear();
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.makeupView.applyItem(MakeupStudio.this.listItems.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.itemStrip.setAdapter(adapter);
                    MakeupStudio.this.texture.performClick();
                }
            });

            ImageView ivEyeshadow = (ImageView) dialog.findViewById(R.id.ivEyeshadow);
            ivEyeshadow.setImageBitmap(makeupView.decoEyes.getShadowBitmap());

            Button btEyeshadow = (Button) dialog.findViewById(R.id.btEyeshadow);
            // Eye shadow: the tabs are hidden and the eyeshadow images are listed directly, as the
            // eye shadow tool does.
            btEyeshadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyeshadow";
                    Helpers.nativeSetPhoto(MakeupStudio.this.makeupView.bitmap, 1);

                    MakeupStudio.this.makeupView.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupView.getItemPoint(4);
                    MakeupStudio.this.subSetPressUnpress(2, 1);
                    MakeupStudio.this.color.setVisibility(View.GONE);
                    MakeupStudio.this.texture.setVisibility(View.GONE);
                    MakeupStudio.this.itemStrip.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.subSetPressUnpress(2, 2);
                    MakeupStudio.this.listItems.clear();
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("eyeshadow");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("eyeshadow/" + MakeupStudio.this.tattooName[i]);
                    }

                    MakeupStudio.this.foldername = "eyeline";
                    // Items are built from listImages itself, so strip position i and listItems
                    // entry i always refer to the same image path.
                    for (int index = 0; index < MakeupStudio.this.listImages.size(); index++) {
                        String path = MakeupStudio.this.listImages.get(index);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = index;
                        item.imagePath = path;
                        MakeupStudio.this.listItems.add(item);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupView.applyItem(MakeupStudio.this.listItems.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolor");
                    MakeupStudio.this.itemStrip.setAdapter(adapter);
                }
            });

            ImageView ivEyeball = (ImageView) dialog.findViewById(R.id.ivEyeball);
            ivEyeball.setImageBitmap(makeupView.decoEyes.getEyeColorBitmap());

            Button btEyeball = (Button) dialog.findViewById(R.id.btEyeball);
            // Eyeball: the Texture click lists the eyecontact folder.
            btEyeball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    MakeupStudio.this.makeupView.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupView.getItemPoint(5);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyeboll";
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.itemStrip.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.subSetPressUnpress(2, 4);
                    MakeupStudio.this.listItems.clear();
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupView.applyItem(MakeupStudio.this.listItems.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.itemStrip.setAdapter(adapter);
                    MakeupStudio.this.texture.performClick();
                }
            });

            ImageView ivEyebrow = (ImageView) dialog.findViewById(R.id.ivEyebrow);
            ivEyebrow.setImageBitmap(makeupView.decoBrow.getBrowBitmap());

            Button btEyebrow = (Button) dialog.findViewById(R.id.btEyebrow);
            // Eyebrow: mode 1 with getItemPoint(1), and lip colour items over lipcolor thumbnails.
            // There is no Texture click, so the strip stays on the colours.
            btEyebrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MakeupStudio.this.makeupView.setModeAndReset(1);
                    NativeFunc.onStartEditor(1);
                    MakeupStudio.this.makeupView.getItemPoint(1);
                    MakeupStudio.this.subSetPressUnpress(2, 3);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyebrows";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.itemStrip.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.listItems.clear();
                    MakeupStudio.this.listImages.clear();

                    for (int index = 0; index < Helpers.lipColors.length; index++) {
                        new MakeupItem(MakeupStudio.this);
                        MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
                        lipcolor.index = index;
                        lipcolor.type = "Color";
                        lipcolor.colorValue = Helpers.lipColors[index];
                        lipcolor.thumbnail = null;
                        MakeupStudio.this.listItems.add(lipcolor);
                    }

                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupView.applyItem(MakeupStudio.this.listItems.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.itemStrip.setAdapter(adapter);
                }
            });

            ImageView ivLips = (ImageView) dialog.findViewById(R.id.ivLips);
            // Tints the lip icon with the current lip colour.
            ivLips.setColorFilter(new LightingColorFilter(makeupView.decoLips.getLipColor(), 1));

            Button btLips = (Button) dialog.findViewById(R.id.btLips);
            // Lips: the same steps as the lip tab.
            btLips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // Lips share the right bar and bar container with blush, and both are made
                    // visible here.
                    MakeupStudio.this.rightBar.setVisibility(View.VISIBLE);
                    MakeupStudio.this.barContainer.setVisibility(View.VISIBLE);
                    MakeupStudio.this.applyButton.setVisibility(View.VISIBLE);
                    MakeupStudio.this.makeupView.setSkipDraw(false);
                    MakeupStudio.this.refreshPhoto(1);
                    MakeupStudio.this.setpressUnpress(1);
                    MakeupStudio.this.subSetPressUnpress(0, 0);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Texture");
                    MakeupStudio.this.Option1.setTextColor(Color.parseColor("#eb2964"));
                    MakeupStudio.this.Option1.setTextColor(MakeupStudio.this.getResources().getColor(R.color.text_disable_color));
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.clickMenu = "mouth";
                    MakeupStudio.this.color.setVisibility(View.GONE);
                    MakeupStudio.this.texture.setVisibility(View.GONE);
                    MakeupStudio.this.itemStrip.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    if (MakeupStudio.this.mouthPanel.getVisibility() == View.VISIBLE) {
                        MakeupStudio.this.collapse(MakeupStudio.this.mouthPanel);
                        MakeupStudio.this.Mouth.setBackgroundResource(R.drawable.mouth_presed);
                    } else {
                        MakeupStudio.this.expand(MakeupStudio.this.mouthPanel);
                        MakeupStudio.this.collapse(MakeupStudio.this.faceTool);
                        MakeupStudio.this.collapse((LinearLayout)MakeupStudio.this.botEyesBar);
                        MakeupStudio.this.collapse(MakeupStudio.this.accessories);
                        MakeupStudio.this.collapse((LinearLayout)MakeupStudio.this.hairPanel);
                    }
                    MakeupStudio.this.resetState();
                    Helpers.nativeSetPhoto(MakeupStudio.this.makeupView.bitmap, 1);

                    MakeupStudio.this.makeupView.setModeAndReset(3);
                    NativeFunc.onStartEditor(3);
                    MakeupStudio.this.ApplyLips();
                }
            });

            ImageView ivBlusher = (ImageView) dialog.findViewById(R.id.ivBlusher);
            // The blusher thumbnail is read from decoLips, the same object that supplies the lip
            // colour.
            ivBlusher.setImageBitmap(makeupView.decoLips.getBlusherBitmap());

            Button btBlusher = (Button) dialog.findViewById(R.id.btBlusher);
            // Blusher: it first runs the beauty tab's steps, including the face panel toggle. It
            // then switches clickMenu to "blush", shows the strip again and loads the
            // Helpers.ColorString colours in mode 3 with getItemPoint(3), matching
            // BlushClickListener.
            btBlusher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.rightBar.setVisibility(View.VISIBLE);
                    MakeupStudio.this.barContainer.setVisibility(View.GONE);
                    MakeupStudio.this.color.setVisibility(View.GONE);
                    MakeupStudio.this.texture.setVisibility(View.GONE);
                    MakeupStudio.this.itemStrip.setVisibility(View.GONE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.applyButton.setVisibility(View.GONE);
                    MakeupStudio.this.setpressUnpress(2);
                    MakeupStudio.this.subSetPressUnpress(1, 0);
                    MakeupStudio.this.resetState();
                    MakeupStudio.this.color.setBackgroundResource(R.drawable.list_thumb_1);
                    MakeupStudio.this.texture.setBackgroundResource(R.drawable.list_thumb_2);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "face";
                    if (MakeupStudio.this.faceTool.getVisibility() == View.VISIBLE) {
                        MakeupStudio.this.collapse(MakeupStudio.this.faceTool);
                        MakeupStudio.this.Face.setBackgroundResource(R.drawable.face_presed);
                    } else {
                        MakeupStudio.this.expand(MakeupStudio.this.faceTool);
                        MakeupStudio.this.collapse((LinearLayout)MakeupStudio.this.botEyesBar);
                        MakeupStudio.this.collapse(MakeupStudio.this.mouthPanel);
                        MakeupStudio.this.collapse(MakeupStudio.this.accessories);
                        MakeupStudio.this.collapse((LinearLayout)MakeupStudio.this.hairPanel);
                        MakeupStudio.this.demo.postDelayed(new Runnable() {
                            public void run() {
                                // View.FOCUS_RIGHT scrolls the horizontal strip to
                                // its right end.
                                MakeupStudio.this.demo.fullScroll(View.FOCUS_RIGHT);
                            }
                        }, 130);
                    }
                    MakeupStudio.this.applyButton.setVisibility(View.VISIBLE);
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.listItems.clear();
                    MakeupStudio.this.clickMenu = "blush";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.barContainer.setVisibility(View.VISIBLE);
                    MakeupStudio.this.itemStrip.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.subSetPressUnpress(1, 2);
                    ArrayList<String> mImagesList = new ArrayList();
                    String[] tattooArray1 = MakeupStudio.this.getImage("blushess");
                    for (int i = 0; i < tattooArray1.length; i++) {
                        mImagesList.add("blushess/" + tattooArray1[i]);
                    }

                    Helpers.nativeSetPhoto(MakeupStudio.this.makeupView.bitmap, 1);
                    MakeupStudio.this.makeupView.setModeAndReset(3);
                    NativeFunc.onStartEditor(3);
                    MakeupStudio.this.makeupView.getItemPoint(3);
                    ArrayList<MakeupItem> listItems = new ArrayList();
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }
                    for (int index1 = 0; index1 < Helpers.ColorString.length; index1++) {
                        MakeupItem blushus = new MakeupItem(MakeupStudio.this);
                        blushus.index = index1;
                        blushus.blush_pattern = "xyz";
                        blushus.colorCode = Helpers.ColorString[index1];
                        MakeupStudio.this.listItems.add(blushus);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                if(!MakeupStudio.this.listItems.get(position).colorCode.equals("")) {
                                    MyUtils.lastcolorcode = MakeupStudio.this.listItems.get(position).colorCode;
                                    MakeupStudio.this.makeupView.applyItem(MakeupStudio.this.listItems.get(position));
                                }else{
                                    MakeupStudio.this.makeupView.applyItem(MakeupStudio.this.listItems.get(position));
                                }
                                MakeupStudio.this.clickMenu.equals("hair");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.itemStrip.setAdapter(adapter);
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Cosplay version of the details dialog, with four decoCosplay slots and the hair bitmap as
     * thumbnails. Each button dismisses and calls switchEditMode: mode 10 with sub-parts 1 to 4,
     * or mode 4 for hair.
     */
    public void showCosplayDetailsDialog() {
      try {
          final Dialog dialog = new Dialog(this, R.style.dialog_style);
          dialog.setContentView(R.layout.cosplay_details_dialog);
          dialog.setCanceledOnTouchOutside(true);

          ImageView ivThumb = (ImageView) dialog.findViewById(R.id.ivThumb);
          ivThumb.setImageBitmap(this.previewBitmap);

          ImageButton btClose = (ImageButton) dialog.findViewById(R.id.btClose);
          btClose.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  dialog.dismiss();
              }
          });

          // Slot bitmaps are read from decoCosplay when the dialog is built.
          Bitmap bm = makeupView.decoCosplay.getSlot1Bitmap();
          ImageView ivEyes = (ImageView) dialog.findViewById(R.id.ivCosEyes);
          ivEyes.setImageBitmap(bm);

          Button btEyes = (Button) dialog.findViewById(R.id.btCosEyes);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  dialog.dismiss();
                  switchEditMode(10, 1);
              }
          });

          bm = makeupView.decoCosplay.getSlot2Bitmap();
          // The same ImageView and Button variables are reused for every slot.
          ivEyes = (ImageView) dialog.findViewById(R.id.ivCosLips);
          ivEyes.setImageBitmap(bm);
          btEyes = (Button) dialog.findViewById(R.id.btCosLips);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  dialog.dismiss();
                  switchEditMode(10, 2);
              }
          });

          bm = makeupView.decoCosplay.getSlot3Bitmap();
          ivEyes = (ImageView) dialog.findViewById(R.id.ivCosDaw);
          ivEyes.setImageBitmap(bm);
          btEyes = (Button) dialog.findViewById(R.id.btCosDaw);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  dialog.dismiss();
                  switchEditMode(10, 3);
              }
          });

          bm = makeupView.decoHair.getHairBitmap();
          ivEyes = (ImageView) dialog.findViewById(R.id.ivCosHair);
          ivEyes.setImageBitmap(bm);
          btEyes = (Button) dialog.findViewById(R.id.btCosHair);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  dialog.dismiss();
                  switchEditMode(4, -1);
              }
          });

          bm = makeupView.decoCosplay.getSlot4Bitmap();
          ivEyes = (ImageView) dialog.findViewById(R.id.ivCosHallo);
          ivEyes.setImageBitmap(bm);
          btEyes = (Button) dialog.findViewById(R.id.btCosHallo);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  dialog.dismiss();
                  switchEditMode(10, 4);
              }
          });

          dialog.show();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }

 /**
  * Modal error dialog that cannot be cancelled. Re-Select reloads MyUtils.seleceted_uri_path and
  * runs detection again, and Home finishes; the close and cancel buttons are hidden, so those two
  * are the only ways out.
  */
 public void showRetryDialog(String error){
        final Dialog dialog = new Dialog(this,R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(AppUtil.getStringRS(R.string.app_header));

        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.app_icon);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(error);

        Button btClose = (Button) dialog.findViewById(R.id.btClose);
        btClose.setVisibility(View.GONE);
        btClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btOK = (Button) dialog.findViewById(R.id.btOK);
        btOK.setText("Re-Select");
        btOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                reloadSelectedImage(requestCodeOne);
            }
        });

        Button btNo = (Button) dialog.findViewById(R.id.btNo);
        btNo.setText("Home");
        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                MakeupStudio.this.finish();
            }
        });


        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.GONE);

        dialog.show();
    }

 /**
  * Asks whether to keep the edits. Yes saves with saveMode 2, which ends in ShareActivity. No
  * finishes and then ends the whole process with killProcess, so every activity and static field
  * of the app goes with it. Close and Cancel only dismiss.
  */
 public void showSaveChangeDialog() {
        final Dialog dialog = new Dialog(this,R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("Save change?");

        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.icon_save);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(" Do you want to save the changes? ");

        Button btClose = (Button) dialog.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btOK = (Button) dialog.findViewById(R.id.btOK);
        btOK.setText("Yes");
        btOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                util.setfilter = true;
                MakeupStudio.this.saveSharePhoto(2);
            }
        });

        Button btNo = (Button) dialog.findViewById(R.id.btNo);
       btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                util.setfilter = true;
                MakeupStudio.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
       
        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
 
    /**
     * Saves the edited photo in the background. saveMode 0 shows the saved dialog, 1 opens the
     * share chooser, and 2 shows a toast and opens ShareActivity; a failed save shows nothing.
     */
    public void saveSharePhoto(final int saveMode) {
        com.prinotra.android.YouFace.libapi.Log.debug("MakeupStudio", "# procSaveSharePhoto... ");

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return saveInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onSaveResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dismissDialog("Loading");
                // An accessory still being placed is kept, as the editor shows it.
                makeupView.decoFace.commitOrRevert(true);
            }

            protected Boolean saveInBackground(Void... params) {
                try {
                    // The name is made once per activity, so later saves overwrite the same file.
                    // The pattern gives a two-digit year, month, day, 12-hour hour, minute and
                    // second, followed by the literal .png.
                    if (savedFileName == null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmss'.png'");
                        savedFileName = "IFace_" + sdf.format(new Date());
                    }

                    // AppMain.appFolder is joined with no separator, so it must end with one.
                    savedFilePath = AppMain.appFolder + savedFileName;
                    storeFile = savedFilePath;
                    // Decorations are merged into the bitmap before the oval crop and before
                    // nativeGetPhoto reads bitmap. Any exception in these steps makes the
                    // task return false, and nothing is written to the gallery.
                    makeupView.applyDecorationsToBitmap();
                    BitmapHelper.saveBitmapPNG(makeupView.bitmap, savedFilePath);
          // Rebuilds the oval preview without merging again; the saved dialog shows it.
          cropFaceOval(true);
                    Helpers.nativeGetPhoto(makeupView.bitmap, 1);
                   
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return false;
            }

            protected void onSaveResult(Boolean result) {
                super.onPostExecute(result);
                dismissDialogDelayed();

                if (result) {
                    saveToGallery(savedFilePath, false);

                    // Cleared so that the top back button no longer asks to save.
                    finished = false;
                    makeupView.invalidate();

                    if (saveMode == 0) {
            showSavedDialog();
                    } else if (saveMode == 1) {
                        SysHelper.sharePhotoChooser(MakeupStudio.instance, savedFilePath);
                    } else if (saveMode == 2 ) {
                       Toast.makeText(MakeupStudio.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
                        MakeupStudio.this.startActivity(new Intent(MakeupStudio.this.getApplicationContext(),ShareActivity.class));
                      }
         
                }
            }
        }.execute();
    }

    /**
     * Shows the save screen with the folder and file name, plus a dialog with the oval preview;
     * Done only dismisses that dialog.
     */
    public void showSavedDialog() {
    try {
      TextView tvSaveFile = (TextView) this.findViewById(R.id.tvSvFile);
            TextView tvSaveFolder = (TextView) this.findViewById(R.id.tvSvFolder);

            tvSaveFolder.setText("Saved in: " + AppMain.appFolder);
            tvSaveFile.setText("File: " + savedFileName);
      
      saveLayout.setVisibility(View.VISIBLE);
      
      final Dialog dialog = new Dialog(this, R.style.dialog_style);
      dialog.setContentView(R.layout.app_dialog_ads);

      ImageView ivLogo = (ImageView) dialog.findViewById(R.id.ivLogo);
      ivLogo.setVisibility(View.VISIBLE);
      ivLogo.setImageBitmap(this.previewBitmap);
      
      TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
      tvMessage.setText("Your photo was saved.");
      
      Button btOK = (Button) dialog.findViewById(R.id.btAct1);
      btOK.setText("Done");
      btOK.setVisibility(View.VISIBLE);
      btOK.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      
      dialog.show();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns a new bitmap rotated by degree, with filtering. Its size is the rotated bounds, so 90
   * degrees swaps width and height.
   */
  public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Decodes the photo in the background, from uri when one is given and from path otherwise, and
     * hands it to the native layer. On the main thread a result goes to makeupView and starts
     * setlandmark; a null result finishes the activity.
     */
    public void loadImage(final String path, final Uri uri) {

        Log.e("MakeupStudio","# String path  fileURI = "+path);

        Log.e("MakeupStudio","# Uri path  fileURI = "+uri);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                onLoadResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // An EXTERNAL load clears makeupFirstRun.
                if (path != null && path.equals("EXTERNAL")) {
                    makeupFirstRun = false;
                }

                dismissDialog("Loading...  ");
            }

            protected Bitmap loadInBackground(Void... params) {
                try {
                    Bitmap bmp=null;

                    if (uri != null) {
                    // Both decodes request a 1200 by 1500 bound.
                    bmp = BitmapHelper.decodeBitmapFromURI(uri, 1200, 1500);
                    }
                    else {
                        bmp = BitmapHelper.decodeBitmapFromFile(path, 1200, 1500);
                    }

                    // A null decode throws here, before the null check below. The outer catch
                    // returns null, and onLoadResult then finishes the activity.
                    MyUtils.bitmapWidth =  bmp.getWidth();
                    Log.e("decode width::", "" +bmp.getWidth());

                    String fpath = uri != null ? UriToUrl.get(MakeupStudio.instance, uri) : path;
                    if (bmp != null) {
                        // A native failure is caught separately, so the bitmap is still returned
                        // and shown.
                        try {
                            Log.e("Main ma j error nathi", "ha");

                            Helpers.nativeInitPhoto(bmp);

                            Log.e("Main ma j error nathi", "ha");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.e("Main ma j error 6", "" + ex.getMessage());
                        }
                    }
                    return bmp;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            protected void onLoadResult(Bitmap result) {
                super.onPostExecute(result);
                dismissDialogDelayed();
            

                if (result != null) {
                    // Unless AppMain.isGold() is true, shows the decoded size, such as "Image
                    // W=1200, H=900".
                    if (!AppMain.isGold()) {
                        com.prinotra.android.YouFace.libapi.Log.showMsg(String.format("Image W=%d, H=%d", result.getWidth(), result.getHeight()));
                    }
                    // loadBitmap must run before setlandmark, which works on makeupView.bitmap.
                    makeupView.loadBitmap(result);
            setlandmark();
                }else
          {
            Log.e("Error in loadImage:", "" + result);
            finish();
          }
            }
            }.execute();
    }

    /**
     * Item bar for the beauty tools. Only type 3 yields items, one skin colour each from
     * Helpers.skinColors; any other type leaves the bar empty and hidden. The result step
     * preselects the first item, hides the Apply, close and cancel buttons and the menu stored in
     * titleText's tag, and sets the sliders.
     */
    public void initColorBar(final int id, final int type) {
        com.prinotra.android.YouFace.libapi.Log.debug("MakeupStudio", "# doInitBarBeauty... ");
        com.prinotra.android.YouFace.libapi.Log.debug("value of type:",""+type);

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return initColorInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onInitColorResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Closes any open loading dialog rather than opening one.
                dismissDialog("Loading");

                // Views are removed on the main thread before the background step touches items.
                barItems.removeAllViews();
                barContainer.setVisibility(View.GONE);
            }

            protected Boolean initColorInBackground(Void... params) {
        Log.e("doinbackground initColorBar::","");
        
                try {
                    // Old thumbnails are recycled before the list is cleared.
                    for (int i = 0; i < items.size(); i++) {
                        MakeupItem item = items.get(i);
            if (item.thumbnail != null) item.thumbnail.recycle();
            item.thumbnail = null;
          }                 
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                items.clear();
                if (type == 3) {
                    for (int i = 0; i < Helpers.skinColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type  = "Color";
                        item.colorValue = Helpers.skinColors[i];
            item.thumbnail = null;
            
                        items.add(item);
                    }
                }
        
                return true;
            }

            protected void onInitColorResult(Boolean result) {
                super.onPostExecute(result);
                dismissDialogDelayed();

                // The point's x is the stored intensity used below. The first item is preselected
                // regardless of y.
                Point point = makeupView.getItemPoint(type);

                if (items.size() > 0) {
          Log.e("onpost initColorBar::","");
                    populateBar(id, type, 0);
                    barContainer.setVisibility(View.VISIBLE);
                }
                else {barContainer.setVisibility(View.GONE);}
                makeupView.setItemFlag(false);
                applyButton.setVisibility(View.GONE);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");

                intensityBar.setVisibility(View.VISIBLE);
                ViewGroup vgTitle = (ViewGroup) titleText.getTag();
                if (vgTitle != null) vgTitle.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

                // Type 5 leaves the right bar and intensity untouched. Type 6 shows the panel
                // and sets the progress. Every other type also reapplies the stored intensity, but
                // only when it is above zero.
                if(type != 5){
                    if(type == 6) {
                        rightBar.setVisibility(View.VISIBLE);
                        intensitySeekBar2.setNewProgress(point.x);
                    }
                    else{
                        intensitySeekBar2.setNewProgress(point.x);
                        rightBar.setVisibility(View.VISIBLE);
                        if(point.x > 0)
                            makeupView.setItemIntensity(1, point.x);
                    }
                }
            }
        }.execute();
    }

    /**
     * Item bar for the brow tools. Type 1 lists the eyes_eyebrow folder, type 2 the
     * Helpers.hairColors colours, and other types nothing. The result step selects the item at
     * getItemPoint(type).y, sets the slider from its x and shows the Apply button except for type
     * 3.
     */
    public void initBrowBar(final int id, final int type) {
        com.prinotra.android.YouFace.libapi.Log.debug("MakeupStudio", "# doInitBarBrow... ");

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return initBrowInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onInitBrowResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dismissDialog("Loading");

                barItems.removeAllViews();
            }

            protected Boolean initBrowInBackground(Void... params) {
                try {
                    for (int i = 0; i < items.size(); i++) {
                        MakeupItem item = items.get(i);
            if (item.thumbnail != null) item.thumbnail.recycle();
            item.thumbnail = null;
          }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                items.clear();

                List<String> filenames = new ArrayList<String>();
                // Value passed to ResMgr.getBitmapPath for every thumbnail but the first, which
                // gets 1. Type 1 raises it to 4.
                int skipN = 2;
        
                if (type == 1) {
                    ResMgr.getFolderFiles("eyes_eyebrow", filenames); //collect the files of the folder
                    skipN = 4;
                }else if(type == 2) {
          for (int i = 0; i < Helpers.hairColors.length; i++) {
              MakeupItem item = new MakeupItem(MakeupStudio.this);
              item.index = i;
              item.type  = "Color";
              item.colorValue = Helpers.hairColors[i];
              item.thumbnail = null;

              items.add(item);
          }
        }
        
                for (int i = 0; i < filenames.size(); i++) {
                    String image_path = filenames.get(i); //get file path

                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    item.index = i;
                    item.imagePath = image_path;
                    item.thumbnail = ResMgr.getBitmapPath(image_path, i == 0 ? 1 : skipN);

                    int dotPos;
                    // The item type is the file name without folder or extension;
                    // "eyes_eyebrow/brow1.png" would give "brow1".
                    String filename = image_path.substring(image_path.lastIndexOf('/') + 1);
                    dotPos = filename.lastIndexOf('.');
                    item.type = dotPos > 0 ? filename.substring(0, dotPos) : filename;
                    items.add(item);
                }

                return true;
            }

            protected void onInitBrowResult(Boolean result) {
                super.onPostExecute(result);
                dismissDialogDelayed();

                // y picks the preselected item and x the slider position.
                Point point = makeupView.getItemPoint(type);

                if (items.size() > 0) {
                    populateBar(id, type, point.y);
                    barContainer.setVisibility(View.VISIBLE);
                }
                else {barContainer.setVisibility(View.GONE);}
                rightBar.setVisibility(View.VISIBLE);
                intensitySeekBar2.setNewProgress(point.x);
                makeupView.setItemFlag(false);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");
                applyButton.setVisibility(View.VISIBLE);
                
                if (type == 3) {
                    applyButton.setVisibility(View.GONE);
                }
                
            }
        }.execute();
    }
	
	/**
	 * Builds one tappable view per entry of items into barItems and marks current_index as
	 * selected; -1 selects none. Types 15 and 16 use 60dp items with 40dp images and a text label,
	 * type 5 with kind 5 uses 56dp and 50dp, and the rest 52dp and 48dp. Types 15, 16 and (5, 5)
	 * use the btn_item backgrounds, the rest the itembar ones. It does not clear barItems; the
	 * loaders do that first.
	 */
	public void populateBar(int type, int kind, int current_index) {
		try {
			List<MakeupItem> items = this.items;
			int itemSize;
			int imageSize;
			int imagePadding;
			LinearLayout.LayoutParams itemParams;
			final ViewGroup barItems = this.barItems;
			
			imagePadding = AppUtil.dp2Px(5F);
		
			boolean flag = false;
			Integer labelEnabled = null;
			if( (type != 5 || kind != 5) && type != 16 && type != 15 )
				flag = false;
			else
				flag = true;
			if(type == 16 || type == 15){
				itemSize = AppUtil.dp2Px(60);
				imageSize = AppUtil.dp2Px(40);
				imagePadding = AppUtil.dp2Px(2);
				labelEnabled = Integer.valueOf(1);
			}
			else
			if(type == 5 && kind == 5){
				itemSize = AppUtil.dp2Px(56);
				imageSize = AppUtil.dp2Px(50);
				imagePadding = AppUtil.dp2Px(2);
			}
			else{
				itemSize = AppUtil.dp2Px(52);
				imageSize = AppUtil.dp2Px(48);
			}

			itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
			itemParams.setMargins(AppUtil.dp2Px(5), 0, 0, 0);
			for(int k = 0; k < items.size(); k++) {
				final MakeupItem item = items.get(k);
				final LinearLayout itemContainer = new LinearLayout(instance);
				itemContainer.setOrientation(LinearLayout.VERTICAL);
				itemContainer.setGravity(Gravity.CENTER);
				itemContainer.setLayoutParams(itemParams);
				itemContainer.setClickable(true);
				if (flag)
					itemContainer.setBackgroundResource(R.drawable.btn_item_state);
				else
					itemContainer.setBackgroundResource(R.drawable.btn_itembar_off);
				
				final boolean _flag = flag;
				// A tap on the view that is already selected does nothing. Otherwise the previous
				// view is restored, this one is marked and stored in barItems' tag, and the item
				// is applied.
				itemContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						resetState();
						try {
							ViewGroup layout = (ViewGroup)barItems.getTag();
							if (layout != null) {
								if (layout == itemContainer)
									return;
								if (_flag)
									layout.setBackgroundResource(R.drawable.btn_item_state);
								else
									layout.setBackgroundResource(R.drawable.btn_itembar_off);
							}
							
							barItems.setTag(itemContainer);
							if (_flag)
								itemContainer.setBackgroundResource(R.drawable.btn_itemsel);
							else
								itemContainer.setBackgroundResource(R.drawable.btn_itembar_on);

							makeupView.applyItem(item);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("error in click:initBrowBar", "");
						}
					}
				});
				
				//select item
				if (current_index == k) {
					if (_flag)
						itemContainer.setBackgroundResource(R.drawable.btn_itemsel);
					else
						itemContainer.setBackgroundResource(R.drawable.btn_itembar_on);
					barItems.setTag(itemContainer);
				}

				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
				ImageView ivImage = new ImageView(instance);
				ivImage.setLayoutParams(imageParams);
				ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ivImage.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);

				// An item without a thumbnail must be a "Color" entry, drawn as a circle tinted
				// with colorValue. A null type throws here, and the outer catch stops adding the
				// remaining items.
				if (item.thumbnail != null) 
					ivImage.setImageBitmap(item.thumbnail);
				else if (item.type.equals("Color")) {
					// Type 4, the hair bar, uses a hair-shaped circle; every other type uses a
					// plain white circle.
					if ((type == 3)){
						ivImage.setImageResource(R.drawable.ic_circle_white);
						ivImage.setColorFilter(new LightingColorFilter(item.colorValue, 1));
					}
					else if ((type == 4)){
						ivImage.setImageResource(R.drawable.ic_circle_hair);
						ivImage.setColorFilter(new LightingColorFilter(item.colorValue, 1));
					}
					else {
						ivImage.setImageResource(R.drawable.ic_circle_white);
						ivImage.setColorFilter(new LightingColorFilter(item.colorValue, 1));
					}
				}
				itemContainer.setTag(ivImage);
				itemContainer.addView(ivImage);
				// Labels show item.type, so colour entries read "Color".
				if (labelEnabled != null) {
					LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					TextView tvText = new TextView(instance);
					tvText.setLayoutParams(paramText);
					tvText.setMaxLines(1);
					tvText.setTextColor(grayColor);
					tvText.setTextSize(10F);
					tvText.setText(item.type);
					itemContainer.addView(tvText);
				}
				
				barItems.addView(itemContainer);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("Error click fct:initBrowBar", "");
		}		
	}

	/**
	 * Item bar for the eye parts. kind selects the folder: 1 eyes_eyeline, 2 eyes_eyelash, 3
	 * eyes_eyedlid, 4 eyes_shadow, 5 eyes_eyeball; any other kind gives an empty bar. The result
	 * step hides the horizontal slider and shows the vertical one and the intensity bar.
	 */
	public void initEyesBar(int type, int kind) {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "# doInitBarEyes... ");

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLoading("Loading");
				barItems.removeAllViews();
				barContainer.setVisibility(View.GONE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return loadEyeItems(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				onEyeItemsLoaded(result);
			}

			protected Boolean loadEyeItems(Void... params) {
				for(int k = 0; k < items.size(); k++){
					try {
						final MakeupItem item = items.get(k);
						if(null != item.thumbnail)
							item.thumbnail.recycle();
						item.thumbnail = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				items.clear();
				List<String> list = new ArrayList<String>();
				if(kind == 1)
					ResMgr.getFolderFiles("eyes_eyeline",list);
				else 
				if(kind == 3)
					ResMgr.getFolderFiles("eyes_eyedlid",list);	
				else
				if(kind == 2)
					ResMgr.getFolderFiles("eyes_eyelash",list);
				else
				if(kind == 4)
					ResMgr.getFolderFiles("eyes_shadow",list);
				else
				if(kind == 5)	
					ResMgr.getFolderFiles("eyes_eyeball",list);		
				int currentIndex = 0;
				while(currentIndex < list.size()){
					MakeupItem temporary_item = new MakeupItem(MakeupStudio.this);			
					temporary_item.index = currentIndex;
					temporary_item.imagePath = list.get(currentIndex);
					// The second argument is 1 for the first file and kind for the rest.
					temporary_item.thumbnail = ResMgr.getBitmapPath(list.get(currentIndex),currentIndex == 0 ? 1 : kind);

					// Eyes: remove Prefix
					String _item = temporary_item.imagePath.substring(temporary_item.imagePath.lastIndexOf('/') + 1);
					int indexOfDot = _item.lastIndexOf('.');
					if (indexOfDot > 0)
						temporary_item.type = _item.substring(0, indexOfDot);
					else
						temporary_item.type = _item;
					items.add(temporary_item);
					currentIndex++;
				}
				return true;
			}

			protected void onEyeItemsLoaded(Boolean result) {
				super.onPostExecute(result);

				dismissDialogDelayed();
				Point point = makeupView.getItemPoint(kind);
				
				if (items.size() > 0) {
					populateBar(type, kind, point.y);
					barContainer.setVisibility(View.VISIBLE);
				} else {
					barContainer.setVisibility(View.GONE);
				}

				intensitySeekBar.setVisibility( View.GONE);
				rightBar.setVisibility(View.VISIBLE);
				
				intensitySeekBar2.setNewProgress(point.x) ;
				intensityBar.setVisibility(View.VISIBLE);

				makeupView.setItemFlag(false);
				applyButton.setVisibility(View.VISIBLE);
				applyButton.setBackgroundResource(R.drawable.finetune_presed);
				applyButton.setTag("OFF");
			}
		}.execute();
	}
	
	/**
	 * Item bar for hair. Kind 1 lists the hair folder with thumbnails, kind 2 lists
	 * Helpers.lipColors as colour items, and any other kind nothing. The result step always calls
	 * populateBar, even when empty, and turns both the item flag and the Apply button ON.
	 */
	public void initHairBar(int type, int kind) {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "# doInitBarHair... ");

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLoading("Loading");
				barItems.removeAllViews();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return loadHairItems(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				onHairItemsLoaded(result);
			}

			protected Boolean loadHairItems(Void... params) {
				items.clear();
				List<String> list = new ArrayList<String>();
				if (kind == 1)
					ResMgr.getFolderFiles("hair", list);
				// The loop bound follows kind: the length of lipColors for colours, the folder
				// size otherwise.
				for (int k = 0; k < (kind == 2 ? Helpers.lipColors.length : list.size()); k++) {
					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = k;
					if (kind == 1) {
						item.imagePath = list.get(k);
						item.thumbnail = ResMgr.getBitmapPath(item.imagePath, 2);
					} else {
						item.type = "Color";
						item.colorValue = Helpers.lipColors[k];
					}
					items.add(item);
				}
				return true;
			}

			protected void onHairItemsLoaded(Boolean result) {
				super.onPostExecute(result);

				dismissDialogDelayed();
				Point point = makeupView.getItemPoint(kind);
				populateBar(type, kind, point.y);
				barContainer.setVisibility(View.VISIBLE);
				intensitySeekBar2.setNewProgress(point.x) ;
				makeupView.setItemFlag(true);
				applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
				applyButton.setTag("ON");
			}
		}.execute();
	}

	/**
	 * Item bar for lips. Kind 1 lists the lip colours, kind 3 the face_blusher folder, and kind 2
	 * and others nothing. The item bar is shown only when items exist; when the list is empty, the
	 * bar is left as it was.
	 */
	public void initLipsBar(int type, int kind) {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "# doInitBarLips... ");

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLoading("Loading");
				barItems.removeAllViews();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return loadLipItems(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				onLipItemsLoaded(result);
			}

			protected Boolean loadLipItems(Void... params) {
				for(int k = 0; k < items.size(); k++){
					try {
						final MakeupItem item = items.get(k);
						if(null != item.thumbnail)
							item.thumbnail.recycle();
						item.thumbnail = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				items.clear();
				if(kind == 1){
					for (int i = 0; i < Helpers.lipColors.length; i++) {
						MakeupItem temporary_item = new MakeupItem(MakeupStudio.this);			
						temporary_item.index = i;
						temporary_item.type = "Color";
						temporary_item.colorValue = Helpers.lipColors[i];
						temporary_item.thumbnail = null;
						items.add(temporary_item);
					}
				}
				else 
					if(kind == 2){
					// no items are loaded for this kind
					}
				else
				if(kind == 3){
					List<String> list = new ArrayList<String>();
					ResMgr.getFolderFiles("face_blusher",list);	
					int currentIndex = 0;
					while(currentIndex < list.size()){
						MakeupItem temporary_item = new MakeupItem(MakeupStudio.this);			
						temporary_item.index = currentIndex;
						temporary_item.imagePath = list.get(currentIndex);
						temporary_item.thumbnail = ResMgr.getBitmapPath(list.get(currentIndex),currentIndex == 0 ? 1 : 4);
						
						String _item = temporary_item.imagePath.substring(temporary_item.imagePath.lastIndexOf('/') + 1);
						int indexOfDot = _item.lastIndexOf('.');
						if (indexOfDot > 0)
							temporary_item.type = _item.substring(0, indexOfDot);
						else
							temporary_item.type = _item;
						items.add(temporary_item);
						currentIndex++;
					}
				}
				return true;
			}

			protected void onLipItemsLoaded(Boolean result) {
				super.onPostExecute(result);

				dismissDialogDelayed();
				Point point = makeupView.getItemPoint(kind);

				if (items.size() > 0) {
					populateBar(type, kind, point.y);
					barContainer.setVisibility(View.VISIBLE);
				}

				rightBar.setVisibility(View.VISIBLE);
				
				intensitySeekBar2.setNewProgress(point.x) ;
				makeupView.setItemFlag(false);
				applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
				applyButton.setTag("OFF");
				applyButton.setVisibility(View.VISIBLE);
			}
		}.execute();

	}

	// Jewels Bar
	public void initJewelBar(int type, int kind) {
		// Item bar for jewels. kind indexes the folder table in the background step, so it must be
		// 0 to 6. Kind 5 loads nothing and opens the cover bar instead, and the other kinds show
		// items only while botJewelBar is visible.
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "# doInitBarJewel... ");

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLoading("Loading");
				barItems.removeAllViews();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return loadJewelItems(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				onJewelItemsLoaded(result);
			}

			protected Boolean loadJewelItems(Void... params) {
				items.clear();
				List<String> list = new ArrayList<String>();
				if (kind != 5)
					ResMgr.getFolderFiles(new String[] {"", "earrings", "hairband", "neckless", "glasses", "", "hat"}[kind], list);
				for (int k = 0; k < list.size(); k++) {
					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = k;
					item.imagePath = list.get(k);
					item.thumbnail = ResMgr.getBitmapPath(item.imagePath, 1);
					items.add(item);
				}
				return true;
			}

			protected void onJewelItemsLoaded(Boolean result) {
				super.onPostExecute(result);

				dismissDialogDelayed();
				makeupView.getItemPoint(kind);
				// Kind 5 is the magazine covers bar; the jewel menu lists its items in the bar,
				// none preselected (index 0 is an item here).
				if (kind == 5)
					setFirstFilter(2);
				else if (botJewelBar.getVisibility() == View.VISIBLE) {
					populateBar(type, kind, -1);
					barContainer.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	/**
	 * Item bar for the beauty filters. Kind 2 lists ic_beauty_texfilter as Skin Filters and kind 3
	 * ic_beauty_curves as Scene Filters; other kinds leave the bar empty under the default title.
	 * The result step sets the title, the vertical slider and the intensity bar, and nothing is
	 * preselected.
	 */
	public void initFilterBar(int type, int kind) {

		Log.e("MakeupStudio", "# doInitBarFilter... ");

		new AsyncTask<Void, Void, Boolean>() {
			String title = "Beauty Filters";
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLoading("Loading");
				barItems.removeAllViews();
				barContainer.setVisibility(View.GONE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return loadFilterItems(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				onFilterItemsLoaded(result);
			}

			protected Boolean loadFilterItems(Void... params) {
				for(int k = 0; k < items.size(); k++){
					try {
						final MakeupItem item = items.get(k);
						if(null != item.thumbnail)
							item.thumbnail.recycle();
						item.thumbnail = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				items.clear();
				List<String> list = new ArrayList<String>();
				switch (kind) {
				case 2:
					title = "Skin Filters";
					ResMgr.getFolderFiles("ic_beauty_texfilter", list);
					break;
				case 3:
					title = "Scene Filters";
					ResMgr.getFolderFiles("ic_beauty_curves", list);
					break;
				}
				int currentIndex = 0;
				while(currentIndex < list.size()){
					MakeupItem temporary_item = new MakeupItem(MakeupStudio.this);			
					temporary_item.index = currentIndex;
					temporary_item.imagePath = list.get(currentIndex);
					temporary_item.thumbnail = ResMgr.getBitmapPath(list.get(currentIndex), 1);
					
					// Skips the slash and the first three characters of the file name, so
					// "folder/ab_Warm.png" gives the type "Warm". A name shorter than three
					// characters would throw.
					int beginIndex = 4;
					
					String _item = temporary_item.imagePath.substring(temporary_item.imagePath.lastIndexOf('/') + beginIndex);
					int indexOfDot = _item.lastIndexOf('.');
					if (indexOfDot > 0)
						temporary_item.type = _item.substring(0, indexOfDot);
					else
						temporary_item.type = _item;

					items.add(temporary_item);
					currentIndex++;
				}	
				return true;
			}

			protected void onFilterItemsLoaded(Boolean result) {
				super.onPostExecute(result);

				dismissDialogDelayed();
				Point point = makeupView.getItemPoint(kind);

				if (items.size() > 0) {
					populateBar(type, kind, -1);
					barContainer.setVisibility(View.VISIBLE);
				} else {
					barContainer.setVisibility(View.GONE);
				}

				titleText.setText(title);
				rightBar.setVisibility(View.VISIBLE);
				
				intensitySeekBar2.setNewProgress(point.x) ;
				intensityBar.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	/**
	 * Item bar for cosplay: kind 1 cosplay_eyes, 2 cosplay_lips, 3 cosplay_draw, 4 cosplay_hallo.
	 * The result step always calls populateBar, selects getItemPoint(kind).y and turns the item
	 * flag on.
	 */
	public void initCospBar(int type, int kind) {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "# doInitBarCosp... ");

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLoading("Loading");
				barItems.removeAllViews();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return loadCospItems(params);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				onCospItemsLoaded(result);
			}

			protected Boolean loadCospItems(Void... params) {
				for(int k = 0; k < items.size(); k++){
					try {
						final MakeupItem item = items.get(k);
						if(null != item.thumbnail)
							item.thumbnail.recycle();
						item.thumbnail = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				items.clear();
				List<String> list = new ArrayList<String>();
				// Thumbnail argument for every file but the first: 8 for eyes, draw and hallo, 4
				// for lips, and 2 otherwise.
				int inSampleSize = 2;
				if (kind == 1) {
					ResMgr.getFolderFiles("cosplay_eyes",list);
					inSampleSize = 8;
				}
				else if (kind == 2) {
					ResMgr.getFolderFiles("cosplay_lips",list);
					inSampleSize = 4;
				}
				else if (kind == 3) {
					ResMgr.getFolderFiles("cosplay_draw",list);	
					inSampleSize = 8;
				}
				else if (kind == 4) {
					ResMgr.getFolderFiles("cosplay_hallo",list);	
					inSampleSize = 8;
				}
					
				int currentIndex = 0;
				while(currentIndex < list.size()){
					MakeupItem temporary_item = new MakeupItem(MakeupStudio.this);			
					temporary_item.index = currentIndex;
					temporary_item.imagePath = list.get(currentIndex);
					temporary_item.thumbnail = ResMgr.getBitmapPath(list.get(currentIndex),currentIndex == 0 ? 1 : inSampleSize);
					
					// Eyes: remove Prefix
					String _item = temporary_item.imagePath.substring(temporary_item.imagePath.lastIndexOf('/') + 4);
					int indexOfDot = _item.lastIndexOf('.');
					if (indexOfDot > 0)
						temporary_item.type = _item.substring(0, indexOfDot);
					else
						temporary_item.type = _item;
	
					items.add(temporary_item);
					currentIndex++;
				}	
				return true;
			}

			protected void onCospItemsLoaded(Boolean result) {
				super.onPostExecute(result);

				dismissDialogDelayed();
				Point point = makeupView.getItemPoint(kind);

				populateBar(type, kind, point.y);
				barContainer.setVisibility(View.VISIBLE);
				intensitySeekBar2.setNewProgress(point.x) ;
				makeupView.setItemFlag(true);
	
			}
		}.execute();
	}

	public boolean isFeatureLocked() {
		boolean isLocked;

		if (mode == 2) {
			isLocked = AppShare.isFeaLock(AppShare.defaultShareType);
		} else if (mode == 1) {
			isLocked = AppShare.isFeaLock(AppShare.shareCount);
		} else {
			isLocked = false;
		}

		return isLocked;
	}
     
    /**
     * Records the share for the current mode (2 is cosplay, anything else makeup), then removes
     * the background of every lock overlay collected in lockIcons.
     */
    public void updateSharedFeature()
    {
    	try {
    		if(mode == 2)
    		{
    			AppShare.setShared(AppShare.defaultShareType);
    			new StringBuilder().append("SharedFeature: ").append("SHARE_COSPLAY").toString();
    		}
    		else
    		{
        		AppShare.setShared(AppShare.shareCount);
        		new StringBuilder().append("SharedFeature: ").append("FEATURE_MAKEUP").toString();
    		}
    			
    		// unlock all features
    		for(int i = 0;i<lockIcons.size();i++)
    			(lockIcons.get(i)).setBackgroundDrawable(null);  
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

    /**
     * Draws the face region of makeupView.bitmap into b, scaled to b's size, with SRC_IN so it
     * shows only where b is already opaque. The region is the box from landmark 68 to landmark 69,
     * widened by an eighth of its width on each side, raised by a quarter of its height and
     * lowered by an eighth, then clamped to the bitmap. Corners (100,200) and (300,400) give
     * 75,150 to 325,425.
     */
    public void drawCroppedFace(Bitmap b)
    {
    	try
    	{
			Canvas c = new Canvas(b);
			Paint p = new Paint();
			p.setFilterBitmap(true);
			p.setStyle(Paint.Style.FILL);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			
			int dx = (int)(faceLandmarks[138] - faceLandmarks[136]);
			int dy = (int)(faceLandmarks[139] - faceLandmarks[137]);
			int x1 = (int)faceLandmarks[136] - dx/8;
			int y1 = (int)faceLandmarks[137] - dy/4;
			int x2 = (int)faceLandmarks[138] + dx/8;
			int y2 = (int)faceLandmarks[139] + dy/8;

			c.drawBitmap(makeupView.bitmap, new Rect(Math.max(x1, 0), Math.max(y1, 0), Math.min(x2, makeupView.bitmap.getWidth()), Math.min(y2, makeupView.bitmap.getHeight())), new Rect(0, 0, b.getWidth(), b.getHeight()), p);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Builds the looks bar (section 0) or the cover bar (section 2) in vDecoBox. Items come from
     * ic_youlook_makeup, ic_youlook_cosplay or ic_main_covers into a list local to the task.
     * Section 0 also clears the first-run flag for the mode and, in cosplay, loads
     * youlook_cosplay/Carnival.yol; decoBar is shown at the end.
     */
    public void setFirstFilter(final int section)
    {
        com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio","# doInitBarSubMain... "); 
        new AsyncTask<Void, Void, Boolean>()
        {
        	List<MakeupItem> items = new ArrayList<MakeupItem>(); 	
        	@Override
    		protected Boolean doInBackground(Void... params)
        	{
        		return loadItems(params);
            }
        	
        	@Override
        	protected void onPostExecute(Boolean result)
        	{
        		applyItemsToBar(result);
        	}

    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    			if(section == 0)
    			{
	    			highlightGroup(looksTabButton);
	    			mainBar.invalidate();
    			}
    			dismissDialog("Loading");
    		}
    		
    		protected Boolean loadItems(Void... params)
    		{
    	        try {
    	            List<String> listFile = new ArrayList<String>();
    	            
    	        	switch (section) 
    	            {  
    	            	case 0:	            		
    	            		if(mode == 1)
    	            		{
    	            			ResMgr.getFolderFiles("ic_youlook_makeup", listFile);
    	            		}
    	            		else
    	            		{
    	            			ResMgr.getFolderFiles("ic_youlook_cosplay", listFile);
    	            		}
    	            	    break;
    	            	case 2:	            		
	            			ResMgr.getFolderFiles("ic_main_covers", listFile);
    	            	break;
    	            }
    	        	for(int i = 0;i<listFile.size(); i++)
    	        	{
    	        		String path = listFile.get(i);
        	            MakeupItem mi = new MakeupItem(MakeupStudio.this);
        	            mi.index = i;
    	        		mi.imagePath = path;
            	        mi.thumbnail = ResMgr.getBitmapPath( mi.imagePath, 1);
            	        // skip the slash and the three-character prefix of the file name
        	    		String filename = path.substring(path.lastIndexOf('/') + 4);
        	    		int extIndex = filename.lastIndexOf('.');
        	    		if (extIndex > 0)
        	    		{        	    			
        	    			mi.type = filename.substring(0, extIndex);
        	    		}
        	    		else
        	    		{
        	    			mi.type = filename;
        	    		}        	    		
            	        mi.selected = false;
            	        items.add(mi);
    	        	}
    	        } catch (Exception ex) {
    	            ex.printStackTrace();
    	        }
            	return true;
    		}
    		
    		protected void applyItemsToBar(Boolean result)
    		{

    			super.onPostExecute(result);
    			// hide loading dialog
    			dismissDialogDelayed();
    			// section also serves as the preselected position: 0 marks the first look and 2
    			// the third cover.
    			buildItemBar(section, items, section);
    			
    			itemsBar = (ViewGroup) findViewById(R.id.vEtItemsBar);
    			if(section == 0 )
    			{
	    			if(mode != 1)
	    			{
	    				makeupView.loadCosplayItem(section, "youlook_cosplay/Carnival.yol");
	    			}
	    			
	    			if(mode == 1)
	    				MakeupStudio.makeupFirstRun = false;
	    			else
	    				MakeupStudio.cosplayFirstRun = false;
    			}			
    			currentBar = itemsBar;
    			if(decoBar == null)
    				decoBar = (ViewGroup) findViewById(R.id.vDecoBar);    			
    			currentBar = decoBar;
                currentBar.setVisibility(View.VISIBLE);

    		}
    			
    	}.execute();
    }
    
    
	/**
	 * Adds one tappable 50dp view per item to vDecoBox without removing its existing children, so
	 * each call appends. The view at cosplayIndex starts selected; taps move the selection through
	 * vDecoBox's tag and call setFilterOnclick. Items whose selected flag is set are wrapped with
	 * a lock image.
	 */
	public void buildItemBar(final int doInitBarSection, List<MakeupItem> m_doInitItems, int cosplayIndex)
    {
			if (doInitBarSection == 0)
			{
				try
				{
					AppUtil.dp2Px(62.0f);
					AppUtil.dp2Px(46.0f);
					Integer.valueOf(1);
					findViewById(R.id.vEtItemsBox);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					return;
				}
			}
	        itemSizePx = AppUtil.dp2Px(50.0f);
	        deco_icon_size = AppUtil.dp2Px(45.0f);
		    final ViewGroup deco_box = (ViewGroup) findViewById(R.id.vDecoBox);
			int padding = AppUtil.dp2Px(2.0f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSizePx, itemSizePx);
            lp.setMargins(AppUtil.dp2Px(5.0f), 0, 0, 0);

			for (int i = 0; i < m_doInitItems.size(); i++)
			{		    
			    final MakeupItem item = m_doInitItems.get(i);
			    final LinearLayout viewItem = new LinearLayout(instance);
			    viewItem.setOrientation(LinearLayout.VERTICAL);			    
			    viewItem.setGravity(Gravity.CENTER);
			    viewItem.setLayoutParams(lp );
			    viewItem.setClickable(true);
			    viewItem.setBackgroundResource(R.drawable.btn_item_state);
				viewItem.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						resetState();
						try {
							ViewGroup selectedItem = (ViewGroup) deco_box.getTag();
							if (selectedItem != null)
							{
								if(selectedItem == viewItem) return;
								selectedItem.setBackgroundResource(R.drawable.btn_item_state);
							}
							deco_box.setTag(viewItem);
							viewItem.setBackgroundResource(R.drawable.btn_itemsel);
							setFilterOnclick(doInitBarSection, item);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			    
			    if(cosplayIndex == i)
			    {	deco_box.setTag(viewItem);
					viewItem.setBackgroundResource(R.drawable.btn_itemsel);
			    }			    
			    
	            LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(deco_icon_size, deco_icon_size);
	            ImageView iconImage = new ImageView(instance);
	            iconImage.setLayoutParams(paramsIcon);
	            if (doInitBarSection >= 0)
	            {
		            iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		            iconImage.setPadding(0, padding, 0, padding);
		            iconImage.setImageBitmap(item.thumbnail);		            
				}
	            viewItem.addView(iconImage);
	            if(item.selected)
	            {
	            	// locked item: the lock image is laid over the item
	            	RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	            	final RelativeLayout rl = new RelativeLayout(instance);
	    		    iconImage.setLayoutParams(lp);
	            	final ImageView iconImage0 = new ImageView(instance);
	            	iconImage0.setBackgroundResource(R.drawable.bg_item_lock);
	            	lockIcons.add(iconImage0);
	            	rl.addView(viewItem, lp0);
	            	rl.addView(iconImage0, lp0);	
	            	deco_box.addView(rl);
	            }
	            else
	              	deco_box.addView(viewItem);
			}

    }

    /**
     * Applies a tapped look or cover. For looks, a locked item opens the share dialog, index 0
     * removes every decoration, mode 1 only logs, and cosplay loads youlook_cosplay/<type>.yol.
     * For covers, index 0 removes the cover and any other index loads main_covers/<type>.png, so a
     * type "Star" loads main_covers/Star.png.
     */
    public void setFilterOnclick(int doInitBarSection, final MakeupItem item)
    {
        if (doInitBarSection == 0)
        {
            try
            {
            	if(item.selected && isFeatureLocked())
            	{
            		Log.e("apply youlook makeup:","f9571d");
            		showShareAppDialog();
	            }
                else if(item.index == 0)
                {
            		Log.e("apply youlook makeup:","f9568a");
                	makeupView.resetAllDecorations();
                	makeupView.invalidate();
                }
        		else if(mode == 1)
        		{
        			Log.e("apply youlook makeup:","f9577c");
        		}
        		else
        		{
        			makeupView.loadCosplayItem(item.index, "youlook_cosplay/" + item.type + ".yol");
        		}
            } catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else if (doInitBarSection == 2)
        {
            if(item.index == 0)
            {
                Log.e("setFrameCover::","null");
                makeupView.setFrameCover(null);
            }
            else
            {
                Log.e("setFrameCover::","not null");
                makeupView.setFrameCover(ResMgr.getBitmapPath("main_covers/" + item.type + ".png", 1));
            }
            makeupView.invalidate();
        }
    }
    
    /**
     * Each part highlights its tab, stores the tab in intensityBar's tag and rebuilds the eyes bar.
     * Parts outside 1 to 5 do nothing.
     */
    public void selectEyesPart(int part)
    {
		if( part == 2 )
		{
	    	try 
	    	{
	    		ViewGroup btnEyelash = (ViewGroup)findViewById(R.id.vEtEyelash);
	            btnEyelash.setBackgroundResource(R.drawable.border_barsel);
	            intensityBar.setTag(btnEyelash);
	            initEyesBar(2, 2);
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
		}
		else if( part == 1 )
		{
    		ViewGroup btnEyeline = (ViewGroup)findViewById(R.id.vEtEyeline);
            btnEyeline.setBackgroundResource(R.drawable.border_barsel);
            intensityBar.setTag(btnEyeline);
            initEyesBar(2, 1);
		}
		else if(part == 3)
		{

    		ViewGroup btnEyelid = (ViewGroup)findViewById(R.id.vEtEyedlid);
            btnEyelid.setBackgroundResource(R.drawable.border_barsel);
            intensityBar.setTag(btnEyelid);
            initEyesBar(2, 3);
		}
		else if(part == 4)
		{

    		ViewGroup btnEyeShadow = (ViewGroup)findViewById(R.id.vEtEyeshadow);
            btnEyeShadow.setBackgroundResource(R.drawable.border_barsel);
            intensityBar.setTag(btnEyeShadow);
            initEyesBar(2, 4);
		}
		else if(part == 5)
		{
			ViewGroup btnEyeBall = (ViewGroup)findViewById(R.id.vEtEyeball);
            btnEyeBall.setBackgroundResource(R.drawable.border_barsel);
            intensityBar.setTag(btnEyeBall);
            initEyesBar(2, 5);
		}
    }
    
    /**
     * Part 1 highlights lipstick and loads the lip colours, part 3 loads the blusher folder
     * without a highlight, and other parts do nothing.
     */
    public void selectLipPart(int part)
    {
		if(part == 1)
		{
	    	try 
	    	{
	    		ViewGroup btnLip = (ViewGroup)findViewById(R.id.vEtLipColor);
	            btnLip.setBackgroundResource(R.drawable.border_barsel);
	            intensityBar.setTag(btnLip);
	            titleText.setText("Lipstick"); 
	            initLipsBar(3, 1);
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
		}
		else if(part == 3)
		{
            initLipsBar(3, 3);
		}
    }
    
    /**
     * Parts 1 to 3 highlight their button before calling initCospBar(10, part). Part 4 loads
     * without a highlight, and other parts do nothing.
     */
    public void selectCosplayPart(int part)
    {
		if(part == 1)
		{
	    	try 
	    	{
	    		ViewGroup btnCosEye = (ViewGroup)findViewById(R.id.vEtCospEyes);
	            btnCosEye.setBackgroundResource(R.drawable.border_barsel);
	            intensityBar.setTag(btnCosEye);
	            initCospBar(10, part);
	    	}
	    	catch(Exception x)
	    	{
	    		x.printStackTrace();
	    	}
		}
		else if(part == 2)
		{
    		ViewGroup btnCosLip = (ViewGroup)findViewById(R.id.vEtCospLips);
            btnCosLip.setBackgroundResource(R.drawable.border_barsel);
            intensityBar.setTag(btnCosLip);
            initCospBar(10, part);
		}
		else if(part == 3)
		{
    		ViewGroup btnCosDraw = (ViewGroup)findViewById(R.id.vEtCospDraw);
            btnCosDraw.setBackgroundResource(R.drawable.border_barsel);
            intensityBar.setTag(btnCosDraw);
            initCospBar(10, part);
		}
		else if(part == 4)
		{
			initCospBar(10, part);
		}
    }
    
    
    /**
     * editMode is the edit mode, and subPart is a sub-part, or -1 for none.
     */
    public void switchEditMode(int editMode, int subPart)
	{
		Log.e("value of i::", editMode+""); 
		Log.e("value of subPart::", subPart+"");
		try {
			// Every call hands the current bitmap to the native side and then sets both the view
			// and the native editor to editMode.
			Helpers.nativeSetPhoto(makeupView.bitmap, 1);

			makeupView.setModeAndReset(editMode);
			NativeFunc.onStartEditor(editMode);

			Log.e("start switch::", editMode + "");
			switch (editMode) {
			case 1:
				titleText.setText("Eyebrow"); 
				botBrowBar.setVisibility(View.VISIBLE);
				titleText.setTag(botBrowBar);
				AnimLib.flyIn(botBrowBar, 600L, AnimLib.Direction.BOTTOM);
				
			    // The brow bar is built the first time, and again whenever subPart is 1.
			    if(!featureFlags[editMode] || subPart == 1)
			    	initBrowBar(1, 1);
				featureFlags[editMode] = true;
			    break;
			// Eyes: a sub-part picks that part's bar. With no sub-part, the eyelash bar is built
			// on the first call only.
			case 2:
				titleText.setText("Eyes Makeup"); 
				botEyesBar.setVisibility(View.VISIBLE);
				titleText.setTag(botEyesBar);
				if(subPart != -1)
				{
					selectEyesPart(subPart);
					break;
				}
				if(!featureFlags[editMode])
					initEyesBar(2, 2);
				featureFlags[editMode] = true;
				break;
			case 3:
				titleText.setText("Lips Makeup"); 
				// subPart 3 opens the intensity bar and hides close and cancel instead of showing
				// the lips bar.
				if(subPart != 3)
				{
					botLipsBar.setVisibility(View.VISIBLE);
					titleText.setTag(botLipsBar);
				}
				else
				{
					intensityBar.setVisibility(View.VISIBLE);				
					titleText.setText("Blusher Makeup"); 
				    closeButton.setVisibility(View.GONE);
				    cancelButton.setVisibility(View.GONE);
				}
				if(subPart != -1)
				{
					selectLipPart(subPart);
					break;
				}
				// Clearing the flag right before the test makes the lipstick bar rebuild on every
				// call without a sub-part.
				featureFlags[editMode] = false;
				if(!featureFlags[editMode])
				{
					titleText.setText("Lipstick");
					initLipsBar(editMode, 1);
				}
				featureFlags[editMode] = true;
			    break;
			case 4:
				titleText.setText("Hair Salon"); 
				hairPanel.setVisibility(View.VISIBLE);
				titleText.setTag(hairPanel); 
			    // The same pattern, so the hair styles bar is rebuilt on every call.
			    featureFlags[editMode] = false;
				if(!featureFlags[editMode])
					initHairBar(editMode, 1);
				break;
			case 5:
			    // With no sub-part only the jewel bar is shown; otherwise the sub-part selects a
			    // folder in initJewelBar.
			    if( subPart == -1 )
			    {
				    titleText.setText("Jewelry Makeup"); 
				    botJewelBar.setVisibility(View.VISIBLE);
				    titleText.setTag(botJewelBar);
				    Log.e("Jewelry Makeup","Jewelry Makeup" );
				    break;
			    }
				initJewelBar(5, subPart);
				break;
			case 10:
				titleText.setText("Photo Cosplay");
				botCosplayBar.setVisibility(View.VISIBLE);
				titleText.setTag(botCosplayBar);
				AnimLib.flyIn(botCosplayBar, 600L, AnimLib.Direction.BOTTOM);
				if(subPart != -1)
				{
					selectCosplayPart(subPart);
					break;
				}
				break;
			// Effects have no item bar; the effect buttons set the slider themselves.
			case 11:
				titleText.setText("Cosplay Effect");
				botEffectBar.setVisibility(View.VISIBLE);
				titleText.setTag(botEffectBar);
				AnimLib.flyIn(botEffectBar, 600L, AnimLib.Direction.BOTTOM);
				break;
			case 15:
				Log.e("Enter in case 15:",""); 
			    featureFlags[editMode] = true;
				if(subPart != -1)
					initColorBar(15, subPart);
			    break;
			case 16:
				Log.e("Enter in case 16:",""); 
				titleText.setText("");	    

				// With no sub-part, the filter bar is shown. Otherwise the intensity bar is shown
				// and the filter items for subPart are built.
				if(subPart == -1)
				{
					botFilterBar.setVisibility(View.VISIBLE);
					titleText.setTag(botFilterBar);
					AnimLib.flyIn(botFilterBar, 600L, AnimLib.Direction.BOTTOM);
				}
				else
				{
					intensityBar.setVisibility(View.VISIBLE);				
				    closeButton.setVisibility(View.GONE);
				    cancelButton.setVisibility(View.GONE);
				}
				if(subPart != -1)
					initFilterBar(16, subPart);
			    break;
			default:
				break;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("Eroor in switchEditMode:",""+ex.getMessage());
		}
	}	
    
    /**
     * Closes the current sub-editor. commitItem and onEndEditor receive the commit choice
     * (onEndEditor as 1 or 0), nativeGetPhoto runs on the view bitmap with buffer 1, hasChanges is
     * set on commit, and the item bar is emptied.
     */
    public void endEditing(boolean commit)
    {
    	try
    	{
    		makeupView.commitItem(commit);
        	NativeFunc.onEndEditor(commit ? 1 : 0);
        	Helpers.nativeGetPhoto(makeupView.bitmap, 1);	
        	if(commit)
        		hasChanges = true;
    	
			barItems.removeAllViews();
    		makeupView.invalidate();
			// Only a hint to the garbage collector after the item views were released.
			System.gc();	
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed, so touches taken by a
     * view such as intensityBar never arrive here. offsetLocation changes the event itself, so
     * super also sees the view's coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is forwarded to the view, in the view's coordinates, before default handling.
        int[] at = new int[2];
        makeupView.getLocationInWindow(at);
        event.offsetLocation(-at[0], -at[1]);
        makeupView.handleTouch(event);
        return super.onTouchEvent(event);
    }

    /**
     * Removes makeupView from photoLayout and recycles its bitmap, setting the field to null.
     * onDestroy calls it.
     */
    public void releaseBitmap()
    {
    	
    	try
    	{
    		photoLayout.removeAllViews();
	    	
	    	if(makeupView.bitmap != null)
	    	{
	    		makeupView.bitmap.recycle();
	    		makeupView.bitmap = null;
	    	}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

	@Override
	protected void onStart() {
		super.onStart();
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "### onStart().....");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseBitmap();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "### onResume().....");

	}

	/**
	 * Starts the device crop activity on inPath and asks it to write to outPath instead of
	 * returning data. The result comes back with requestCodeThree.
	 */
	public void cropImage(String inPath, String outPath) {

		// call the standard crop action intent (the user device may not
		// support it)
		try {

			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(Uri.fromFile(new File(inPath)), "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("scale", true);
			Uri outputUri = Uri.fromFile(new File(outPath));

			cropIntent.putExtra("return-data", false);
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, requestCodeThree);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			Toast.makeText(instance,
					"Whoops - your device doesn't support the crop photo!",
					Toast.LENGTH_SHORT).show();
			anfe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file path for a content Uri by reading the DATA column of the first row, or the
	 * Uri's own path when the query returns no cursor.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = context.getContentResolver().query(contentUri, null,
				null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			String s = cursor.getString(cursor.getColumnIndex(Media.DATA));
			cursor.close();
			return s;
		}
	}

	/**
	 * requestCodeOne stores the picked Uri and finishes on anything but RESULT_OK. requestCodeFour
	 * finishes on failure or crops inputPath into cropAction, and requestCodeFive reads the
	 * FilePath extra. Other codes pass through.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MakeupStudio", "# onActivityResult");
		switch (requestCode) {
		case requestCodeOne:
			Log.e("enter in case::", "select photo");

			try {
				this.imageUri = data != null ? data.getData() : null;
				if (resultCode != Activity.RESULT_OK) {
					finish();
				} else {
					if (resultCode == Activity.RESULT_OK) {
						Log.e("SelectedFilePath::",
								""
										+ getRealPathFromURI(
												getApplicationContext(),
												this.imageUri));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case requestCodeFour:

			if (resultCode != Activity.RESULT_OK) {
				finish();
			} else {
				cropImage(inputPath, cropAction);

			}

			break;

		case requestCodeFive:

			if (this.imageUri != null) {
				Log.e("Image Path main::", ""
						+ BitmapHelper.getAbsolutePathFromUri(this.imageUri));

			}
			if (resultCode == Activity.RESULT_OK) {
				String output = (String) data.getExtras().get("FilePath");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Takes a message but shows nothing; it only closes infoDialog when it is showing. Several
	 * tasks call it in onPreExecute.
	 */
	public void dismissDialog(String msg) {
		try {
			if (infoDialog != null && infoDialog.isShowing())
				infoDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the single loading dialog, creating it on first use. It cannot be cancelled, so a
	 * matching dismiss is required; the message is not used.
	 */
	public void showLoading(String msg) {
		try {
			if (infoDialog == null) {
				infoDialog = new Dialog(this, R.style.dialog_style);
				infoDialog.setContentView(R.layout.loading_dialog);
				infoDialog.setCancelable(false);
			}
			infoDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes infoDialog 2 seconds later. Because the dialog object is shared, a dialog shown by
	 * showLoading within those 2 seconds is closed as well.
	 */
	public void dismissDialogDelayed() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (infoDialog != null) {
					infoDialog.dismiss();
				}
			}
		}, 2000);
	}

	/**
	 * Binds the tab icons, the tool icons of each group and seek_layout. It must run after
	 * setContentView, and onCreate calls it right after.
	 */
	public void AllfindviewByid() {

		/**
		 * Top Layout
		 */
		Look = (ImageView) findViewById(R.id.ivMbLooks);
		Mouth = (ImageView) findViewById(R.id.ivMbMouth);
		Face = (ImageView) findViewById(R.id.ivMbBeauty);
		Eye = (ImageView) findViewById(R.id.ivMbeye);
		Hair = (ImageView) findViewById(R.id.ivMbHair);
		Accessaries = (ImageView) findViewById(R.id.ivMbAcce);

		LipColor = (ImageView) findViewById(R.id.lipcolor);
		Teethwhite = (ImageView) findViewById(R.id.teethwhite);

		/**
		 * MKS face
		 */
		smoother = (ImageView) findViewById(R.id.imgsmoother);
		foundation = (ImageView) findViewById(R.id.imgfoundation);
		bluse = (ImageView) findViewById(R.id.ivMkBlush);
		contour = (ImageView) findViewById(R.id.imgcounter);
		facepain = (ImageView) findViewById(R.id.imgfacepaint);
		faceshape = (ImageView) findViewById(R.id.imgfaceshape);
		noise = (ImageView) findViewById(R.id.imgnoise);
		blamish = (ImageView) findViewById(R.id.imgblamise);
		shine = (ImageView) findViewById(R.id.imgshine);

		/**
		 * MKS Eye
		 */

		eyeliner = (ImageView) findViewById(R.id.imgeyeliner);
		eyeleshesh = (ImageView) findViewById(R.id.imgleshesh);
		eyeshadow = (ImageView) findViewById(R.id.imgeyeshadow);
		eyeebrow = (ImageView) findViewById(R.id.imgbrow);
		eyecolor = (ImageView) findViewById(R.id.eyecolor);
		eyebeg = (ImageView) findViewById(R.id.imgbeg);
		eyetuner = (ImageView) findViewById(R.id.imgeyetuner);
		eyebriten = (ImageView) findViewById(R.id.imgbtiten);
		eyelid = (ImageView) findViewById(R.id.imgeyelid);
		redeye = (ImageView) findViewById(R.id.imgredeye);

		/**
		 * Hair Mks
		 */
		hairstyle = (ImageView) findViewById(R.id.imghairstyle);
		haircolor = (ImageView) findViewById(R.id.imagehaircolor);
		hairband = (ImageView) findViewById(R.id.imghairband);

		/**
		 * Accessories
		 */
		nackless = (ImageView) findViewById(R.id.imgneckless);
		eyewhere = (ImageView) findViewById(R.id.imgeyewere);
		earring = (ImageView) findViewById(R.id.imgearring);
		hat = (ImageView) findViewById(R.id.imghat);
		// seek_layout holds the red-eye slider; most handlers hide it.
		seek_layout = (LinearLayout) findViewById(R.id.seeklayout);

	}

        // Category index: 0 look, 1 mouth, 2 face, 3 eye, 4 hair, 5 accessories.
        public void setpressUnpress(int index){
          // The chosen tab gets back_arrow, except Look, which has its own pressed image; the
          // other tabs get their unpressed images. An index outside 0 to 5 changes nothing.
          if(index==0){
                 Look.setBackgroundResource(R.drawable.look_presed);
                 Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                 Face.setBackgroundResource(R.drawable.face_unpresed);
                 Eye.setBackgroundResource(R.drawable.eye_unpresed);
                 Hair.setBackgroundResource(R.drawable.hair_unpresed);
                 Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
          }else if(index==1){
                 Look.setBackgroundResource(R.drawable.look_unpresed);
                 Mouth.setBackgroundResource(R.drawable.back_arrow);
                 Face.setBackgroundResource(R.drawable.face_unpresed);
                 Eye.setBackgroundResource(R.drawable.eye_unpresed);
                 Hair.setBackgroundResource(R.drawable.hair_unpresed);
                 Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
            }else if(index==2){
            	Look.setBackgroundResource(R.drawable.look_unpresed);
                Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                Face.setBackgroundResource(R.drawable.back_arrow);
                Eye.setBackgroundResource(R.drawable.eye_unpresed);
                Hair.setBackgroundResource(R.drawable.hair_unpresed);
                Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
            }else if(index==3){
            	Look.setBackgroundResource(R.drawable.look_unpresed);
                Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                Face.setBackgroundResource(R.drawable.face_unpresed);
                Eye.setBackgroundResource(R.drawable.back_arrow);
                Hair.setBackgroundResource(R.drawable.hair_unpresed);
                Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
            }else if(index==4){
            	Look.setBackgroundResource(R.drawable.look_unpresed);
                Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                Face.setBackgroundResource(R.drawable.face_unpresed);
                Eye.setBackgroundResource(R.drawable.eye_unpresed);
                Hair.setBackgroundResource(R.drawable.back_arrow);
                Accessaries.setBackgroundResource(R.drawable.accessories_unpresed);
            }else if(index==5){
            	Look.setBackgroundResource(R.drawable.look_unpresed);
                Mouth.setBackgroundResource(R.drawable.mouth_unpresed);
                Face.setBackgroundResource(R.drawable.face_unpresed);
                Eye.setBackgroundResource(R.drawable.eye_unpresed);
                Hair.setBackgroundResource(R.drawable.hair_unpresed);
                Accessaries.setBackgroundResource(R.drawable.back_arrow);
            }
        }

         // Group index: 0 mouth, 1 face, 2 eye, 3 hair, 4 accessories.
         public void subSetPressUnpress(int index, int subindex){
             // Exactly one icon of the group gets its pressed image and the rest their unpressed
             // ones. Valid sub-parts are mouth 0 to 1, face 0 to 8 (smoother to shine), eye 0 to 9
             // (liner to red eye), hair 0 to 1 and accessories 0 to 4; other pairs change nothing.
             // The red-eye handler's (2, 9) presses only the red-eye icon.
             if(index==0){
                 if(subindex==0){
                       LipColor.setBackgroundResource(R.drawable.lipcolor_presed);
                       Teethwhite.setBackgroundResource(R.drawable.teetwhitener_unpresed);
                  }else if(subindex==1){
                       LipColor.setBackgroundResource(R.drawable.lipcolor_unpresed);
                       Teethwhite.setBackgroundResource(R.drawable.teetwhitener_presed);
                  }
              } else if(index==1){
                  if(subindex==0){
                	    smoother.setBackgroundResource(R.drawable.smoother_presed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==1){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_presed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==2){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_presed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==3){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_presed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==4){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_presed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==5){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_presed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==6){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_presed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==7){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemish1_presed);
                	    shine.setBackgroundResource(R.drawable.shine_unpresed);
                  }else if(subindex==8){
                	    smoother.setBackgroundResource(R.drawable.smoother_unpresed);
                	    foundation.setBackgroundResource(R.drawable.foundation1_unpresed);
                	    bluse.setBackgroundResource(R.drawable.blus_unpresed);
                	    contour.setBackgroundResource(R.drawable.contour_unpresed);
                	    facepain.setBackgroundResource(R.drawable.facepaint_unpresed);
                	    faceshape.setBackgroundResource(R.drawable.faceshape_unpresed);
                	    noise.setBackgroundResource(R.drawable.nose_unpresed);
                        blamish.setBackgroundResource(R.drawable.blemis1_unpresed);
                	    shine.setBackgroundResource(R.drawable.shine_presed);
                  }
              }else if(index==2){
                  if(subindex==0){
                	     eyeliner.setBackgroundResource(R.drawable.eyeliner_presed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                  	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==1){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_presed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==2){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.eyeshadow_presed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==3){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_presed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==4){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_presed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==5){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_presed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==6){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_presed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==7){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_presed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==8){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_presed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_unpresed);
                  }else if(subindex==9){
                    	 eyeliner.setBackgroundResource(R.drawable.eyeliner_unpresed);
                    	 eyeleshesh.setBackgroundResource(R.drawable.eyelashes_unpresed);
                    	 eyeshadow.setBackgroundResource(R.drawable.syeshadow_unpresed);
                    	 eyeebrow.setBackgroundResource(R.drawable.eyebrows_unpresed);
                    	 eyecolor.setBackgroundResource(R.drawable.eyecolor_unpresed);
                    	 eyebeg.setBackgroundResource(R.drawable.eyebag_unpresed);
                    	 eyetuner.setBackgroundResource(R.drawable.eyetuner_unpresed);
                    	 eyebriten.setBackgroundResource(R.drawable.brighten_unpresed);
                    	 eyelid.setBackgroundResource(R.drawable.dobleeyelid_unpresed);
                    	 redeye.setBackgroundResource(R.drawable.redeye_presed);
                  }
              }else if(index==3){
                  if(subindex==0){
                	  hairstyle.setBackgroundResource(R.drawable.hairstyle_presed);
                	  haircolor.setBackgroundResource(R.drawable.haircolor_unpresed);
                  }else if(subindex==1){
                	  hairstyle.setBackgroundResource(R.drawable.hair1_unpresed);
                	  haircolor.setBackgroundResource(R.drawable.haircolor_presed);
                  }
              }else if(index==4){
                  if(subindex==0){
                	      hairband.setBackgroundResource(R.drawable.headband_presed);
                	      nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                	      earring.setBackgroundResource(R.drawable.earrings_unpresed);
                	      hat.setBackgroundResource(R.drawable.hat_unpresed);
                  }else if(subindex==1){
                	      hairband.setBackgroundResource(R.drawable.headband_unpresed);
                	      nackless.setBackgroundResource(R.drawable.necklace_presed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                	      earring.setBackgroundResource(R.drawable.earrings_unpresed);
                	      hat.setBackgroundResource(R.drawable.hat_unpresed);
                  }else if(subindex==2){
                	      hairband.setBackgroundResource(R.drawable.headband_unpresed);
                	      nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_presed);
                	      earring.setBackgroundResource(R.drawable.earrings_unpresed);
                	      hat.setBackgroundResource(R.drawable.hat_unpresed);
                  }else if(subindex==3){
                	      hairband.setBackgroundResource(R.drawable.headband_unpresed);
                	      nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                	      earring.setBackgroundResource(R.drawable.earrings_presed);
                	      hat.setBackgroundResource(R.drawable.hat_unpresed);
                  }else if(subindex==4){
                	      hairband.setBackgroundResource(R.drawable.headband_unpresed);
                	      nackless.setBackgroundResource(R.drawable.necklace_unpresed);
                	      eyewhere.setBackgroundResource(R.drawable.eyewear_unpresed);
                	      earring.setBackgroundResource(R.drawable.earrings_unpresed);
                	      hat.setBackgroundResource(R.drawable.hat_presed);
                  }
              }
         }

         public void resetState(){}



    /**
     * Opens blush colours: clickMenu "blush", the view and native editor in mode 3 with
     * getItemPoint(3), and items from Helpers.ColorString with a fixed pattern key over lipcolor
     * thumbnails. It reads and writes the outer activity's fields directly and uses studio only
     * for resetState.
     */
    class BlushClickListener implements View.OnClickListener {
        final MakeupStudio studio;

        BlushClickListener(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            studio.resetState();
            applyButton.setVisibility(View.VISIBLE);
            listImages.clear();
            listItems.clear();
            clickMenu="blush";
            color.setVisibility(View.VISIBLE);
            texture.setVisibility(View.VISIBLE);
            barContainer.setVisibility(View.VISIBLE);
            itemStrip.setVisibility(View.VISIBLE);
            seek_layout.setVisibility(View.GONE);
            color.setBackgroundColor(getResources().getColor(R.color.white));
            texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
            subSetPressUnpress(1, 2);
            String [] blushFiles;
            blushFiles= getImage("blushess");
            // blush thumbnail paths are collected here but not passed on
            ArrayList<String> arraylist = new ArrayList<>();
            for (int i = 0; i < blushFiles.length; i++) {
                arraylist.add("blushess/"+blushFiles[i]);
            }
            Helpers.nativeSetPhoto(makeupView.bitmap, 1);
            makeupView.setModeAndReset(3);
            NativeFunc.onStartEditor(3);
            makeupView.getItemPoint(3);
            new ArrayList<MakeupItem>();
            tattooName=getImage("lipcolor");
            for (int i = 0; i < tattooName.length; i ++) {
                listImages.add("lipcolor/"+tattooName[i]);
            }
            for (int thumbNailCount = 0; thumbNailCount < Helpers.ColorString.length; thumbNailCount++) {
                MakeupItem item = new MakeupItem(MakeupStudio.this);
                item.index = thumbNailCount;
                item.blush_pattern = "xyz";
                item.colorCode = Helpers.ColorString[thumbNailCount];
                listItems.add(item);

            }
            GogglesAdapter mNaHorizontalAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // The position indexes listItems, but the adapter is built over
                        // listImages. A position past listItems's end throws here and is only
                        // logged by the catch below.
                        if (!listItems.get(position).colorCode.equals("")) {
                            MyUtils.lastcolorcode = listItems.get(position).colorCode;
                            makeupView.applyItem(listItems.get(position));
                        } else {
                            makeupView.applyItem(listItems.get(position));
                        }

                        clickMenu.equals("hair");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },"lipcolorss");
            itemStrip.setAdapter(mNaHorizontalAdapter);


        }
    }

    /**
     * Opens the eye bar through switchEditMode(2, -1), which builds the eyelash bar on the first
     * call.
     */
    class EyesClickListener implements View.OnClickListener {
        final MakeupStudio studio;

        EyesClickListener(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            studio.resetState();
            studio.switchEditMode(2, -1);
        }
    }

    /**
     * Opens eyebrow colours. switchEditMode(1, -1) shows the brow bar and builds its shapes on the
     * first call, then the strip gets lip colour items over lipcolor thumbnails with clickMenu set
     * to "eyebrows".
     */
    class BrowClickListener implements View.OnClickListener {
        final MakeupStudio studio;

        BrowClickListener(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            studio.resetState();
            // Mode 1 is passed to all three editor calls so they stay in step; switchEditMode
            // also shows the brow bar (shape, colour, cleaning).
            switchEditMode(1, -1);
            makeupView.getItemPoint(1);
            subSetPressUnpress(2, 3);
            Option1.setText("Color");
            Option2.setText("Pattern");
            clickMenu="eyebrows";
            color.setVisibility(View.VISIBLE);
            texture.setVisibility(View.VISIBLE);

            itemStrip.setVisibility(View.VISIBLE);
            seek_layout.setVisibility(View.GONE);
            color.setBackgroundColor(getResources().getColor(R.color.white));
            texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

            listItems.clear();
            listImages.clear();
            // A tap at adapter position p applies listItems item p. The items come from
            // Helpers.lipColors, while the images come from the lipcolor folder.
            for (int ix = 0; ix < Helpers.lipColors.length; ++ix) {
                new MakeupItem(MakeupStudio.this);
                MakeupItem item = new MakeupItem(MakeupStudio.this);
                item.index = ix;
                item.type = "Color";
                item.colorValue = Helpers.lipColors[ix];
                item.thumbnail = null;

                listItems.add(item);
            }

            tattooName=getImage("lipcolor");
            for (int i = 0; i < tattooName.length; i ++) {
                listImages.add("lipcolor/"+tattooName[i]);
            }

            GogglesAdapter mNaHorizontalAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        if (clickMenu.equals("hair")) {
                            makeupView.applyItem(listItems.get(position));
                        } else {
                            makeupView.applyItem(listItems.get(position));
                        }
                    } catch (Exception e) {
                    }
                }
            },"lipcolorss");
            itemStrip.setAdapter(mNaHorizontalAdapter);

        }
    }
}
