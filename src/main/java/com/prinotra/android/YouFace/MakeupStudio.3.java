package com.prinotra.android.YouFace;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.util;

public class MakeupStudio extends Activity {
    public static MakeupStudio instance;
    public static int mode = 1;
    private Button btnDetails;
    private ViewGroup compareLayout;
    private TextView compareText;
    private TextView showValueText;
    private ViewGroup lipPanel;
    private ViewGroup cheekPanel;
    private ViewGroup browPanel;
    private ViewGroup beautyBar;
    private ViewGroup cosplayBar;
    private ViewGroup accessoryBar;
    public ViewGroup overlayPanelOne;
    public ViewGroup mainLayout;
    public ViewGroup editorLayout;
    public ViewGroup overlayPanelFour;
    private LinearLayout mmode;
    private final int pinkColor;
    private MakeupView makeupviewobg;
    private boolean finished;
    private boolean hasChanges;

    @Override
    public void onBackPressed() {
        // Back goes through a dialog instead of closing the activity directly.
        showdialog();
    }

    public void initViews() {
        this.overlayPanelOne = (ViewGroup) findViewById(R.id.photoLayout);
        this.mainLayout = (ViewGroup) findViewById(R.id.mainLayout);
        this.mmode = (LinearLayout) findViewById(R.id.vEtBotLips);
        this.overlayPanelFour = (ViewGroup) findViewById(R.id.saveLayout);
        this.editorLayout = (ViewGroup) findViewById(R.id.editorLayout);
        this.lipPanel = (ViewGroup) findViewById(R.id.vTopBar);
        this.compareLayout = (ViewGroup) findViewById(R.id.vCompare);
        this.cheekPanel = (ViewGroup) findViewById(R.id.vMainBar);
        this.browPanel = (ViewGroup) findViewById(R.id.vMakeupBar);
        this.beautyBar = (ViewGroup) findViewById(R.id.vBeautyBar);
        this.cosplayBar = (ViewGroup) findViewById(R.id.vCosplayBar);
        this.accessoryBar = (ViewGroup) findViewById(R.id.vAcceBar);
        ImageView iconView = (ImageView) findViewById(R.id.ivIcon);
        TextView titleView = (TextView) findViewById(R.id.tvHeader);
        // Only mode 2 gets the cosplay icon and title. Every other value shows the makeup
        // branding.
        if (mode == 2) {
            iconView.setImageResource(R.drawable.icon_cosplay);
            titleView.setText("YouFace Cosplay");
        } else {
            iconView.setImageResource(R.drawable.icon_makeup);
            titleView.setText("YouFace Makeup");
        }
        // The static instance is used as the context, so it must already be assigned when this
        // runs.
        this.makeupviewobg = new MakeupView(instance);
        Resources res = getResources();
        this.makeupviewobg.setAnimBitmaps(new Bitmap[]{BitmapFactory.decodeResource(res, R.drawable.star2_blue), BitmapFactory.decodeResource(res, R.drawable.star2_red), BitmapFactory.decodeResource(res, R.drawable.star2_yellow)});
        this.makeupviewobg.setMoveIcon(BitmapFactory.decodeResource(res, R.drawable.icon_dragger));
        this.makeupviewobg.setEtMode(0);
        this.makeupviewobg.setListener(new MatrixImageView.TransformListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onChanged() {
            }

            @Override
            public void onFinished() {
                // Marks the session as edited, which makes the back bar ask to save instead of
                // closing.
                MakeupStudio.this.makeupviewobg.startTwinkle(10);
                MakeupStudio.this.finished = true;
                MakeupStudio.this.hasChanges = true;
                MakeupStudio.this.btnDetails.setVisibility(View.VISIBLE);
                MakeupStudio.this.overlayPanelOne.invalidate();
            }
        });
        // -1 is MATCH_PARENT for both sides, and rule 10 is ALIGN_PARENT_TOP, so the view fills
        // the photo layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(10);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(50, 200);
        params.addRule(11);
        this.overlayPanelOne.addView(this.makeupviewobg, params);
        ((ViewGroup) findViewById(R.id.vBack1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State is reset before either path, so it runs even when a save prompt follows.
                MakeupStudio.this.resetState();
                // Once an edit has finished, leaving asks whether to save. Otherwise the activity
                // closes at once.
                if (MakeupStudio.this.finished) {
                    MakeupStudio.this.showSaveChangeDialog();
                    return;
                }
                util.setfilter = true;
                MakeupStudio.this.finish();
            }
        });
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
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP: holding the button hides the makeup
                // overlay and shows the photo as refreshPhoto(0), and releasing restores it. Other
                // actions change nothing.
                if (motionEvent.getAction() == 0) {
                    MakeupStudio.this.compareText.setVisibility(View.VISIBLE);
                    button.setBackgroundResource(R.drawable.finetune_unpresed);
                    MakeupStudio.this.makeupviewobg.setSkipDraw(true);
                    MakeupStudio.this.refreshPhoto(0);
                } else if (motionEvent.getAction() == 1) {
                    MakeupStudio.this.compareText.setVisibility(View.GONE);
                    button.setBackgroundResource(R.drawable.finetune_presed);
                    MakeupStudio.this.makeupviewobg.setSkipDraw(false);
                    MakeupStudio.this.refreshPhoto(1);
                }
                // Returning true consumes every touch, so the button never gets its own click
                // handling.
                return true;
            }
        });
        this.btnDetails = (Button) findViewById(R.id.btDetails);
        this.btnDetails.setVisibility(View.VISIBLE);
        this.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MakeupStudio.this.finishEditing(true);
            }
        });
        setupMenuButtons();
        bindBeautyClicks();
        bindAccessoryClicks();
        setupShareButtons();
        initSecondaryViews();
        // Only mode 1 binds the makeup menus. Every other value binds the costume clicks instead.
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
     * Highlights the label of the clicked group and records that group in cheekPanel's tag.
     */
    public void highlightGroup(ViewGroup clickedIcon) {
        // A missing tag or wrong view type anywhere in the chain is caught and only logged,
        // leaving the highlight unchanged.
        try {
            ViewGroup oldGroup = (ViewGroup) this.cheekPanel.getTag();
            if (oldGroup != null) {
                ImageView imageView = (ImageView) oldGroup.getTag();
            }
            // group's tag is its icon, whose tag is the label
            TextView textView = (TextView) ((ImageView) clickedIcon.getTag()).getTag();
            textView.setTextColor(this.pinkColor);
            // The group is recorded only after its label has been recoloured without error.
            this.cheekPanel.setTag(clickedIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
