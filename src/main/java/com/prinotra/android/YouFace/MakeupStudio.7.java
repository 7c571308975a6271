package com.prinotra.android.YouFace;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.example.opencvtest.GogglesAdapter;
import com.example.opencvtest.VerticalSeekBar;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.SysHelper;
import java.util.ArrayList;

/**
 * Activity that wires the makeup, effect, beauty and share menus to MakeupView and NativeFunc, and
 * shows the exit dialog with an optional native ad.
 */
public class MakeupStudio extends Activity
{
	private String pendingName;
	private boolean isEnabled;

	UnifiedNativeAdView adView_native;
	FrameLayout native_adcontainer;
	private MakeupView makeupviewobg;

	private ViewGroup barContainer, blushPanel, contourPanel;
	public ViewGroup overlayPanelFour;
	private VerticalSeekBar intensitySeekBar2;

	LinearLayout color,texture,seek_layout;
	String clickMenu;

	RecyclerView lipstickcolorhorizontal;
	ArrayList<MakeupItem> lipcolorSet;
	private ArrayList<String> listImages;
	String foldername;
	String[] tattooName;
	/**
	 * The share handlers and the offline toast use this static reference as their Context.
	 */
	public static MakeupStudio instance;
	private Button applyButton;
	public String savedFilePath;
	/**
	 * showdialog only places adView_native when this is true and the view is non-null.
	 */
	public  boolean adloaded=false;


	/**
	 * Binds four menu entries. The first three call initCospBar with mode 10 and event ids 1 to 3.
	 * The fourth builds the face-paint list inline.
	 */
	public void setupMakeupButtons()
	{
		int[] resIds = new int[]{R.id.vEtCospEyes, R.id.vEtCospLips, R.id.vEtCospDraw, R.id.vEtCospHallo};
		final int[] evtIds = new int[]{1, 2, 3, 4};
		final String[] strIds = new String[]{"Eyes mask", "Lipstick","Tattoo", "Faceart"};
		// Kept final because the third listener captures it.
		final ViewGroup viewGroup=(ViewGroup) findViewById(resIds[0]);
		viewGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup viewGroup1=(ViewGroup) blushPanel.getTag();
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup1);
				viewGroup1.setBackgroundResource(R.drawable.border_barsel);

				initCospBar(10, evtIds[0]);

			}
		});
		((ViewGroup) findViewById(resIds[1])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();

				ViewGroup viewGroup1=(ViewGroup) blushPanel.getTag();
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup1);
				viewGroup1.setBackgroundResource(R.drawable.border_barsel);

				initCospBar(10, evtIds[1]);


			}
		});
		((ViewGroup) findViewById(resIds[2])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				ViewGroup viewGroup1=viewGroup;
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup);
				viewGroup.setBackgroundResource(R.drawable.border_barsel);

				initCospBar(10, evtIds[2]);


			}
		});

		((ViewGroup) findViewById(resIds[3])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				clickMenu = "vEtCospHallo";
				color.setVisibility(View.GONE);
				texture.setVisibility(View.GONE);
				barContainer.setVisibility(View.VISIBLE);

				lipstickcolorhorizontal.setVisibility(View.VISIBLE);
				seek_layout.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);


				color.setBackgroundColor(getResources().getColor(R.color.white));
				texture.setBackgroundColor(getResources().getColor(R.color.disable_lay_color));
				subSetPressUnpress(1, evtIds[3]);
				makeupviewobg.setModeAndReset(10);
				NativeFunc.onStartEditor(10);
				makeupviewobg.getItemPoint(4);
				// Both lists are cleared before refilling, so repeated taps rebuild the list
				// instead of appending duplicates.
				lipcolorSet.clear();
				listImages.clear();
				tattooName = getImage("facepaint");
				// Each asset name gets the folder prefix, so "a.png" becomes "facepaint/a.png".
				for (int y = 0; y < tattooName.length; y++) {
					listImages.add("facepaint" + "/" + tattooName[y]);
				}


				foldername = "facepaint";

				// lipcolorSet is built in the same order and size as listImages, and index equals
				// the list position. The adapter below is given listImages, but the click position
				// indexes lipcolorSet, so the two lists must stay parallel.
				for (int m = 0; m < listImages.size(); m++) {

					String path = listImages.get(m);

					MakeupItem item = new MakeupItem(MakeupStudio.this);
					item.index = m;
					item.imagePath = path;
					lipcolorSet.add(item);
				}




				GogglesAdapter aa = new GogglesAdapter(getApplicationContext(), listImages, new GogglesAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// Any exception from applying the item, such as a position outside
						// lipcolorSet, is discarded and the tap has no further effect.
						try {
							// the result is not used; the item is applied in every menu
							clickMenu.equals("hair");
							makeupviewobg.applyItem(lipcolorSet.get(position));
						}catch(Exception e){

						}
					}
				}, "lipcolorss");

				lipstickcolorhorizontal.setAdapter(aa);

			}
		});


	}

	/**
	 * The three effect entries differ only in the event id (1 to 3) passed to getItemPoint.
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
				ViewGroup viewGroup1=(ViewGroup) blushPanel.getTag();
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup1);
				viewGroup1.setBackgroundResource(R.drawable.border_barsel);


				// The x of the returned Point becomes the seek bar progress, so the bar opens at
				// the value MakeupView reports for this effect.
				Point point = makeupviewobg.getItemPoint(evtIds[0]);

				blushPanel.setVisibility(View.VISIBLE);
				contourPanel.setVisibility(View.VISIBLE);
				intensitySeekBar2.setNewProgress(point.x);

			}
		});
		((ViewGroup) findViewById(resIds[1])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				ViewGroup viewGroup1=(ViewGroup) blushPanel.getTag();
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup1);
				viewGroup1.setBackgroundResource(R.drawable.border_barsel);


				Point point = makeupviewobg.getItemPoint(evtIds[1]);


				blushPanel.setVisibility(View.VISIBLE);
				contourPanel.setVisibility(View.VISIBLE);
				intensitySeekBar2.setNewProgress(point.x);

			}
		});
		((ViewGroup) findViewById(resIds[2])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup viewGroup1=(ViewGroup) blushPanel.getTag();
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup1);
				viewGroup1.setBackgroundResource(R.drawable.border_barsel);



				Point point = makeupviewobg.getItemPoint(evtIds[2]);


				blushPanel.setVisibility(View.VISIBLE);
				contourPanel.setVisibility(View.VISIBLE);
				intensitySeekBar2.setNewProgress(point.x);

			}
		});
	}

	/**
	 * The three beauty entries all call initFilterBar with mode 16 and differ only in event id 1
	 * to 3.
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
				ViewGroup viewGroup1=(ViewGroup) blushPanel.getTag();
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup1);
				viewGroup1.setBackgroundResource(R.drawable.border_barsel);

				initFilterBar(16, evtIds[0]);

			}
		});
		((ViewGroup) findViewById(resIds[1])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup viewGroup1=(ViewGroup) blushPanel.getTag();
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup1);
				viewGroup1.setBackgroundResource(R.drawable.border_barsel);

				initFilterBar(16, evtIds[1]);


			}
		});
		((ViewGroup) findViewById(resIds[2])).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				resetState();
				ViewGroup viewGroup1=(ViewGroup) blushPanel.getTag();
				if(viewGroup1 != null){
					viewGroup1.setBackgroundResource(R.drawable.btn_item_state);
				}

				blushPanel.setTag(viewGroup1);
				viewGroup1.setBackgroundResource(R.drawable.border_barsel);

				initFilterBar(16, evtIds[2]);


			}
		});
	}

	public void setupShareButtons()
	{

		((ImageButton) findViewById(R.id.btSvBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetState();
				overlayPanelFour.setVisibility(View.GONE);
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
				overlayPanelFour.setVisibility(View.GONE);
			}
		});
		final EditText editText = (EditText) findViewById(R.id.etSvComment);
		// Prefills the comment with whatever pendingName held when this method ran.
		editText.setText(pendingName);
		Button button = (Button) findViewById(R.id.btSvFacebook);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection only a toast is shown and pendingName is left unchanged.
				if (SysHelper.hasInternet()) {
					try {
						pendingName = editText.getText().toString();
						// Empty input falls back to the app's share message string.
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

		// The button variable is reused; this entry is always hidden.
		button = (Button) findViewById(R.id.btSvGPlus);
		button.setVisibility(View.GONE);
		((Button) findViewById(R.id.btSvInsta)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shares whatever path savedFilePath holds at tap time.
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
	 * Exit dialog. "yess" opens AppMain and finishes this activity, "noo" opens a store page, and
	 * "n11" only closes the dialog.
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


		// Clearing first keeps a reopened dialog from stacking views.
		native_adcontainer.removeAllViews();
		if(adloaded ){
			if(adView_native!=null){
				// A View can have only one parent. The ad view is detached from any earlier
				// dialog's container, or addView would throw IllegalStateException.
				if(adView_native.getParent()!=null){
					ViewGroup pa=(ViewGroup)adView_native.getParent();
					pa.removeView(adView_native);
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

				Intent myIntent = new Intent(getApplicationContext(), AppMain.class);
				startActivity(myIntent);
				finish();
			}
		});

		noo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

				Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				// NO_HISTORY keeps the page off the back stack. NEW_DOCUMENT with MULTIPLE_TASK
				// opens it as a separate task.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException anfe) {
					// Retries the same URI without the extra flags; a second
					// ActivityNotFoundException is not caught here.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
				}
			}
		});
		dialog.show();
	}


	/**
	 * Holder for one selectable item. In this file only index and imagePath are assigned.
	 */
	class MakeupItem {

		public int index;
		public String imagePath;
		public Bitmap bitmap;
		public Bitmap thumbnail;

		public String type;
		public boolean selected;
		public int colorValue;
		public String blush_pattern;
		public String colorCode;

		/**
		 * The studio argument is not stored.
		 */
		MakeupItem(MakeupStudio studio) {}
	}




}
