package com.prinotra.android.YouFace;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.ResMgr;
import java.util.ArrayList;

/**
 * Editor screen whose bottom tabs switch the makeup view, the native editor and the shared
 * horizontal list between looks, makeup, beauty, accessories, hair, lips and eyes.
 */
public class MakeupStudio extends Activity {
    ImageView Accessaries, Mouth, Eye, Hair, Face;
    LinearLayout accessories, faceTool, seek_layout, color, texture;
    String[] tattooName;
    private ViewGroup hairPanel, botEyesBar;
    HorizontalScrollView demo;

    /**
     * One entry in the horizontal item list. Only the fields a tab needs are filled: index with
     * colorValue, or index with imagePath. The studio argument is not stored.
     */
    class MakeupItem {
        public int index;
        public String type;
        public int colorValue;
        public Bitmap thumbnail;
        public String imagePath;
        public String blush_pattern;
        public boolean selected;
        public String colorCode;
        public Bitmap bitmap;

        MakeupItem(MakeupStudio studio) {}
    }

    private Button applyButton;
    public static boolean rateUspopup = false;
    /**
     * Static, so the value is shared by every instance of this activity and survives it; it is
     * read when the tabs are set up and on each eye-tab click.
     */
    public static int mode = 1; //1=makeup, 2=cosplay
    private ViewGroup cosplayBar, contourPanel,  barContainer, eyePanel;
    private ViewGroup browPanel;
    private final int grayColor;
    private LinearLayout mmode;
    ArrayList<MakeupItem> lipcolorSet;
    private MakeupView makeupviewobg;
    private ViewGroup currentBar;

    private ArrayList<String> listImages;
    String foldername,clickMenu;
    TextView Option1;
    TextView Option2;

    RecyclerView lipstickcolorhorizontal ;

    /**
     * Wires every bottom menu tab. It must run after the layout is set and after the fields used
     * in the handlers are assigned, including contourPanel, barContainer, applyButton, Option1,
     * Option2, color, texture, seek_layout, lipstickcolorhorizontal, listImages, lipcolorSet,
     * makeupviewobg and demo. Otherwise findViewById returns null or a click dereferences null.
     */
    public void setupMenuButtons() {

        eyePanel = (ViewGroup) findViewById(R.id.vMbLooks);
        eyePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The looks tab hides the contour panel and the Apply button, then fills the list
                // from the filter folder.
                contourPanel.setVisibility(View.GONE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                Option1.setText("Natural");
                Option2.setText("Costume");
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                clickMenu = "look";
                // setpressUnpress indices used by the tabs are 0 looks, 1 mouth, 2 beauty, 3 eyes
                // and makeup, 4 hair and 5 accessories.
                setpressUnpress(0);
                resetState();
                collapse((LinearLayout) botEyesBar);
                collapse(faceTool);
                collapse(mmode);
                collapse(accessories);
                collapse((LinearLayout) hairPanel);
                // listImages and lipcolorSet are shared by every tab and are cleared first, so the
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
                           // The same position indexes the adapter's list and MyUtils.formList, so
                           // both must list the filters in the same order; any exception from the
                           // apply call is printed and the click otherwise does nothing.
                           makeupviewobg.applyallfiltertask1(position, MyUtils.formList.get(position), position, rateUspopup);
                            clickMenu.equals("hair");

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                },"look");
               lipstickcolorhorizontal.setAdapter(gogglesAdapter);
            }
        });

        ImageView looksTabIcon = (ImageView) findViewById(R.id.ivMbLooks);
        // Tags form a chain from button to icon to label, so code holding only the button can
        // reach its icon and label.
        eyePanel.setTag(looksTabIcon);
        looksTabIcon.setTag( (TextView) findViewById(R.id.tvMbLooks));

        ViewGroup easyMakeupTabButton = (ViewGroup) findViewById(R.id.vMbMakeup);
        easyMakeupTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();

                contourPanel.setVisibility(View.VISIBLE);
                setpressUnpress(3);
                makeupviewobg.setModeAndReset(2);
                subSetPressUnpress(2,0);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyeline";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);

                lipcolorSet.clear();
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
                            // Clicks index lipcolorSet by adapter position, and any exception is
                            // silently ignored.
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }catch(Exception e){}
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(gogglesAdapterwes);

            }
        });
        ImageView easyMakeupTabIcon = (ImageView) findViewById(R.id.ivMbMakeup);
        // Icons start tinted through a LightingColorFilter that multiplies each channel by
        // grayColor and adds 1 to blue. The looks icon is left untinted.
        easyMakeupTabIcon.setColorFilter(new LightingColorFilter(grayColor, 1));
        easyMakeupTabButton.setTag(easyMakeupTabIcon);
        TextView easyMakeupTabLabel = (TextView) findViewById(R.id.tvMbMakeup);
        easyMakeupTabIcon.setTag(easyMakeupTabLabel);
        // The label and icon follow the static mode at the moment this setup runs. Changing mode
        // later does not relabel the tab unless setupMenuButtons runs again.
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
        beautyTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contourPanel.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.GONE);
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.GONE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                applyButton.setVisibility(View.GONE);
                setpressUnpress(2);
                // subSetPressUnpress first arguments used by the tabs are 0 mouth, 1 beauty, 2
                // eyes and makeup, 3 hair and 4 accessories.
                subSetPressUnpress(1,0);
                resetState();
                color.setBackgroundResource(R.drawable.list_thumb_1);
                texture.setBackgroundResource(R.drawable.list_thumb_2);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="face";

                // Clicking the tab again folds its panel away and shows the pressed background.
                // Otherwise its panel opens and the others are collapsed, so at most one sub-panel
                // is open.
                if (faceTool.getVisibility() == View.VISIBLE) {
                    collapse(faceTool);
                    Face.setBackgroundResource(R.drawable.face_presed);

                } else {
                    expand(faceTool);
                    collapse((LinearLayout) botEyesBar);
                    collapse(mmode);
                    collapse(accessories);
                    collapse((LinearLayout) hairPanel);
                    // The scroll is posted with a delay so the panel that just expanded can be
                    // laid out first; fullScroll then reaches the new right edge.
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
        beautyTabIcon.setTag( (TextView) findViewById(R.id.tvMbBeauty));


        ViewGroup addOnTabButton = (ViewGroup) findViewById(R.id.vMbAcce);
        addOnTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
                contourPanel.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                setpressUnpress(5);
                subSetPressUnpress(4,0);
                Option1.setText("");
                Option2.setText("");
                clickMenu="accessary";
                listImages.clear();
                lipcolorSet.clear();
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (accessories.getVisibility() == View.VISIBLE) {
                    collapse(accessories);
                    Accessaries.setBackgroundResource(R.drawable.accessories_presed);

                } else {
                    expand(accessories);
                    collapse(faceTool);
                    collapse((LinearLayout) botEyesBar);
                    collapse(mmode);
                    collapse((LinearLayout) hairPanel);
                    addOnTabButton.getTop();
                    demo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 500);

                }

                // Accessories show the hairband folder. The folder name is kept in foldername,
                // while the adapter is tagged "eyeline".
                tattooName = getImage("hairband");
                for (int i=0; i<tattooName.length; i++) {
                    listImages.add("hairband/"+ tattooName[i]);
                }


                // lipcolorSet is rebuilt one-to-one from listImages, so adapter position i maps to
                // the item whose imagePath is listImages.get(i).
                for (int i=0; i<listImages.size(); i++) {
                    MakeupItem mi = new MakeupItem(MakeupStudio.this);
                    mi.index = i;
                    mi.imagePath = listImages.get(i);
                    lipcolorSet.add(mi);
                }
                foldername="hairband";
                GogglesAdapter gogglesAdapterhairband = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        try{

                            clickMenu.equals("hair");
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }catch(Exception e){}

                    }
                },"eyeline");
                lipstickcolorhorizontal.setAdapter(gogglesAdapterhairband);


                // Order matters: the photo is handed to the native side first, then the view and
                // the native editor are put into the same mode number (5 here, 4 for hair, 3 for
                // lips, 2 for eyes), and the two numbers must match.
                Helpers.nativeSetPhoto(makeupviewobg.photo, 1);
                makeupviewobg.setModeAndReset(5);
                NativeFunc.onStartEditor(5);
                makeupviewobg.getItemPoint(2);
            }
        });
        ImageView addOnTabIcon = (ImageView) findViewById(R.id.ivMbAcce);
        addOnTabIcon.setColorFilter(new LightingColorFilter(grayColor, 1));
        addOnTabButton.setTag(addOnTabIcon);
        addOnTabIcon.setTag( (TextView) findViewById(R.id.tvMbAcce));

        // --Hair button
        LinearLayout hairTabButton = (LinearLayout) findViewById(R.id.vMbHair);
        hairTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contourPanel.setVisibility(View.VISIBLE);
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
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (hairPanel.getVisibility() == View.VISIBLE) {
                    collapse((LinearLayout) hairPanel);
                    Hair.setBackgroundResource(R.drawable.hair1_presed);
                } else {
                    expand((LinearLayout) hairPanel);
                    collapse(faceTool);
                    collapse((LinearLayout) botEyesBar);
                    collapse(mmode);
                    collapse(accessories);
                    demo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 500);

                }
                // The hair tab resets after opening or closing its panel, then repeats the same
                // photo, mode and editor order as the other tabs with mode 4.
                resetState();
                Helpers.nativeSetPhoto(makeupviewobg.photo, 1);
                makeupviewobg.setModeAndReset(4);
                NativeFunc.onStartEditor(4);
                applyHair();

            }
        });



        // Lip make-up button
        LinearLayout lipMakeupTabButton = (LinearLayout) findViewById(R.id.vMbMouth);
        lipMakeupTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contourPanel.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);

                // Drawing is re-enabled before the refresh so the photo is redrawn for lip
                // editing.
                makeupviewobg.setSkipDraw(false);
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
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (mmode.getVisibility() == View.VISIBLE) {
                    collapse(mmode);
                    Mouth.setBackgroundResource(R.drawable.mouth_presed);

                } else {
                    expand(mmode);
                    collapse(faceTool);
                    collapse((LinearLayout) botEyesBar);
                    collapse(accessories);
                    collapse((LinearLayout) hairPanel);
                }
                resetState();
                Helpers.nativeSetPhoto(makeupviewobg.photo, 1);
                makeupviewobg.setModeAndReset(3);
                NativeFunc.onStartEditor(3);

                ApplyLips();
            }
        });

        LinearLayout eyeeMakeupTabButton = (LinearLayout) findViewById(R.id.vMbeye);
        eyeeMakeupTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetState();
                contourPanel.setVisibility(View.VISIBLE);
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Helpers.nativeSetPhoto(makeupviewobg.photo, 1);
                makeupviewobg.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getItemPoint(2);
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
                lipcolorSet.clear();
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                if (botEyesBar.getVisibility() == View.VISIBLE) {

                    collapse((LinearLayout) botEyesBar);
                    Eye.setBackgroundResource(R.drawable.eye_presed);
                } else {
                    expand((LinearLayout) botEyesBar);
                    collapse(faceTool);
                    collapse(mmode);
                    collapse(accessories);
                    collapse((LinearLayout) hairPanel);
                    demo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            demo.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }, 150);

                }
                // lipcolorSet is built from Helpers.lipColors while the adapter shows files from
                // the lipcolor folder, so position i picks lipColors[i]; a click past the end of
                // lipColors throws inside the try below and is ignored.
                for (int i=0; i < Helpers.lipColors.length; i++)
                {
                    MakeupItem mi =  new MakeupItem(MakeupStudio.this);
                    mi.index = i;
                    mi.type = "Color";
                    mi.colorValue = Helpers.lipColors[i];
                    mi.thumbnail = null;
                    lipcolorSet.add(mi);
                }

                // The folder name is stored in foldername before the adapter is built, because the
                // adapter takes it as its last argument.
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
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }catch(Exception e){}

                    }
                },foldername);
                lipstickcolorhorizontal.setAdapter(gogglesAdapter);

                // Only one bar is visible at a time. In mode 1 it is browPanel, otherwise
                // cosplayBar. If that bar is already current, the handler returns here, after the
                // list adapter has been replaced but before the highlight and visibility calls
                // below.
                if((mode == 1)) {
                    if (currentBar != null) {
                        if (currentBar == browPanel)
                            return;
                        currentBar.setVisibility(View.GONE);
                    }
                    currentBar = browPanel;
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

                // This highlights easyMakeupTabButton, the easy-makeup tab, not the eye button
                // that was clicked.
                highlightGroup(easyMakeupTabButton);
                currentBar.setVisibility(View.VISIBLE);

            }
        });


    }
}
