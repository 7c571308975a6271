package com.prinotra.android.YouFace;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import com.instaface.makeup.R;
import java.util.ArrayList;

public class MakeupStudio extends Activity {

    private ArrayList<String> listImages;
    String clickMenu;
    ArrayList<MakeupItem> lipcolorSet;
    private MakeupView makeupviewobg;
    private Button applyButton;
    RecyclerView lipstickcolorhorizontal;
    private ViewGroup barContainer;
    LinearLayout seek_layout,texture,color;
    TextView Option1,Option2;
    String tattooName [];


    /**
     * Item handed to makeupviewobg.applyItem. Blush sets colorCode, brows set colorValue and type.
     * The constructor argument is not stored.
     */
    class MakeupItem {
        public int colorValue;
        public String type;
        public Bitmap thumbnail;

        public Bitmap bitmap;

        public boolean selected;
        public int index;
        public  String blush_pattern;
        public String colorCode;

        public String imagePath;

        MakeupItem(MakeupStudio studio) {}
    }



    class BlushClickListener implements View.OnClickListener {
        final MakeupStudio studio;

        BlushClickListener(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            // Reset comes first so the state left by the previous menu is cleared before blush
            // setup.
            studio.resetState();
            applyButton.setVisibility(View.VISIBLE);
            // Both lists are cleared before refilling, so repeated taps do not append duplicates
            // and positions restart at zero.
            listImages.clear();
            lipcolorSet.clear();
            clickMenu="blush";
            color.setVisibility(View.VISIBLE);
            texture.setVisibility(View.VISIBLE);
            barContainer.setVisibility(View.VISIBLE);
            lipstickcolorhorizontal.setVisibility(View.VISIBLE);
            seek_layout.setVisibility(View.GONE);
            // White marks the color tab as the current one, and texture gets the disabled colour.
            color.setBackgroundColor(getResources().getColor(R.color.white));
            texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
            subSetPressUnpress(1, 2);
            String [] strArr;
            strArr= getImage("blushess");
            // blush thumbnail paths are collected here but not passed on
            ArrayList<String> arraylist = new ArrayList<>();
            for (int i = 0; i < strArr.length; i++) {
                arraylist.add("blushess/"+strArr[i]);
            }
            // The same mode number, 3, goes to setModeAndReset, onStartEditor and getItemPoint, so
            // they must be changed together.
            Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).photo, 1);
            makeupviewobg.setModeAndReset(3);
            NativeFunc.onStartEditor(3);
            makeupviewobg.getItemPoint(3);
            new ArrayList<MakeupItem>();
            tattooName=getImage("lipcolor");
            for (int i = 0; i < tattooName.length; i ++) {
                listImages.add("lipcolor/"+tattooName[i]);
            }
            // One item per Helpers.ColorString entry, with item.index equal to its list position.
            for (int thumbNailCount = 0; thumbNailCount < Helpers.ColorString.length; thumbNailCount++) {
                MakeupItem item = new MakeupItem(MakeupStudio.this);
                item.index = thumbNailCount;
                item.blush_pattern = "xyz";
                item.colorCode = Helpers.ColorString[thumbNailCount];
                lipcolorSet.add(item);

            }
            GogglesAdapter mNaHorizontalAdapter = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // The position indexes lipcolorSet, but the adapter is built over
                        // listImages. A position past lipcolorSet's end throws here and is only
                        // logged by the catch below.
                        if (!lipcolorSet.get(position).colorCode.equals("")) {
                            // An empty colorCode leaves MyUtils.lastcolorcode at its previous
                            // value. The item is applied either way.
                            MyUtils.lastcolorcode = lipcolorSet.get(position).colorCode;
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        } else {
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }

                        clickMenu.equals("hair");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },"lipcolorss");
            lipstickcolorhorizontal.setAdapter(mNaHorizontalAdapter);


        }
    }

    class LipsClickListener implements View.OnClickListener {
        final MakeupStudio studio;

        LipsClickListener(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            studio.resetState();
            studio.switchEditMode(3, 1);
        }
    }

    class StepTwoClickListener implements View.OnClickListener {
        final MakeupStudio studio;

        StepTwoClickListener(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            studio.resetState();
            studio.switchEditMode(2, -1);
        }
    }

    class BrowClickListener implements View.OnClickListener {
        final MakeupStudio studio;

        BrowClickListener(MakeupStudio studio) {
            this.studio = studio;
        }

        @Override
        public void onClick(View view) {
            studio.resetState();
            // Mode 1 is passed to all three editor calls so they stay in step.
            makeupviewobg.setModeAndReset(1);
            NativeFunc.onStartEditor(1);
            makeupviewobg.getItemPoint(1);
            subSetPressUnpress(2, 3);
            Option1.setText("Color");
            Option2.setText("Pattern");
            clickMenu="eyebrows";
            color.setVisibility(View.VISIBLE);
            texture.setVisibility(View.VISIBLE);

            lipstickcolorhorizontal.setVisibility(View.VISIBLE);
            seek_layout.setVisibility(View.GONE);
            color.setBackgroundColor(getResources().getColor(R.color.white));
            texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));

            lipcolorSet.clear();
            listImages.clear();
            // A tap at adapter position p applies lipcolorSet item p. The items come from
            // Helpers.lipColors, while the images come from the lipcolor folder.
            for (int ix = 0; ix < Helpers.lipColors.length; ++ix) {
                new MakeupItem(MakeupStudio.this);
                MakeupItem item2 = new MakeupItem(MakeupStudio.this);
                item2.index = ix;
                item2.type = "Color";
                item2.colorValue = Helpers.lipColors[ix];
                item2.thumbnail = null;

                lipcolorSet.add(item2);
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
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        } else {
                            makeupviewobg.applyItem(lipcolorSet.get(position));
                        }
                    } catch (Exception e) {
                    }
                }
            },"lipcolorss");
            lipstickcolorhorizontal.setAdapter(mNaHorizontalAdapter);

        }
    }


}
