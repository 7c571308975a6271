package com.prinotra.android.YouFace;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import com.instaface.makeup.R;
import java.util.ArrayList;

/**
 * Activity that edits makeup one face area at a time. The fields below are shared by every area's
 * handler: each handler rebuilds listImages and lipcolorSet and repoints the same RecyclerView, so
 * only the last area opened owns them.
 */
public class MakeupStudio extends Activity {

    private Bitmap previewBitmap;
    HorizontalScrollView demo;
    String foldername;
    RecyclerView lipstickcolorhorizontal;
    private ArrayList<String> listImages;
    String[] tattooName;
    String clickMenu;
    TextView Option1, Option2;
    LinearLayout color;
    LinearLayout texture;
    private ViewGroup contourPanel, barContainer, botEyesBar, hairPanel;
    LinearLayout seek_layout, faceTool, accessories;
    private LinearLayout mmode;
    ImageView Face, Mouth;
    ArrayList<MakeupItem> lipcolorSet;
    private MakeupView makeupviewobg;
    private Button applyButton;

    /**
     * One selectable entry in the option strip. Which fields are filled depends on the area:
     * colour entries set type and colorValue, image entries set imagePath, and blush entries set
     * colorCode and blush_pattern. The rest keep Java defaults (null, 0, false).
     */
    class MakeupItem {
        public int index;
        public String imagePath;
        public boolean selected;

        public String type;
        public Bitmap thumbnail;
        public int colorValue;

        public Bitmap bitmap;
        public String blush_pattern;
        public String colorCode;

        /**
         * The studio argument is not stored. Callers fill the fields after construction.
         */
        MakeupItem(MakeupStudio studio) {}
    }

    // Shows the current makeup per area; each button opens the editor for that area.
    public void showMakeupDetailsDialog() {
        // Any exception while the dialog is being built is printed and swallowed, so the dialog is
        // then never shown and the screen stays as it was.
        try {
            final Dialog dialog = new Dialog(MakeupStudio.this, R.style.dialog_style);
            dialog.setContentView(R.layout.makeup_details_dialog);
            dialog.setCanceledOnTouchOutside(true);

            ImageView ivThumb = (ImageView) dialog.findViewById(R.id.ivThumb);
            // The thumbnails are read once here, so they show the makeup as it was when the dialog
            // opened and do not change while it stays open.
            ivThumb.setImageBitmap(previewBitmap);

            ImageButton btClose = (ImageButton) dialog.findViewById(R.id.btClose);
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ImageView ivEyelash = (ImageView) dialog.findViewById(R.id.ivEyelash);
            // Each eye thumbnail comes from makeupviewobg.decodeeyeobg. The eyebrow thumbnail
            // further down comes from decidebrowobg instead.
            ivEyelash.setImageBitmap(makeupviewobg.decodeeyeobg.getEyelashBitmap());

            Button btEyelash = (Button) dialog.findViewById(R.id.btEyelash);
            btEyelash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each area button first closes this dialog and then switches the main screen
                    // to that area's editor.
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    // Clears the shared last colour code so a code picked in another area does not
                    // carry into this one.
                    MyUtils.lastcolorcode = "";
                    // The view mode and the native editor are given the same number in every
                    // handler here (2 for eye parts, 1 for eyebrows, 3 for lips and blush). Keep
                    // the two calls in step.
                    MakeupStudio.this.makeupviewobg.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupviewobg.getItemPoint(2);
                    MakeupStudio.this.subSetPressUnpress(2, 1);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyelash";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);

                    // White marks Color as the active tab and the disabled colour dims the second
                    // tab, so each handler opens on Color.
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));

                    MakeupStudio.this.lipcolorSet.clear();
                    MakeupStudio.this.listImages.clear();
                    // Each listed name is prefixed with its folder, e.g. a name "1.png" becomes
                    // "lipcolor/1.png".
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    // The adapter shows listImages, but a tap looks up lipcolorSet at the same
                    // position. A tap only applies something when lipcolorSet holds an item at
                    // that index.
                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                // A failed lookup or apply is swallowed here, so a tap that cannot
                                // be applied has no visible effect.
                                MakeupStudio.this.makeupviewobg.applyItem(MakeupStudio.this.lipcolorSet.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.lipstickcolorhorizontal.setAdapter(adapter);
                }
            });

            ImageView ivEyeline = (ImageView) dialog.findViewById(R.id.ivEyeline);
            ivEyeline.setImageBitmap(makeupviewobg.decodeeyeobg.getEyelineBitmap());

            Button btEyeline = (Button) dialog.findViewById(R.id.btEyeline);
            btEyeline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    // State is reset and the photo is handed to native code before the mode is set
                    // and the editor starts. Every handler that calls nativeSetPhoto keeps this
                    // order.
                    MakeupStudio.this.resetState();

                    Helpers.nativeSetPhoto(((MakeupView) MakeupStudio.this.makeupviewobg).photoBitmap, 1);

                    MakeupStudio.this.makeupviewobg.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupviewobg.getItemPoint(1);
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
                    MakeupStudio.this.lipcolorSet.clear();
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    // One colour item per entry of Helpers.lipColors. Thumbnail i in the strip
                    // applies colour i, so the lipcolor folder listing and the colour table must
                    // have the same order and count to line up.
                    for (int index = 0; index < Helpers.lipColors.length; index++) {
                        new MakeupItem(MakeupStudio.this);
                        MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
                        lipcolor.index = index;
                        lipcolor.type = "Color";
                        lipcolor.colorValue = Helpers.lipColors[index];
                        lipcolor.thumbnail = null;
                        MakeupStudio.this.lipcolorSet.add(lipcolor);
                    }
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    // Stored on the activity as well as passed to the adapter below.
                    MakeupStudio.this.foldername = "lipcolorss";
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupviewobg.applyItem(MakeupStudio.this.lipcolorSet.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, MakeupStudio.this.foldername);
                    MakeupStudio.this.lipstickcolorhorizontal.setAdapter(adapter);
                }
            });

            ImageView ivEyelid = (ImageView) dialog.findViewById(R.id.ivEyelid);
            ivEyelid.setImageBitmap(makeupviewobg.decodeeyeobg.getEyelidBitmap());

            Button btEyelid = (Button) dialog.findViewById(R.id.btEyelid);
            btEyelid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    MakeupStudio.this.makeupviewobg.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    // The eye handlers differ mainly in the getItemPoint argument and the
                    // subSetPressUnpress pair. The rest of the sequence is the same.
                    MakeupStudio.this.makeupviewobg.getItemPoint(3);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyelid";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.subSetPressUnpress(2, 8);
                    MakeupStudio.this.lipcolorSet.clear();
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.makeupviewobg.applyItem(MakeupStudio.this.lipcolorSet.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.lipstickcolorhorizontal.setAdapter(adapter);
                }
            });

            ImageView ivEyeshadow = (ImageView) dialog.findViewById(R.id.ivEyeshadow);
            ivEyeshadow.setImageBitmap(makeupviewobg.decodeeyeobg.getEyeshadowBitmap());

            Button btEyeshadow = (Button) dialog.findViewById(R.id.btEyeshadow);
            btEyeshadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyeshadow";
                    // Photo hand-off comes before setModeAndReset and onStartEditor, the same
                    // order as the eyeline handler.
                    Helpers.nativeSetPhoto(((MakeupView) MakeupStudio.this.makeupviewobg).photoBitmap, 1);

                    MakeupStudio.this.makeupviewobg.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupviewobg.getItemPoint(4);
                    MakeupStudio.this.subSetPressUnpress(2, 1);
                    // Eyeshadow hides the Color/Pattern tabs and shows only the strip.
                    MakeupStudio.this.color.setVisibility(View.GONE);
                    MakeupStudio.this.texture.setVisibility(View.GONE);
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.subSetPressUnpress(2, 2);
                    MakeupStudio.this.lipcolorSet.clear();
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("eyeshadow");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("eyeshadow/" + MakeupStudio.this.tattooName[i]);
                    }

                    MakeupStudio.this.foldername = "eyeline";
                    // Items are built from listImages itself, so strip position i and lipcolorSet
                    // entry i always refer to the same image path.
                    for (int index = 0; index < MakeupStudio.this.listImages.size(); index++) {
                        String path = MakeupStudio.this.listImages.get(index);
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = index;
                        item.imagePath = path;
                        MakeupStudio.this.lipcolorSet.add(item);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupviewobg.applyItem(MakeupStudio.this.lipcolorSet.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolor");
                    MakeupStudio.this.lipstickcolorhorizontal.setAdapter(adapter);
                }
            });

            ImageView ivEyeball = (ImageView) dialog.findViewById(R.id.ivEyeball);
            ivEyeball.setImageBitmap(makeupviewobg.decodeeyeobg.getEyeballBitmap());

            Button btEyeball = (Button) dialog.findViewById(R.id.btEyeball);
            btEyeball.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    MyUtils.lastcolorcode = "";
                    MakeupStudio.this.makeupviewobg.setModeAndReset(2);
                    NativeFunc.onStartEditor(2);
                    MakeupStudio.this.makeupviewobg.getItemPoint(5);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyeboll";
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.subSetPressUnpress(2, 4);
                    MakeupStudio.this.lipcolorSet.clear();
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupviewobg.applyItem(MakeupStudio.this.lipcolorSet.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.lipstickcolorhorizontal.setAdapter(adapter);
                }
            });

            ImageView ivEyebrow = (ImageView) dialog.findViewById(R.id.ivEyebrow);
            ivEyebrow.setImageBitmap(makeupviewobg.decidebrowobg.getEyebrowBitmap());

            Button btEyebrow = (Button) dialog.findViewById(R.id.btEyebrow);
            btEyebrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    MakeupStudio.this.eyeFunction();
                    // Eyebrows use mode 1, not the eye mode 2. Unlike the eye handlers, this one
                    // leaves MyUtils.lastcolorcode unchanged.
                    MakeupStudio.this.makeupviewobg.setModeAndReset(1);
                    NativeFunc.onStartEditor(1);
                    MakeupStudio.this.makeupviewobg.getItemPoint(1);
                    MakeupStudio.this.subSetPressUnpress(2, 3);
                    MakeupStudio.this.Option1.setText("Color");
                    MakeupStudio.this.Option2.setText("Pattern");
                    MakeupStudio.this.clickMenu = "eyebrows";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.lipcolorSet.clear();
                    MakeupStudio.this.listImages.clear();

                    // Same colour table as the eyeline handler, so the same order-and-count rule
                    // between folder and table applies.
                    for (int index = 0; index < Helpers.lipColors.length; index++) {
                        new MakeupItem(MakeupStudio.this);
                        MakeupItem lipcolor = new MakeupItem(MakeupStudio.this);
                        lipcolor.index = index;
                        lipcolor.type = "Color";
                        lipcolor.colorValue = Helpers.lipColors[index];
                        lipcolor.thumbnail = null;
                        MakeupStudio.this.lipcolorSet.add(lipcolor);
                    }

                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                MakeupStudio.this.clickMenu.equals("hair");
                                MakeupStudio.this.makeupviewobg.applyItem(MakeupStudio.this.lipcolorSet.get(position));
                            } catch (Exception e) {
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.lipstickcolorhorizontal.setAdapter(adapter);
                }
            });

            ImageView ivLips = (ImageView) dialog.findViewById(R.id.ivLips);
            // LightingColorFilter multiplies each channel by the lip colour's channel divided by
            // 255 and adds the matching channel of 1 (blue only), capped at 255. For example, a
            // white pixel under lip colour 0xFFC03050 becomes (192, 48, 81).
            ivLips.setColorFilter(new LightingColorFilter(makeupviewobg.decodelips.getLipColor(), 1));

            Button btLips = (Button) dialog.findViewById(R.id.btLips);
            btLips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // Lips share the contour panel and bar container with blush, and both are made
                    // visible here.
                    MakeupStudio.this.contourPanel.setVisibility(View.VISIBLE);
                    MakeupStudio.this.barContainer.setVisibility(View.VISIBLE);
                    MakeupStudio.this.applyButton.setVisibility(View.VISIBLE);
                    MakeupStudio.this.makeupviewobg.setSkipDraw(false);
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
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    // Tapping Lips while the mouth panel is open closes it. Otherwise it opens
                    // that panel and closes the face, eye, accessory and hair panels, so only one
                    // panel is open at a time.
                    if (MakeupStudio.this.mmode.getVisibility() == View.VISIBLE) {
                        MakeupStudio.this.collapse(MakeupStudio.this.mmode);
                        MakeupStudio.this.Mouth.setBackgroundResource(R.drawable.mouth_presed);
                    } else {
                        MakeupStudio.this.expand(MakeupStudio.this.mmode);
                        MakeupStudio.this.collapse(MakeupStudio.this.faceTool);
                        MakeupStudio.this.collapse((LinearLayout)MakeupStudio.this.botEyesBar);
                        MakeupStudio.this.collapse(MakeupStudio.this.accessories);
                        MakeupStudio.this.collapse((LinearLayout)MakeupStudio.this.hairPanel);
                    }
                    // Reset and photo hand-off happen after the panel switch and before the editor
                    // starts in mode 3.
                    MakeupStudio.this.resetState();
                    Helpers.nativeSetPhoto(((MakeupView) MakeupStudio.this.makeupviewobg).photoBitmap, 1);

                    MakeupStudio.this.makeupviewobg.setModeAndReset(3);
                    NativeFunc.onStartEditor(3);
                    // Runs last, once the native editor has been started in mode 3.
                    MakeupStudio.this.ApplyLips();
                }
            });

            ImageView ivBlusher = (ImageView) dialog.findViewById(R.id.ivBlusher);
            // The blusher thumbnail is read from decodelips, the same object that supplies the lip
            // colour.
            ivBlusher.setImageBitmap(makeupviewobg.decodelips.getBlusherBitmap());

            Button btBlusher = (Button) dialog.findViewById(R.id.btBlusher);
            btBlusher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // The panels are hidden first and re-shown further down once the blush strip
                    // is filled, so the final visibility is set by the later calls.
                    MakeupStudio.this.contourPanel.setVisibility(View.VISIBLE);
                    MakeupStudio.this.barContainer.setVisibility(View.GONE);
                    MakeupStudio.this.color.setVisibility(View.GONE);
                    MakeupStudio.this.texture.setVisibility(View.GONE);
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.GONE);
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
                    // Overwritten with "blush" further down, so after this handler clickMenu is
                    // "blush".
                    MakeupStudio.this.clickMenu = "face";
                    // Same toggle as the mouth panel: an open face panel closes, otherwise it
                    // opens and the other panels close.
                    if (MakeupStudio.this.faceTool.getVisibility() == View.VISIBLE) {
                        MakeupStudio.this.collapse(MakeupStudio.this.faceTool);
                        MakeupStudio.this.Face.setBackgroundResource(R.drawable.face_presed);
                    } else {
                        MakeupStudio.this.expand(MakeupStudio.this.faceTool);
                        MakeupStudio.this.collapse((LinearLayout)MakeupStudio.this.botEyesBar);
                        MakeupStudio.this.collapse(MakeupStudio.this.mmode);
                        MakeupStudio.this.collapse(MakeupStudio.this.accessories);
                        MakeupStudio.this.collapse((LinearLayout)MakeupStudio.this.hairPanel);
                        // The scroll is posted 130 ms later rather than run inline, so it happens
                        // after the expand call has had time to change the layout.
                        MakeupStudio.this.demo.postDelayed(new Runnable() {
                            public void run() {
                                // 66 is View.FOCUS_RIGHT, which scrolls the horizontal strip to
                                // its right end.
                                MakeupStudio.this.demo.fullScroll(66);
                            }
                        }, 130);
                    }
                    MakeupStudio.this.applyButton.setVisibility(View.VISIBLE);
                    MakeupStudio.this.listImages.clear();
                    MakeupStudio.this.lipcolorSet.clear();
                    MakeupStudio.this.clickMenu = "blush";
                    MakeupStudio.this.color.setVisibility(View.VISIBLE);
                    MakeupStudio.this.texture.setVisibility(View.VISIBLE);
                    MakeupStudio.this.barContainer.setVisibility(View.VISIBLE);
                    MakeupStudio.this.lipstickcolorhorizontal.setVisibility(View.VISIBLE);
                    MakeupStudio.this.seek_layout.setVisibility(View.GONE);
                    MakeupStudio.this.color.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.white));
                    MakeupStudio.this.texture.setBackgroundColor(MakeupStudio.this.getResources().getColor(R.color.disable_lay_color));
                    MakeupStudio.this.subSetPressUnpress(1, 2);
                    ArrayList<String> mImagesList = new ArrayList();
                    String[] tattooArray1 = MakeupStudio.this.getImage("blushess");
                    for (int i3 = 0; i3 < tattooArray1.length; i3++) {
                        mImagesList.add("blushess/" + tattooArray1[i3]);
                    }

                    // Blush drives the same mode 3 as lips, with the photo handed over first.
                    Helpers.nativeSetPhoto(((MakeupView) MakeupStudio.this.makeupviewobg).photoBitmap, 1);
                    MakeupStudio.this.makeupviewobg.setModeAndReset(3);
                    NativeFunc.onStartEditor(3);
                    MakeupStudio.this.makeupviewobg.getItemPoint(3);
                    ArrayList<MakeupItem> lipcolorSet = new ArrayList();
                    // The strip shows the lipcolor folder images, while the items below come from
                    // Helpers.ColorString. Position i pairs image i with colour code i.
                    MakeupStudio.this.tattooName = MakeupStudio.this.getImage("lipcolor");
                    for (int i = 0; i < MakeupStudio.this.tattooName.length; i++) {
                        MakeupStudio.this.listImages.add("lipcolor/" + MakeupStudio.this.tattooName[i]);
                    }
                    // One item per colour code. blush_pattern gets the same fixed string on every
                    // item.
                    for (int index1 = 0; index1 < Helpers.ColorString.length; index1++) {
                        MakeupItem blushus = new MakeupItem(MakeupStudio.this);
                        blushus.index = index1;
                        blushus.blush_pattern = "xyz";
                        blushus.colorCode = Helpers.ColorString[index1];
                        MakeupStudio.this.lipcolorSet.add(blushus);
                    }

                    GogglesAdapter adapter = new GogglesAdapter(MakeupStudio.this.getApplicationContext(), MakeupStudio.this.listImages, new GogglesAdapter.OnItemClickListener() {
                        public void onItemClick(int position) {
                            try {
                                // A non-empty code is saved as MyUtils.lastcolorcode before the
                                // item is applied. An empty code applies the item but leaves the
                                // previous saved code unchanged. A null code throws here and lands
                                // in the catch below.
                                if(!MakeupStudio.this.lipcolorSet.get(position).colorCode.equals("")) {
                                    MyUtils.lastcolorcode = MakeupStudio.this.lipcolorSet.get(position).colorCode;
                                    MakeupStudio.this.makeupviewobg.applyItem(MakeupStudio.this.lipcolorSet.get(position));
                                }else{
                                    MakeupStudio.this.makeupviewobg.applyItem(MakeupStudio.this.lipcolorSet.get(position));
                                }
                                MakeupStudio.this.clickMenu.equals("hair");
                            } catch (Exception e) {
                                // Unlike the other strips, a failed tap here is printed rather
                                // than silently dropped.
                                e.printStackTrace();
                            }
                        }
                    }, "lipcolorss");
                    MakeupStudio.this.lipstickcolorhorizontal.setAdapter(adapter);
                }
            });

            // Shown only after every thumbnail and listener is in place, so no button can be
            // tapped before its handler exists.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
