package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import com.instaface.makeup.AdRequestHandler_Fb;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.AppUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the makeup editor. It publishes itself through the static instance and activity
 * fields so other classes can reach it. The bottom bar is driven by clickMenu together with the
 * colour and texture tabs.
 */
public class MakeupStudio extends Activity {
    public static MakeupStudio instance;
    private MakeupView makeupviewobg;
    /**
     * Static, so it outlives the activity. onCreate resets it to 1 and sets it to 2 only when the
     * CoMode extra is "PH_COSPLAY".
     */
    public static int mode = 1;

    /**
     * Static, but onCreate clears all 50 entries, so no flag carries over into a new instance.
     */
    public static boolean[] featureFlags = new boolean[50];

    private String inputPath;        // snapshot photo path
    private String cropAction;       // cropped photo path
    private float[] cornerCoords;    // four corners of the screen

    public int screenWidth = 0;      // screen width
    /**
     * If AppUtil.dp2Px(90) returns 270, a 2400-px screen leaves a canvasHeight of 2130.
     */
    public int canvasHeight = 0;     // screen height minus 90dp
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static Activity activity;
    /**
     * Read from the "rateUspopup" preference (default false) and passed unchanged to every filter
     * apply call.
     */
    public static boolean rateUspopup;
    TextView Option1;
    TextView Option2;
    LinearLayout accessories;
    AdRequestHandler_Fb adRequestHandler_fb;
    private ViewGroup decoPanel;
    LinearLayout color;
    ImageView noneImage;
    Context context;
    HorizontalScrollView demo;
    private int dp2Px;
    private Button applyButton;
    LinearLayout faceTool;
    RecyclerView lipstickcolorhorizontal;
    ToggleButton redEyes;
    boolean redEyesBoolean;
    SeekBar seek_bar;
    LinearLayout seek_layout;
    String[] tattooName;
    LinearLayout texture;
    LinearLayout vDecoBox;
    LinearLayout vEtredeye;
    String[] textureData;
    /**
     * Every handler calls clickMenu.equals(...) on it directly, so it must hold a menu key before
     * any bar view is tapped. A key matching no branch leaves both lists empty after a tab tap,
     * and "none" then does nothing.
     */
    String clickMenu;
    String[] blushPatternArray;
    /**
     * Thumbnails shown by the adapter. Clicks use the same position to index lipcolorSet, so the
     * two lists must stay in step.
     */
    private ArrayList<String> listImages;
    ArrayList<MakeupItem> lipcolorSet;
    String foldername;

    // One entry of the colour / texture lists shown in the bottom bar
    class MakeupItem {
        public Bitmap bitmap;
        public String blush_pattern;
        public String colorCode;
        public int index;
        public int colorValue;
        public String type;
        public boolean selected;
        public String imagePath;
        public Bitmap thumbnail;

        MakeupItem(MakeupStudio studio) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on during editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.makeup_studio);
        context = this;
        adRequestHandler_fb = new AdRequestHandler_Fb(this, this);
        adRequestHandler_fb.requestIntrestial_handler(this);
        activity=this;
        shownative_ad();
        // Kept in static fields so other classes can read and write preferences through them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();
        rateUspopup = sharedPreferences.getBoolean("rateUspopup", false);
        AllfindviewByid();
        vDecoBox = (LinearLayout)findViewById(R.id.vDecoBox);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        // Progress runs 0..30 and goes straight to setSmoother on every change, including changes
        // made from code, since the fromUser flag is ignored.
        seek_bar.setMax(30);
        vEtredeye = (LinearLayout)findViewById(R.id.vEtredeye);
        vEtredeye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subSetPressUnpress(2,9);
                // Shows the panel with Natural/Costume labels but hides both tabs, leaving only
                // the list and the seek bar.
                decoPanel.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Option1.setText("Natural");
                Option2.setText("Costume");
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.VISIBLE);
            }
        });
        redEyes = (ToggleButton)findViewById(R.id.redEyes);
        // Branches on redEyesBoolean, not on the ToggleButton's checked state. The field starts
        // false, so the first tap takes the else branch.
        redEyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches run setModeAndReset(2), onStartEditor(2) and getItemPoint(5) in
                // that order before applying an item.
                if(redEyesBoolean){
                    makeupviewobg.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    makeupviewobg.getItemPoint(5);
                    MakeupItem makeupItem = new MakeupItem(MakeupStudio.this);
                    makeupItem.index = 0;
                    makeupItem.imagePath = "eyecontact/Image-7512.png";
                    makeupviewobg.applyItem(makeupItem);
                    redEyesBoolean = false;

                }else{
                    makeupviewobg.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    makeupviewobg.getItemPoint(5);
                    MakeupItem makeupItem = new MakeupItem(MakeupStudio.this);
                    makeupItem.index = 0;
                    makeupItem.imagePath = "sdfd";
                    makeupviewobg.applyItem(makeupItem);
                    // This branch also clears the eye colour and arms the next tap to apply the
                    // eyecontact image.
                    DecoEyes.noneEyeColor();
                    redEyesBoolean = true;
                }

            }
        });
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                makeupviewobg.setSmoother(i);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        lipstickcolorhorizontal = (RecyclerView) findViewById(R.id.recyclerview1);
        noneImage = (ImageView) findViewById(R.id.noneImage);
        // Removes the layer of the current menu. eyeline, eyelash and eyelid all share one removal
        // call.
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
                    DecoEyes.noneEyelashesh();
                } else if (clickMenu.equals("eyelash")) {
                    DecoEyes.noneEyelashesh();
                } else if (clickMenu.equals("eyeshadow")) {
                    DecoEyes.noneShadow();
                } else if (clickMenu.equals("eyeboll")) {
                    DecoEyes.noneEyeColor();
                } else if (clickMenu.equals("eyelid")) {
                    DecoEyes.noneEyelashesh();
                } else if (clickMenu.equals("eyebrows")) {
                    DecoBrow.noneBrow();
                }else if (clickMenu.equals("hair")) {
                    DecoHair.noneHair();
                }else if (clickMenu.equals("accessary")) {
                    MakeupController2.noneAsscessaries();
                }else if (clickMenu.equals("look")) {
                    makeupviewobg.applyallfiltertask1(1, MyUtils.noneFilterArray,0,rateUspopup);
                }

            }
        });


        // The bar opens on the "filter" folder. A click takes MyUtils.formList.get(pos), so
        // formList must follow the order getImage("filter") returns.
        tattooName = getImage("filter");
        foldername = "look";
        for (int i = 0; i < tattooName.length; i++) {
            listImages.add("filter/" + tattooName[i]);
        }

        GogglesAdapter filtersAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A position outside formList, or any other failure, is printed and the tap is
                // ignored.
                try {
                    makeupviewobg.applyallfiltertask1(pos, MyUtils.formList.get(pos),pos,rateUspopup);
                    clickMenu.equals("hair");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, foldername);
        lipstickcolorhorizontal.setAdapter(filtersAdapter);
        Option1 = (TextView) findViewById(R.id.option1);
        Option2 = (TextView) findViewById(R.id.option2);
        lipstickcolorhorizontal.setHasFixedSize(true);
        lipstickcolorhorizontal.setLayoutManager(new LinearLayoutManager(MakeupStudio.this,
                LinearLayoutManager.HORIZONTAL, false));

        texture = (LinearLayout) findViewById(R.id.texture);
        color = (LinearLayout) findViewById(R.id.color);
        // Colour tab. Both lists are emptied first, so every tap rebuilds them for the current
        // menu.
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lipcolorSet.clear();
                listImages.clear();
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                if (clickMenu.equals("face")) {

                } else if (clickMenu.equals("mouth")) {
                    noneImage.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Helpers.lipColors.length; i++) {
                        new MakeupItem(MakeupStudio.this);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                } else if (clickMenu.equals("blush")) {
                    // Blush colours come from ColorString. The "xyz" pattern is overwritten on
                    // click with MyUtils.blush_pattern.
                    for (int i = 0; i < Helpers.ColorString.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.colorCode = Helpers.ColorString[i];
                        item.blush_pattern = "xyz";
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    // Takes a fixed 11 thumbnails, so the lipcolor folder must hold at least 11
                    // files.
                    for (int i = 0; i < 11; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    foldername="lipcolorss";
                } else if (clickMenu.equals("hair")) {
                    // The photo is handed to the native side and the editor switched to mode 4
                    // before the list is built.
                    Helpers.nativeSetPhoto(makeupviewobg.photo, 1);
                    makeupviewobg.setModeAndReset(4);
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
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("hair");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("hair/" + tattooName[i]);
                    }
                    foldername="blushess";
                } else if (clickMenu.equals("accessary")) {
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
                        lipcolorSet.add(item);
                    }

                } else if (clickMenu.equals("eyes")) {
                    for (int i = 0; i < Helpers.hairColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.hairColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }

                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }

                } else if (clickMenu.equals("eyeline")) {
                    tattooName = getImage("lipcolor");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    // ColorString[i] is read for every listed file, so ColorString needs at least
                    // as many entries as the lipcolor folder. The same holds in the eyelash,
                    // eyeboll and eyelid branches.
                    for (int i = 0; i < listImages.size(); i++) {
                        String selectedFilename = listImages.get(i);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.imagePath = selectedFilename;
                        item.colorCode = Helpers.ColorString[i];
                        lipcolorSet.add(item);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyelash")) {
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
                        lipcolorSet.add(item);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyeshadow")) {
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
                        lipcolorSet.add(item);
                    }

                } else if (clickMenu.equals("eyeboll")) {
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
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyelid")) {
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
                        lipcolorSet.add(item);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("look")) {
                    noneImage.setVisibility(View.VISIBLE);
                    tattooName = getImage("filter");
                    foldername = "look";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("filter/" + tattooName[i]);
                    }
                } else if (clickMenu.equals("eyebrows")) {
                    makeupviewobg.setModeAndReset(1);
                    NativeFunc.onStartEditor(1);
                    makeupviewobg.getItemPoint(2);
                    for (int i = 0; i < Helpers.lipColors.length; i++) {
                        new MakeupItem(MakeupStudio.this);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolor");
                    foldername = "lipcolorss";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolor/" + tattooName[i]);
                    }

                }
                // Colour clicks remember the colour in MyUtils.lastcolorcode. The texture tab
                // reads that value back, so each tab's choice merges with the other tab's last
                // choice.
                GogglesAdapter filtersAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        try {
                            if (clickMenu.equals("look")) {
                                makeupviewobg.applyallfiltertask1(pos, MyUtils.formList.get(pos),pos,rateUspopup);
                            } else if (clickMenu.equals("blush")) {
                                // Blush colour pick: remember the colour and apply it with the
                                // last chosen pattern.
                                if (!lipcolorSet.get(pos).colorCode.equals("")) {
                                    MyUtils.lastcolorcode = lipcolorSet.get(pos).colorCode;
                                    lipcolorSet.get(pos).blush_pattern = MyUtils.blush_pattern;
                                    makeupviewobg.applyItem(lipcolorSet.get(pos));
                                } else {
                                    makeupviewobg.applyItem(lipcolorSet.get(pos));
                                }
                            } else {
                                // Eye menus apply the picked colour with the image path last
                                // chosen in the texture tab (MyUtils.eyelinePath).
                                if (clickMenu.equals("eyeline") || clickMenu.equals("eyelash") || clickMenu.equals("eyeboll") || clickMenu.equals("eyelid")) {
                                    MyUtils.lastcolorcode = lipcolorSet.get(pos).colorCode;
                                    lipcolorSet.get(pos).imagePath = MyUtils.eyelinePath;
                                    makeupviewobg.applyItem(lipcolorSet.get(pos));
                                } else {
                                    makeupviewobg.applyItem(lipcolorSet.get(pos));
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, foldername);

                lipstickcolorhorizontal.setAdapter(filtersAdapter);

            }
        });
        // Texture tab. It mirrors the colour tab: both lists are cleared, then rebuilt for
        // clickMenu.
        texture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lipcolorSet.clear();
                listImages.clear();
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                texture.setBackgroundColor(getResources().getColor(R.color.white));
                if (clickMenu.equals("face")) {

                } else if (clickMenu.equals("mouth")) {
                    noneImage.setVisibility(View.GONE);
                    tattooName = getImage("texurethumb");
                    foldername = "texture_pattern";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("texurethumb/" + tattooName[i]);
                    }

                    // textureData is indexed by thumbnail position, so it needs at least as many
                    // entries as the texurethumb folder.
                    for (int i = 0; i < listImages.size(); i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.imagePath = textureData[i];
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("blush")) {
                    tattooName = getImage("blush_pattern");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("blush_pattern/" + tattooName[i]);
                    }
                    // Items take their names from the "blushess" folder but get the
                    // "blush_pattern/" prefix. blushPatternArray[i] must cover every such name.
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
                        // New patterns start in the last chosen blush colour.
                        item.colorCode = MyUtils.lastcolorcode;
                        item.blush_pattern = blushPatternArray[i];
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("hair")) {
                    initHairBar(4,2);
                    for (int i = 0; i < Helpers.eyebrowColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type = "Color";
                        item.colorValue = Helpers.lipColors[i];
                        item.thumbnail = null;
                        lipcolorSet.add(item);
                    }
                    tattooName = getImage("lipcolors");
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("lipcolors/" + tattooName[i]);
                    }
                    foldername = "lipcolorss";
                } else if (clickMenu.equals("eyes")) {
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
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("eyeline")) {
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
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("eyelid")) {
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
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("eyelash")) {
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
                        lipcolorSet.add(item);
                    }
                } else if (clickMenu.equals("eyeshadow")) {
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
                        lipcolorSet.add(item);
                    }

                } else if (clickMenu.equals("eyeboll")) {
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
                        lipcolorSet.add(item);
                    }

                } else if (clickMenu.equals("look")) {
                    noneImage.setVisibility(View.VISIBLE);
                    tattooName = getImage("costume");
                    foldername = "costume";
                    for (int i = 0; i < tattooName.length; i++) {
                        listImages.add("costume/" + tattooName[i]);
                    }

                } else if (clickMenu.equals("eyebrows")) {
                    makeupviewobg.setModeAndReset(1);
                    NativeFunc.onStartEditor(1);
                    makeupviewobg.getItemPoint(1);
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
                        lipcolorSet.add(item);
                    }
                }
                // Unlike the colour adapter, this listener has no try/catch around the lookups.
                GogglesAdapter filtersAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        if (clickMenu.equals("look")) {
                            // Costume looks use formList1, which must follow the order of the
                            // "costume" folder.
                            makeupviewobg.applyallfiltertask2(pos, MyUtils.formList1.get(pos),pos,rateUspopup);
                        } else if (clickMenu.equals("blush")) {
                            if (!lipcolorSet.get(pos).colorCode.equals("")) {
                                // Pattern pick for blush is remembered so the next colour pick
                                // reuses it.
                                MyUtils.blush_pattern = lipcolorSet.get(pos).blush_pattern;
                                makeupviewobg.applyItem(lipcolorSet.get(pos));
                            } else {
                                makeupviewobg.applyItem(lipcolorSet.get(pos));
                            }

                        } else {
                            if (clickMenu.equals("eyeline") || clickMenu.equals("eyelash") || clickMenu.equals("eyeboll") || clickMenu.equals("eyelid")) {
                                // The reverse of the colour tab: remember the image path and take
                                // the last chosen colour.
                                MyUtils.eyelinePath = lipcolorSet.get(pos).imagePath;
                                lipcolorSet.get(pos).colorCode = MyUtils.lastcolorcode;
                                makeupviewobg.applyItem(lipcolorSet.get(pos));
                            } else {
                                makeupviewobg.applyItem(lipcolorSet.get(pos));
                            }

                        }
                    }
                }, foldername);
                lipstickcolorhorizontal.setAdapter(filtersAdapter);
            }
        });
        // Set before Helpers.init, which receives this instance.
        MakeupStudio.instance = this;
        Helpers.Instance();
        Helpers.init(MakeupStudio.instance);
        // Sets the window brightness to 0.6 while the editor is open.
        AppUtil.changeAppBrightness(MakeupStudio.this, 0.6f);

        // Any exception from here on is printed and swallowed. In that case initViews and the
        // three view lookups after it are skipped.
        try {
            // Four x,y pairs clockwise from top-left: (0,0), (w,0), (w,h), (0,h), with w and h
            // taken from AppMain.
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

            // Fixed file names inside the app's private files directory.
            inputPath = this.getFilesDir().getAbsolutePath() + "/snapPhoto";
            cropAction = this.getFilesDir().getAbsolutePath() + "/cropPhoto";

            // Initialize feature flags
            for (int i = 0; i < MakeupStudio.featureFlags.length; i++)
                MakeupStudio.featureFlags[i] = false;

            Intent intent = getIntent();
            // getExtras() returns null when the intent carries no extras. The next line then
            // throws into the catch below.
            Bundle extras = intent.getExtras();
            String CoMode = (String) extras.get("CoMode");
            String photoFilePath = (String) extras.get("PhotoFile");

            // Reset on every creation because the field is static.
            mode = 1;
            if (CoMode != null) {
                if (CoMode.equals("PH_COSPLAY")) {
                    mode = 2;
                }
            }

            // Intent data takes precedence. A reload happens only when there is neither data nor a
            // PhotoFile extra.
            if (intent.getData() != null) {
                if (CoMode != null) {
                    if (CoMode.equals("EXTERNAL")) {
                    }
                }
            } else if (photoFilePath == null) {
                reloadSelectedImage(5001);
            }
            // Runs after mode and the paths are set.
            initViews();
            faceTool = (LinearLayout)findViewById(R.id.faceTool);
            accessories = (LinearLayout)findViewById(R.id.accessories);
            demo = (HorizontalScrollView)findViewById(R.id.demo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
