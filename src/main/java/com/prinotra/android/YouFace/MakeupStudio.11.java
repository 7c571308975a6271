package com.prinotra.android.YouFace;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.example.opencvtest.VerticalSeekBar;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.AppShare;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.ResMgr;
import java.util.ArrayList;
import java.util.List;

/**
 * Every bar loader refills the shared items list and then calls populateBar, so only one bar's
 * items exist at a time.
 */
public class MakeupStudio extends Activity {
	/**
	 * Child views are built with this context, so it must be set before populateBar runs.
	 */
	public static MakeupStudio instance;
	/**
	 * Read by isFeatureLocked: 2 and 1 pick different lock checks, and any other value unlocks.
	 */
	public static int mode = 1;

	private SeekBar intensitySeekBar;
	private VerticalSeekBar intensitySeekBar2;
	private ViewGroup barContainer;
	private ViewGroup barItems;
	private int dp2Px;
	private int dp2Px2;
	private Button applyButton;
	private TextView titleText;
	private ViewGroup contourPanel;
	private ViewGroup blushPanel;
	private MakeupView makeupviewobg;

	private List<MakeupItem> items;

	class MakeupItem {
		public Bitmap thumbnail;
		public Bitmap bitmap;
		public int index;
		public String imagePath;
		public int colorValue;
		public boolean selected;
		public String type;
		public String blush_pattern;
		public String colorCode;

		/**
		 * The studio argument is ignored; the instance gets nothing from it.
		 */
		MakeupItem(MakeupStudio studio) {}
	}
	
	/**
	 * current_index picks the item shown as selected when the bar is built, and -1 selects none.
	 * barItems' tag always points to the selected container, so the click handler can turn the
	 * previous one off.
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
		
			// flag picks the background pair: btn_item_state/btn_itemsel for types 15, 16 and
			// (5,5), and btn_itembar_off/on otherwise.
			boolean flag = false;
			Integer labelEnabled = null;
			if( (type != 5 || kind != 5) && type != 16 && type != 15 )
				flag = false;
			else
				flag = true;
			// Only types 15 and 16 get a text label, so their cells are larger: 60dp cells with
			// 40dp images, against 52dp/48dp by default.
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

			// One LayoutParams object is shared by every item container.
			itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
			itemParams.setMargins(AppUtil.dp2Px(5), 0, 0, 0);
			// Everything runs inside one try, so an exception on any item, such as a null type on
			// an item without a thumbnail, stops the rest of the bar from being added.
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
				itemContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// resetState runs before the early return, so clicking the item that is
						// already selected still resets state without applying the item again.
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

							makeupviewobg.applyItem(item);
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("error in click:m9228a", "");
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

				if (item.thumbnail != null) 
					ivImage.setImageBitmap(item.thumbnail);
				else if (item.type.equals("Color")) {
					if ((type == 3)){
						ivImage.setImageResource(R.drawable.ic_circle_white);
						// The multiply color tints the white circle: a 255 channel times c/255
						// gives c. Adding 1 raises only the lowest byte (blue) by one.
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
				// Each container's tag holds its ImageView, while barItems' tag holds the selected
				// container.
				itemContainer.setTag(ivImage);
				itemContainer.addView(ivImage);
				if (labelEnabled != null) {
					LinearLayout.LayoutParams paramText = new LinearLayout.LayoutParams(-2, -2);
					TextView tvText = new TextView(instance);
					tvText.setLayoutParams(paramText);
					tvText.setMaxLines(1);
					tvText.setTextColor(Color.rgb(92, 92, 92));
					tvText.setTextSize(10F);
					tvText.setText(item.type);
					itemContainer.addView(tvText);
				}
				
				barItems.addView(itemContainer);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("Error click fct:m9228a", "");
		}		
	}

	public void initEyesBar(int type, int kind) {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "# doInitBarEyes... ");

		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showLoading("Loading");
				// The old views are removed on the UI thread before doInBackground recycles the
				// thumbnails they showed, so no view draws a recycled bitmap. Keep this order.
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
				// This runs on the background thread and mutates the same list the UI reads. It is
				// only safe because the bar was emptied in onPreExecute.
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
				// An unmatched kind leaves the list empty, and the bar is then hidden.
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
					// The first file always passes 1 as the second argument, and the rest pass
					// kind.
					temporary_item.thumbnail = ResMgr.getBitmapPath(list.get(currentIndex),currentIndex == 0 ? 1 : kind);

					// Eyes: remove Prefix
					String _item = temporary_item.imagePath.substring(temporary_item.imagePath.lastIndexOf('/') + 1);
					// Keeps the file name without its extension, e.g.
					// ".../eyes_eyeline/liner2.png" becomes "liner2". Requiring indexOfDot > 0
					// keeps a name that starts with its only dot whole.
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
				// x becomes the intensity seek bar progress and y the preselected index in the
				// bar.
				Point point = makeupviewobg.getItemPoint(kind);
				
				if (items.size() > 0) {
					populateBar(type, kind, point.y);
					barContainer.setVisibility(View.VISIBLE);
				} else {
					barContainer.setVisibility(View.GONE);
				}

				intensitySeekBar.setVisibility( View.GONE);
				contourPanel.setVisibility(View.VISIBLE);
				
				intensitySeekBar2.setNewProgress(point.x) ;
				blushPanel.setVisibility(View.VISIBLE);

				makeupviewobg.setItemFlag(false);
				applyButton.setVisibility(View.VISIBLE);
				applyButton.setBackgroundResource(R.drawable.finetune_presed);
				// The tag and background are set together: "OFF" goes with finetune_presed here.
				// The lips bar pairs "OFF" with finetune_unpresed, and the hair bar pairs "ON"
				// with it.
				applyButton.setTag("OFF");
			}
		}.execute();
	}
	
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
				return true;
			}

			protected void onHairItemsLoaded(Boolean result) {
				super.onPostExecute(result);

				dismissDialogDelayed();
				Point point = makeupviewobg.getItemPoint(kind);
				intensitySeekBar2.setNewProgress(point.x) ;
				makeupviewobg.setItemFlag(true);
				applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
				applyButton.setTag("ON");
			}
		}.execute();
	}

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
				// Kind 1 builds color swatches from Helpers.lipColors with no thumbnail.
				// populateBar draws these as tinted circles because their type is "Color".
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
						// The first blusher file passes 1 and the rest pass 4.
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
				Point point = makeupviewobg.getItemPoint(kind);

				// With no items, for example kind 2 or an unknown kind, the bar's visibility is
				// left as it was.
				if (items.size() > 0) {
					populateBar(type, kind, point.y);
					barContainer.setVisibility(View.VISIBLE);
				}

				contourPanel.setVisibility(View.VISIBLE);
				
				intensitySeekBar2.setNewProgress(point.x) ;
				makeupviewobg.setItemFlag(false);
				applyButton.setBackgroundResource(R.drawable.finetune_unpresed);
				applyButton.setTag("OFF");
				applyButton.setVisibility(View.VISIBLE);
			}
		}.execute();

	}

	// Jewels Bar
	public void initJewelBar(int type, int kind) {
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
				return true;
			}

			protected void onJewelItemsLoaded(Boolean result) {
				super.onPostExecute(result);

				dismissDialogDelayed();
				makeupviewobg.getItemPoint(kind);
			}
		}.execute();
	}

	public void initFilterBar(int type, int kind) {

		Log.e("MakeupStudio", "# doInitBarFilter... ");

		new AsyncTask<Void, Void, Boolean>() {
			// Kinds other than 2 and 3 keep this title and load no files. The field is written in
			// doInBackground and read in onPostExecute, which AsyncTask runs after it.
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
					// Here the second argument is the item's index itself, unlike the other
					// loaders.
					temporary_item.thumbnail = ResMgr.getBitmapPath(list.get(currentIndex), currentIndex);
					
					int beginIndex = 4;
					
					// The offset of 4 skips the slash and the first three name characters, e.g.
					// ".../ic_beauty_curves/c1_warm.png" becomes "warm". A name shorter than three
					// characters throws here.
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
				Point point = makeupviewobg.getItemPoint(kind);

				if (items.size() > 0) {
					// Filters are never preselected; the bar always opens with no item
					// highlighted.
					populateBar(type, kind, -1);
					barContainer.setVisibility(View.VISIBLE);
				} else {
					barContainer.setVisibility(View.GONE);
				}

				titleText.setText(title);
				contourPanel.setVisibility(View.VISIBLE);
				
				intensitySeekBar2.setNewProgress(point.x) ;
				blushPanel.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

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
				// The default of 2 is only used for an unmatched kind, and then the list is empty,
				// so it is never passed on.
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
				Point point = makeupviewobg.getItemPoint(kind);

				intensitySeekBar2.setNewProgress(point.x) ;
				// The cosplay loader never calls populateBar, so the list it fills is not shown by
				// this callback.
				makeupviewobg.setItemFlag(true);
	
			}
		}.execute();
	}

	/**
	 * Only modes 1 and 2 consult AppShare, each with a different argument. Every other mode
	 * reports unlocked.
	 */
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
}
