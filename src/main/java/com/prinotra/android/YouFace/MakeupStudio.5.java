package com.prinotra.android.YouFace;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import com.instaface.makeup.R;
import java.util.ArrayList;

/**
 * Activity that binds the makeup, accessory, costume and beauty menus and slides option panels in
 * and out by animating their width.
 */
public class MakeupStudio extends Activity {

    private ArrayList<String> listImages;
    LinearLayout seek_layout;
    String[] tattooName;
    private TextView titleText;
    String clickMenu;
    private MakeupView makeupviewobg;
    private ViewGroup barContainer;
    LinearLayout texture;
    LinearLayout color;
    String foldername;
    static public boolean rateUspopup;
    ArrayList<MakeupItem> lipcolorSet;

    RecyclerView lipstickcolorhorizontal;
    private void expand(LinearLayout mDrawerLayout) {
        // The panel is made visible before the animation starts, so its growth from width 0 can be
        // seen.
        mDrawerLayout.setVisibility(View.VISIBLE);
        mDrawerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The width measured with UNSPECIFIED specs is the width the panel's content asks for with
        // no limit from the parent, so it becomes the open width.
        final int widthSpec = mDrawerLayout.getMeasuredWidth();
        // The slide runs from 0 to the measured width, for example 0 to 320 px over 500 ms.
        ValueAnimator slideAnimator = slideAnimator(0, widthSpec, mDrawerLayout);
        slideAnimator.setDuration(500);
        slideAnimator.start();
    }

    private void collapse(final LinearLayout mDrawerLayout) {
        // The current laid-out width is the start point, so the collapse also works on a panel
        // that is only partly open.
        int finalHeight = mDrawerLayout.getWidth();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0, mDrawerLayout);

        // GONE is set only when the animation ends, so the panel stays visible while it shrinks
        // and then takes no space.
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
     * Returns an animator that is not yet started. Each frame writes the animated int into the
     * panel's layout width, so the panel needs layout params, which means it must already sit in a
     * parent.
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout  mDrawerLayout) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mDrawerLayout.getLayoutParams();
                layoutParams.width = value;
                // The params are set again so the view lays itself out with the new width.
                // Changing the field alone does not trigger a relayout.
                mDrawerLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Every menu handler calls resetState before switchEditMode, so the old mode is torn down
     * before the new one is entered.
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
    public void bindAccessoryClicks() {
        // layoutIds and itemValues are parallel arrays with six entries. itemNames has only four,
        // so only indices 0 to 3 can be read from it.
        final int[] layoutIds = {
                R.id.vDcHairBand, R.id.vDcNeckle, R.id.vDcEyeglass, R.id.vDcEarrings, R.id.vDcHat, R.id.vDcMagaz };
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
                switchEditMode(5, itemValues[0]);
                // Both lists are cleared and rebuilt on every click. This keeps a position in the
                // adapter equal to the same position in lipcolorSet, which onItemClick relies on.
                lipcolorSet.clear();
                listImages.clear();
                // getImage returns the file names in one folder. An empty folder leaves both lists
                // empty and the strip shows no items.
                tattooName = getImage("hairband");
                for (int i = 0; i < tattooName.length; i++) {
                    // Each entry is stored as "folder/name", for example "hairband/a.png".
                    listImages.add("hairband"+ "/" + tattooName[i]);
                }

                foldername= "eyeline";
                for (int i = 0; i < listImages.size(); i++) {
                    String url = listImages.get(i);
                    // The items are built from listImages after it is filled, so item i carries
                    // path i and index i.
                    MakeupItem item_obj = new MakeupItem(MakeupStudio.this);
                    item_obj.index = i;
                    item_obj.imagePath = url;
                    lipcolorSet.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {


                        try {
                            // With clickMenu set to "look", the tapped position picks the entry at
                            // that position in MyUtils.formList. Any other value applies the
                            // matching MakeupItem. A null clickMenu throws here and ends in the
                            // catch.
                            if (clickMenu.equals("look")){
                                makeupviewobg.applyallfiltertask1(index, MyUtils.formList.get(index), index,rateUspopup);
                            }else {
                                makeupviewobg.applyItem(lipcolorSet.get(index));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },foldername);
                // A new adapter replaces the previous one, so only the items from the latest
                // category can be tapped.
                lipstickcolorhorizontal.setAdapter(itemadapter);
            }

        });

        //Necklace
        ((ViewGroup) this.findViewById(layoutIds[1])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                endEditing(true);
                switchEditMode(5, itemValues[1]);
                subSetPressUnpress(4,1);
                lipcolorSet.clear();
                listImages.clear();
                // The same rebuild order as the hairband handler applies here: clear, then fill
                // paths from the folder, then build items that match them one to one.
                tattooName = getImage("neckless");
                for (int i = 0; i < tattooName.length; i++) {
                    listImages.add("neckless"+ "/" + tattooName[i]);
                }
                for (int i = 0; i < listImages.size(); i++) {
                    String url = listImages.get(i);
                    MakeupItem item_obj = new MakeupItem(MakeupStudio.this);
                    item_obj.index = i;
                    item_obj.imagePath = url;
                    lipcolorSet.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        try {
                            clickMenu.equals("hair");
                            // The item is looked up by adapter position. This holds only while
                            // lipcolorSet and listImages are rebuilt together.
                            makeupviewobg.applyItem(lipcolorSet.get(index));
                        } catch (Exception e) {
                        }
                    }
                },"eyeline");
                lipstickcolorhorizontal.setAdapter(itemadapter);
            }
        });

        //Glasses
        ((ViewGroup) this.findViewById(layoutIds[2])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                endEditing(true);
                switchEditMode(5, itemValues[2]);
                subSetPressUnpress(4,2);
                lipcolorSet.clear();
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
                    lipcolorSet.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        try {
                            makeupviewobg.applyItem(lipcolorSet.get(index));
                        } catch (Exception e) {
                        }
                    }
                },"eyeline");
                lipstickcolorhorizontal.setAdapter(itemadapter);
            }
        });

        //Earrings
        ((ViewGroup) this.findViewById(layoutIds[3])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                titleText.setText(itemNames[3]);
                subSetPressUnpress(4,3);
                lipcolorSet.clear();
                listImages.clear();
                endEditing(true);
                // Unlike the other accessory handlers, this mode value is passed as a literal and
                // does not come from itemValues.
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
                    lipcolorSet.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        try {
                            makeupviewobg.applyItem(lipcolorSet.get(index));
                        } catch (Exception e) {
                        }
                    }
                },"eyeline");
                lipstickcolorhorizontal.setAdapter(itemadapter);
            }
        });

        //Hat
        ((ViewGroup) this.findViewById(layoutIds[4])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                endEditing(true);
                // This mode value is also a literal, not the itemValues entry at the same index.
                switchEditMode(5, 6);
                subSetPressUnpress(4,4);
                lipcolorSet.clear();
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
                    lipcolorSet.add(item_obj);
                }
                final GogglesAdapter itemadapter = new GogglesAdapter(getApplicationContext(), listImages,new GogglesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        try {
                            makeupviewobg.applyItem(lipcolorSet.get(index));
                        } catch (Exception e) {
                        }
                    }
                },"eyeline");
                lipstickcolorhorizontal.setAdapter(itemadapter);
            }
        });

        //Magazine covers
        ((ViewGroup) this.findViewById(layoutIds[5])).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetState();
                titleText.setText(itemNames[3]);
                switchEditMode(5, itemValues[5]);
            }
        });

    }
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
    public void bindBeautyClicks() {
        // layoutIds, itemValues, itemNames and titles are parallel arrays with five entries, one
        // per beauty tool. Each handler reads only its own index.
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
                // The smooth handler hides the bar container, the color and texture rows, the item
                // strip and the seek layout before it switches mode. The other beauty handlers
                // leave their visibility unchanged.
                resetState();
                barContainer.setVisibility(View.GONE);
                color.setVisibility(View.GONE);
                texture.setVisibility(View.GONE);
                lipstickcolorhorizontal.setVisibility(View.GONE);
                seek_layout.setVisibility(View.GONE);
                int mode = itemValues[0];
                subSetPressUnpress(1,0);
                titleText.setText(itemNames[0]);
                Log.e("enter in smooth:", "come");
                // The tool's itemValues entry becomes the sub mode under mode 15, for example
                // smooth gives (15, 1) and slim gives (15, 5).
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
     * Holds the studio passed in and forwards the tap to it, doing the same reset-then-switch as
     * the other menu handlers.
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
     * One selectable entry in the item strip. index is its position in lipcolorSet and in the
     * adapter list, and imagePath is the "folder/name" string built from that list.
     */
    class MakeupItem {
        public int index;

        public int colorValue;
        public String imagePath;
        public Bitmap bitmap;
        public Bitmap thumbnail;
        public String type;
        public boolean selected;

        public String colorCode;
        public String blush_pattern;

        /**
         * The studio argument is not stored. Every field starts at its Java default until a
         * handler sets it.
         */
        MakeupItem(MakeupStudio studio) {
        }
    }

}
