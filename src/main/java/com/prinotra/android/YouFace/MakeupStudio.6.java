package com.prinotra.android.YouFace;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import com.instaface.makeup.R;
import java.util.ArrayList;

/**
 * Activity hosting the makeup menus. Each menu button handler reuses the same fields (the two
 * lists, the strip, the tab views), so only the most recent handler's content is ever shown.
 */
public class MakeupStudio extends Activity {
    TextView Option1;
    TextView Option2;
    private ViewGroup barContainer;
    LinearLayout color;
    private Button applyButton;
    private TextView titleText;
    private ViewGroup blushPanel;
    RecyclerView lipstickcolorhorizontal;
    LinearLayout seek_layout;
    String[] tattooName;
    LinearLayout texture;
    private MakeupView makeupviewobg;
    String clickMenu;
    /**
     * Asset paths shown in the strip, rebuilt on every eye tool tap. Position i here is the
     * position the adapter reports on a tap.
     */
    private ArrayList<String> listImages;
    /**
     * Items the strip applies, looked up by the tapped position. Eye tools clear this list before
     * rebuilding it.
     */
    ArrayList<MakeupItem> lipcolorSet;
    String foldername;

    public void setupEyeMenu(){
        // olsIds, btnInds and olsTxts are parallel arrays. Entry k of each belongs to the same
        // button.
        int[] olsIds = { R.id.vEtEyeline,R.id.vEtEyedlid,R.id.vEtEyelash, R.id.vEtEyeshadow,
                R.id.vEtEyeball, R.id.vEtEyeBig};
        int[] btnInds = {1, 3, 2, 4, 5, 6};
        String[] olsTxts = { "Eyeliner Makeup","Double Eyelid","Eyelash Makeup","Eyes Shadow","Eyeball Makeup","Eye Enlarge"};
        ViewGroup vEtEyeline =(ViewGroup) findViewById(olsIds[0]);
        vEtEyeline.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                MyUtils.lastcolorcode = "";
                resetState();
                // Only the eyeliner and eyeshadow handlers pass the photo to native code before
                // switching to mode 2.
                Helpers.nativeSetPhoto(((MakeupView)makeupviewobg).photo, 1);
                // For every eye tool, the view and the native editor are both given mode 2. Only
                // the getItemPoint argument differs between tools.
                makeupviewobg.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getItemPoint(1);
                setpressUnpress(3);
                subSetPressUnpress(2, 0);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyeline";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                // Both shared lists are cleared before they are refilled, so entries from the
                // previously shown tool never stay in the strip.
                listImages.clear();
                lipcolorSet.clear();
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                // Builds one color item per entry of Helpers.lipColors with index j, so each
                // item's index equals its position in lipcolorSet.
                for(int j =0;j<Helpers.lipColors.length;j++){
                    MakeupItem lipColor = new MakeupStudio.MakeupItem();
                    MakeupItem makeupItem = new MakeupItem();
                    makeupItem.index = j;
                    makeupItem.type = "Color";
                    makeupItem.colorValue = Helpers.lipColors[j];
                    makeupItem.thumbnail = null;
                    lipcolorSet.add(makeupItem);
                }
                tattooName = getImage("lipcolor");
                foldername="lipcolorss";
                // Each asset file name gets its folder as a prefix, so a name n becomes
                // "lipcolor/" + n.
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                // Adapter positions are counted from listImages, but a tap applies
                // lipcolorSet.get(i). The two lists must keep the same length and order. A
                // position past lipcolorSet's end throws inside the try, and the empty catch
                // leaves that tap with no effect.
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        try {
                            clickMenu.equals("hair");
                            makeupviewobg.applyItem(lipcolorSet.get(i));
                        } catch (Exception e) {

                        }
                    }
                },foldername);
                lipstickcolorhorizontal.setAdapter(gogglesAdapter);

            }
        });
        ViewGroup vEtEyedlid =(ViewGroup) findViewById(olsIds[1]);
        vEtEyedlid.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                MyUtils.lastcolorcode = "";
                makeupviewobg.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getItemPoint(3);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu = "eyelid";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                subSetPressUnpress(2, 8);
                lipcolorSet.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        try {

                            makeupviewobg.applyItem(lipcolorSet.get(i));

                        } catch (Exception e) {

                        }
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(gogglesAdapter);
            }
        });
        ViewGroup vEtEyelash =(ViewGroup) findViewById(olsIds[2]);
        vEtEyelash.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                MyUtils.lastcolorcode = "";
                makeupviewobg.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getItemPoint(2);
                subSetPressUnpress(2, 1);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyelash";
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                lipcolorSet.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        try {
                            clickMenu.equals("hair");
                            makeupviewobg.applyItem(lipcolorSet.get(i));
                        } catch (Exception e) {

                        }
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(gogglesAdapter);
            }
        });
        ViewGroup vEtEyeshadow =(ViewGroup) findViewById(olsIds[3]);
        vEtEyeshadow.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                MyUtils.lastcolorcode = "";
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu="eyeshadow";
                Helpers.nativeSetPhoto(((MakeupView)makeupviewobg).photo, 1);
                makeupviewobg.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getItemPoint(4);
                subSetPressUnpress(2, 1);
                // Unlike the other eye tools, eyeshadow hides the Color and Pattern tabs and shows
                // only the image strip.
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                subSetPressUnpress(2, 2);
                lipcolorSet.clear();
                listImages.clear();
                tattooName = getImage("eyeshadow");
                for (int j = 0; j< tattooName.length; j++) {
                    listImages.add("eyeshadow/" + tattooName[j]);
                }
                foldername="eyeline";
                // Items are built from listImages after it is filled. Item index and strip
                // position therefore match by construction, for any number of asset files. Each
                // item carries an image path instead of a color value.
                for (int index = 0; index < listImages.size(); index ++) {
                    String path = listImages.get(index);
                    MakeupStudio.MakeupItem makeupItem = new MakeupStudio.MakeupItem();
                    makeupItem.index = index;
                    makeupItem.imagePath = path;
                    lipcolorSet.add(makeupItem);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        try {
                            clickMenu.equals("hair");
                            makeupviewobg.applyItem(lipcolorSet.get(i));
                        } catch (Exception e) {

                        }
                    }
                },"lipcolor");
                lipstickcolorhorizontal.setAdapter(gogglesAdapter);

            }
        });
        ViewGroup vEtEyeball =(ViewGroup) findViewById(olsIds[4]);
        vEtEyeball.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                MyUtils.lastcolorcode = "";
                makeupviewobg.setModeAndReset(2);
                NativeFunc.onStartEditor(2);
                makeupviewobg.getItemPoint(5);
                Option1.setText("Color");
                Option2.setText("Pattern");
                clickMenu = "eyeboll";
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                color.setVisibility(View.VISIBLE);
                texture.setVisibility(View.VISIBLE);
                lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                seek_layout.setVisibility(View.GONE);
                subSetPressUnpress(2, 4);
                lipcolorSet.clear();
                listImages.clear();
                tattooName = getImage("lipcolor");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("lipcolor/" + tattooName[i]);
                }
                GogglesAdapter gogglesAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        try {
                            clickMenu.equals("hair");
                            makeupviewobg.applyItem(lipcolorSet.get(i));
                        } catch (Exception e) {

                        }
                    }
                },"lipcolorss");
                lipstickcolorhorizontal.setAdapter(gogglesAdapter);

            }
        });
        ViewGroup vEtEyeBig =(ViewGroup) findViewById(olsIds[5]);
        vEtEyeBig.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

            }
        });
    }

    public void setupBrowMenu(){
        // The three brow arrays are parallel. btnInds holds the 1-based button number that is
        // passed on to initBrowBar.
        int[] olsIds = { R.id.vEtBrowTexel,R.id.vEtBrowColor,R.id.vEtBrowClean};
        int[] btnInds = {1, 2, 3};
        String[] olsTxts = { "Eyebrow","Eyebrow Color","Cleaning"};
        ViewGroup vEtBrowTexel =(ViewGroup) findViewById(olsIds[0]);
        vEtBrowTexel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                // the panel's tag holds the previously highlighted item
                ViewGroup selected = (ViewGroup) blushPanel.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                blushPanel.setTag(selected);
                selected.setBackgroundResource(R.drawable.border_barsel);
                titleText.setText(olsTxts[0]);
                // initBrowBar always gets 1 as its first argument. The second argument selects
                // which brow button's bar to build.
                initBrowBar(1, btnInds[0]);
            }
        });
        ViewGroup vEtBrowcolor =(ViewGroup) findViewById(olsIds[1]);
        vEtBrowcolor.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                ViewGroup selected = (ViewGroup) blushPanel.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                blushPanel.setTag(selected);
                selected.setBackgroundResource(R.drawable.border_barsel);
                titleText.setText(olsTxts[1]);
                initBrowBar(1, btnInds[1]);
            }
        });
        ViewGroup vEtBrowClean =(ViewGroup) findViewById(olsIds[2]);
        vEtBrowClean.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                ViewGroup selected = (ViewGroup) blushPanel.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                blushPanel.setTag(selected);
                selected.setBackgroundResource(R.drawable.border_barsel);
                titleText.setText(olsTxts[2]);
                initBrowBar(1, btnInds[2]);
            }
        });
    }

    public void setupLipMenu(){
        int[] olsIds = { R.id.vEtLipColor,R.id.vEtTeethWhiten};
        int[] btnInds = {1, 2};
        String[] olsTxts = { "Lipstick","Teeth Whiten"};
        ViewGroup vEtLipColor =(ViewGroup) findViewById(olsIds[0]);
        vEtLipColor.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Lipstick shows the color bar and the apply button. Teeth whitening hides both,
                // so switching between the two lip tools toggles them.
                barContainer.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.VISIBLE);
                Option1.setTextColor(Color.parseColor("#eb2964"));
                Option1.setTextColor(getResources().getColor(R.color.text_disable_color));
                color.setBackgroundColor(getResources().getColor(R.color.white));
                texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
                resetState();
                 // The first argument of subSetPressUnpress is 0 in the lip handlers, 2 in the eye
                 // handlers and 3 in the hair handler. The second argument is the sub-button
                 // within that group.
                 subSetPressUnpress(0, 0);
                titleText.setText(olsTxts[0]);
                makeupviewobg.setEtMode(3);
                makeupviewobg.getItemPoint(1);
            }
        });

        ViewGroup vEtTeethWhiten =(ViewGroup) findViewById(olsIds[1]);
        vEtTeethWhiten.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                subSetPressUnpress(0, 1);
                ViewGroup selected = (ViewGroup) blushPanel.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                blushPanel.setTag(selected);
                titleText.setText(olsTxts[1]);
                // Both lip tools use edit mode 3. getItemPoint picks 1 for lipstick and 2 for
                // teeth.
                makeupviewobg.setEtMode(3);
                makeupviewobg.getItemPoint(2);
                barContainer.setVisibility(View.GONE);
                applyButton.setVisibility(View.GONE);
            }
        });
    }

    public void setupJewelMenu() {
        int[] olsIds = { R.id.vEtJewelEar,R.id.vEtJewelHBand,R.id.vEtJewelNeckle};
        int[] btnInds = {1, 2, 3};
        String[] olsTxts = { "Earrings","Hair-bands","Necklets"};
        ViewGroup vEtJewelEar =(ViewGroup) findViewById(olsIds[0]);
        vEtJewelEar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                // Only the earrings handler sets clickMenu. The other jewel handlers keep whatever
                // value the previous tap left.
                clickMenu = "hair";
                ViewGroup selected = (ViewGroup) blushPanel.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                blushPanel.setTag(selected);
                selected.setBackgroundResource(R.drawable.border_barsel);
                // Every jewel button builds its bar with 5 as the first argument. Only the btnInds
                // entry changes.
                initJewelBar(5, btnInds[0]);
            }
        });

        ViewGroup vEtJewelHBand =(ViewGroup) findViewById(olsIds[1]);
        vEtJewelHBand.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                ViewGroup selected = (ViewGroup) blushPanel.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                blushPanel.setTag(selected);
                selected.setBackgroundResource(R.drawable.border_barsel);
                initJewelBar(5, btnInds[1]);
            }
        });

        ViewGroup vEtJewelNeckle =(ViewGroup) findViewById(olsIds[2]);
        vEtJewelNeckle.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                ViewGroup selected = (ViewGroup) blushPanel.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                blushPanel.setTag(selected);
                selected.setBackgroundResource(R.drawable.border_barsel);
                initJewelBar(5, btnInds[2]);
            }
        });
    }

    public void setupHairMenu(){
        int[] olsIds = { R.id.vEtHairStyle,R.id.vEtHairColor };
        String[] olsTxts = { "Hair style","Hair color"};
        ViewGroup vEtHairStyle =(ViewGroup) findViewById(olsIds[0]);
        vEtHairStyle.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
            }
        });

        ViewGroup vEtHairColor =(ViewGroup) findViewById(olsIds[1]);
        int[] btnInds = {1, 2 };
        vEtHairColor.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                resetState();
                subSetPressUnpress(3, 1);
                ViewGroup selected = (ViewGroup) blushPanel.getTag();
                if(selected!=null)
                    selected.setBackgroundResource(R.drawable.btn_item_state);
                blushPanel.setTag(selected);
                titleText.setText(olsTxts[1]);
                // Hair color passes btnInds[1], which is 2, with 4 as the first argument.
                initHairBar(4, btnInds[1]);
            }
        });
    }
    /**
     * Inner (non-static) class, so every instance is tied to a MakeupStudio. Color items fill
     * type, index and colorValue. Image items fill index and imagePath.
     */
    class MakeupItem {
        public String type;
        public int index;
        public int colorValue;
        public Bitmap thumbnail;
        public boolean selected;
        public String blush_pattern;
        public String imagePath;
        public String colorCode;

        public Bitmap bitmap;
    }
}
