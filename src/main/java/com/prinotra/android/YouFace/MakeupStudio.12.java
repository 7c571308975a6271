package com.prinotra.android.YouFace;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.AppShare;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.ResMgr;
import java.util.ArrayList;
import java.util.List;

public class MakeupStudio extends Activity {
	private MakeupView makeupviewobg;
	/**
	 * 2 means cosplay to updateSharedFeature, while 1 means makeup to loadItems. Any other value
	 * counts as makeup in the first and cosplay in the second.
	 */
	public static int mode = 1;

	public static boolean makeupFirstRun = true;
	public static boolean cosplayFirstRun = true;
    
	private TextView titleText;
	private ImageButton closeButton, cancelButton;
	public static MakeupStudio instance;
	/**
	 * One flag per edit mode from switchEditMode, marking whether that mode's bar was already
	 * built. The array length caps mode numbers at 49.
	 */
	public static boolean[] featureFlags = new boolean[50];
	public ViewGroup overlayPanelOne;
	private ViewGroup decoBar;
	private ViewGroup glowPanel;
	private ViewGroup hairPanel;
	
	private ViewGroup botBrowBar, botEyesBar, botLipsBar, botFilterBar, botCosplayBar, botEffectBar;
	private ViewGroup eyePanel, cheekPanel;
	private ViewGroup blushPanel;
	private ViewGroup currentBar;
	private ViewGroup barItems;
	private boolean hasChanges;

	private int itemSizePx, deco_icon_size;
	LinearLayout vDecoBox;
	private List<ImageView> lockIcons;
	public float[] faceLandmarks;
     
    /**
     * Clears the lock overlays that buildItemBar collected in lockIcons. Any exception is caught
     * and printed.
     */
    public void updateSharedFeature()
    {
    	try {
    		if(mode == 2)
    		{
    			AppShare.setShared(AppShare.SHARE_COSPLAY);
    			new StringBuilder().append("SharedFeature: ").append("SHARE_COSPLAY").toString();
    		}
    		else
    		{
        		AppShare.setShared(AppShare.FEATURE_MAKEUP);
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

    public void drawCroppedFace(Bitmap b)
    {
    	try
    	{
			Canvas c = new Canvas(b);
			Paint p = new Paint();
			p.setFilterBitmap(true);
			p.setStyle(Paint.Style.FILL);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			
			// Landmark indices 136 to 139 are taken as two x,y pairs that span the crop. The box
			// is widened by dx/8 on both sides, by dy/4 above and by dy/8 below. For example, with
			// 100,200 and 300,420: dx=200 and dy=220, so the crop is x 75..325 and y 145..447.
			int dx = (int)(faceLandmarks[138] - faceLandmarks[136]);
			int dy = (int)(faceLandmarks[139] - faceLandmarks[137]);
			int x1 = (int)faceLandmarks[136] - dx/8;
			int y1 = (int)faceLandmarks[137] - dy/4;
			int x2 = (int)faceLandmarks[138] + dx/8;
			int y2 = (int)faceLandmarks[139] + dy/8;

			// Only the low edges are clamped to 0 and only the high edges to the bitmap size. The
			// crop is then scaled to fill all of b. SRC_IN keeps drawn pixels only where b already
			// has alpha, so b's existing alpha acts as the mask.
			c.drawBitmap(((MakeupView)makeupviewobg).b, new Rect(Math.max(x1, 0), Math.max(y1, 0), Math.min(x2, ((MakeupView)makeupviewobg).b.getWidth()), Math.min(y2, ((MakeupView)makeupviewobg).b.getHeight())), new Rect(0, 0, b.getWidth(), b.getHeight()), p);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    public void setFirstFilter(final int section)
    {
        com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio","# doInitBarSubMain... "); 
        // onPreExecute and onPostExecute run on the UI thread, and doInBackground runs between
        // them on a worker thread. items is filled before it is read, and only by that worker.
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
	    			highlightGroup(eyePanel);
	    			cheekPanel.invalidate();
    			}
    			dismissDialog("Loading");
    		}
    		
    		// Sections other than 0 and 2 leave listFile empty, which gives an empty bar. This
    		// always returns true. If an entry throws, the loop stops and items keeps only what
    		// was already added.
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
        	            // The position in the folder listing. setFilterOnclick treats index 0 as
        	            // the reset or no-cover entry.
        	            mi.index = i;
    	        		mi.imagePath = path;
            	        mi.thumbnail = ResMgr.getBitmapPath( mi.imagePath, 1);
            	        // skip the slash and the three-character prefix of the file name
        	    		String filename = path.substring(path.lastIndexOf('/') + 4);
        	    		int extIndex = filename.lastIndexOf('.');
        	    		// Index 0 is excluded, so a name that starts with a dot or has no dot is
        	    		// kept whole. For example, "xyzRose.png" becomes type "Rose".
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
    			// The section is also passed as the preselected position, so item 0 is highlighted
    			// for section 0 and item 2 for section 2.
    			buildItemBar(section, items, section);
    			
    			glowPanel = (ViewGroup) findViewById(R.id.vEtItemsBar);
    			// The first-run flags are cleared only for section 0, according to mode.
    			if(section == 0 )
    			{
	    			if(mode != 1)
	    			{
	    				makeupviewobg.loadCosplayItem(section, "youlook_cosplay/Carnival.yol");
	    			}
	    			
	    			if(mode == 1)
	    				MakeupStudio.makeupFirstRun = false;
	    			else
	    				MakeupStudio.cosplayFirstRun = false;
    			}			
    			currentBar = glowPanel;
    			if(decoBar == null)
    				decoBar = (ViewGroup) findViewById(R.id.vDecoBar);    			
    			currentBar = decoBar;
                currentBar.setVisibility(View.VISIBLE);

    		}
    			
    	}.execute();
    }
    
    
	/**
	 * Views are created with the static instance as their context, so instance must be set before
	 * this runs.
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
            // One params object is shared by every item: a square of itemSizePx with a 5dp left
            // margin.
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
						// resetState runs on every tap, even when the item is already selected.
						resetState();
						try {
							// The tag of deco_box holds the highlighted item view. Tapping that
							// same view again stops here without reapplying the filter.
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
			    
			    // A cosplayIndex outside the list highlights no item.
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
	            // Here selected marks a locked item. Both children fill the RelativeLayout, and
	            // the lock is added second so it is drawn over the item.
	            if(item.selected)
	            {
	            	// locked item: the lock image is laid over the item
	            	RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	            	final RelativeLayout rl = new RelativeLayout(instance);
	    		    // This replaces paramsIcon, so the icon takes the full item size.
	    		    iconImage.setLayoutParams(lp);
	            	final ImageView iconImage0 = new ImageView(instance);
	            	iconImage0.setBackgroundResource(R.drawable.bg_item_lock);
	            	// Kept so updateSharedFeature can clear the lock later.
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
	 * Runs the same steps as buildItemBar.
	 */
	public void buildItemBarVariant(final int doInitBarSection, List<MakeupItem> m_doInitItems, int cosplayIndex)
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

    public void setFilterOnclick(int doInitBarSection, final MakeupItem item)
    {
        if (doInitBarSection == 0)
        {
            try
            {
            	// A locked item applies nothing and opens the share dialog instead.
            	if(item.selected && isFeatureLocked())
            	{
            		Log.e("apply youlook makeup:","f9571d");
            		showShareAppDialog();
	            }
                else if(item.index == 0)
                {
            		Log.e("apply youlook makeup:","f9568a");
                	makeupviewobg.resetAllDecorations();
                	makeupviewobg.invalidate();
                }
        		else if(mode == 1)
        		{
        			// In makeup mode, items other than the first only log.
        			Log.e("apply youlook makeup:","f9577c");
        		}
        		else
        		{
        			makeupviewobg.loadCosplayItem(item.index, "youlook_cosplay/" + item.type + ".yol");
        		}
            } catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else if (doInitBarSection == 2)
        {
            // Index 0 clears the cover. Other items load main_covers/<type>.png.
            if(item.index == 0)
            {
                Log.e("setFrameCover::","null");
                makeupviewobg.setFrameCover(null);
            }
            else
            {
                Log.e("setFrameCover::","not null");
                makeupviewobg.setFrameCover(ResMgr.getBitmapPath("main_covers/" + item.type + ".png", 1));
            }
            makeupviewobg.invalidate();
        }
    }
    
    /**
     * Each part highlights its tab, stores the tab in blushPanel's tag and rebuilds the eyes bar.
     * Parts outside 1 to 5 do nothing.
     */
    public void selectEyesPart(int part)
    {
		if( part == 2 )
		{
	    	try 
	    	{
	    		ViewGroup btnEyeShadow = (ViewGroup)findViewById(R.id.vEtEyelash);
	            btnEyeShadow.setBackgroundResource(R.drawable.border_barsel);
	            blushPanel.setTag(btnEyeShadow);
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
            blushPanel.setTag(btnEyeline);
            initEyesBar(2, 1);
		}
		else if(part == 3)
		{

    		ViewGroup btnEyeShadow = (ViewGroup)findViewById(R.id.vEtEyedlid);
            btnEyeShadow.setBackgroundResource(R.drawable.border_barsel);
            blushPanel.setTag(btnEyeShadow);
            initEyesBar(2, 3);
		}
		else if(part == 4)
		{

    		ViewGroup btnEyeShadow = (ViewGroup)findViewById(R.id.vEtEyeshadow);
            btnEyeShadow.setBackgroundResource(R.drawable.border_barsel);
            blushPanel.setTag(btnEyeShadow);
            initEyesBar(2, 4);
		}
		else if(part == 5)
		{
			ViewGroup btnEyeBall = (ViewGroup)findViewById(R.id.vEtEyeball);
            btnEyeBall.setBackgroundResource(R.drawable.border_barsel);
            blushPanel.setTag(btnEyeBall);
            initEyesBar(2, 5);
		}
    }
    
    public void selectLipPart(int part)
    {
		if(part == 1)
		{
	    	try 
	    	{
	    		ViewGroup btnLip = (ViewGroup)findViewById(R.id.vEtLipColor);
	            btnLip.setBackgroundResource(R.drawable.border_barsel);
	            blushPanel.setTag(btnLip);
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
    
    public void selectCosplayPart(int part)
    {
		if(part == 1)
		{
	    	try 
	    	{
	    		ViewGroup btnCosEye = (ViewGroup)findViewById(R.id.vEtCospEyes);
	            btnCosEye.setBackgroundResource(R.drawable.border_barsel);
	            blushPanel.setTag(btnCosEye);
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
            blushPanel.setTag(btnCosLip);
            initCospBar(10, part);
		}
		else if(part == 3)
		{
    		ViewGroup btnCosDraw = (ViewGroup)findViewById(R.id.vEtCospDraw);
            btnCosDraw.setBackgroundResource(R.drawable.border_barsel);
            blushPanel.setTag(btnCosDraw);
            initCospBar(10, part);
		}
		else if(part == 4)
		{
			initCospBar(10, part);
		}
    }
    
    
    /**
     * i is the edit mode, and i2 is a sub-part, or -1 for none.
     */
    public void switchEditMode(int i, int i2)
	{
		Log.e("value of i::", i+""); 
		Log.e("value of i2::", i2+"");
		try {
			// The photo is handed to the native side before the mode is reset and the native
			// editor starts. endEditing reverses these steps.
			Helpers.nativeSetPhoto(((MakeupView)makeupviewobg).b, 1);

			makeupviewobg.setModeAndReset(i);
			NativeFunc.onStartEditor(i);

			Log.e("start switch::", i + "");
			switch (i) {
			case 1:
				titleText.setText("Eyebrow"); 
				botBrowBar.setVisibility(View.VISIBLE);
				titleText.setTag(botBrowBar);
				AnimLib.flyIn(botBrowBar, 600L, AnimLib.Direction.BOTTOM);
				
			    // The brow bar is built the first time, and again whenever i2 is 1.
			    if(!featureFlags[i] || i2 == 1)
			    	initBrowBar(1, 1);
				featureFlags[i] = true;
			    break;
			case 2:
				titleText.setText("Eyes Makeup"); 
				botEyesBar.setVisibility(View.VISIBLE);
				titleText.setTag(botEyesBar);
				if(i2 != -1)
				{
					selectEyesPart(i2);
					break;
				}
				featureFlags[i] = true;
				if(!featureFlags[i])
					initEyesBar(2, 2);
				featureFlags[i] = true;
				break;
			case 3:
				titleText.setText("Lips Makeup"); 
				// Sub-part 3 opens the blush panel and hides close and cancel instead of showing
				// the lips bar.
				if(i2 != 3)
				{
					botLipsBar.setVisibility(View.VISIBLE);
					titleText.setTag(botLipsBar);
				}
				else
				{
					blushPanel.setVisibility(View.VISIBLE);				
					titleText.setText("Blusher Makeup"); 
				    closeButton.setVisibility(View.GONE);
				    cancelButton.setVisibility(View.GONE);
				}
				if(i2 != -1)
				{
					selectLipPart(i2);
					break;
				}
				// The flag is cleared first, so the lipstick bar is rebuilt on every entry without
				// a sub-part.
				featureFlags[i] = false;
				if(!featureFlags[i])
				{
					titleText.setText("Lipstick");
					initLipsBar(i, 1);
				}
				featureFlags[i] = true;
			    break;
			case 4:
				titleText.setText("Hair Salon"); 
				hairPanel.setVisibility(View.VISIBLE);
				titleText.setTag(hairPanel); 
			    // The hair bar is rebuilt on every entry.
			    featureFlags[i] = false;
				if(!featureFlags[i])
					initHairBar(i, 1);
				break;
			case 5:
			    // With no sub-part, only the title is set.
			    if( i2 == -1 )
			    {
				    titleText.setText("Jewelry Makeup"); 
				    Log.e("Jewelry Makeup","Jewelry Makeup" );
				    break;
			    }
				initJewelBar(5, i2);
				break;
			case 10:
				titleText.setText("Photo Cosplay");
				botCosplayBar.setVisibility(View.VISIBLE);
				titleText.setTag(botCosplayBar);
				AnimLib.flyIn(botCosplayBar, 600L, AnimLib.Direction.BOTTOM);
				if(i2 != -1)
				{
					selectCosplayPart(i2);
					break;
				}
				break;
			case 11:
				titleText.setText("Cosplay Effect");
				botEffectBar.setVisibility(View.VISIBLE);
				titleText.setTag(botEffectBar);
				AnimLib.flyIn(botEffectBar, 600L, AnimLib.Direction.BOTTOM);
				break;
			case 15:
				Log.e("Enter in case 15:",""); 
			    featureFlags[i] = true;
				if(i2 != -1)
					initColorBar(15, i2);
			    break;
			case 16:
				Log.e("Enter in case 16:",""); 
				titleText.setText("");	    

				// With no sub-part, the filter bar is shown. Otherwise the blush panel is shown
				// and the filter items for i2 are built.
				if(i2 == -1)
				{
					botFilterBar.setVisibility(View.VISIBLE);
					titleText.setTag(botFilterBar);
					AnimLib.flyIn(botFilterBar, 600L, AnimLib.Direction.BOTTOM);
				}
				else
				{
					blushPanel.setVisibility(View.VISIBLE);				
				    closeButton.setVisibility(View.GONE);
				    cancelButton.setVisibility(View.GONE);
				}
				if(i2 != -1)
					initFilterBar(16, i2);
			    break;
			default:
				break;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("Eroor in m9263i:",""+ex.getMessage());
		}
	}	
    
    /**
     * Order matters: the view commits its item, the native editor ends (1 to keep, 0 to discard),
     * and then the native result is copied back into b.
     */
    public void endEditing(boolean commit)
    {
    	try
    	{
    		makeupviewobg.commitItem(commit);
        	NativeFunc.onEndEditor(commit ? 1 : 0);
        	Helpers.nativeGetPhoto(((MakeupView)makeupviewobg).b, 1);	
        	if(commit)
        		hasChanges = true;
    	
			barItems.removeAllViews();
    		makeupviewobg.invalidate();
			System.gc();	
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is forwarded to the view before default handling.
        makeupviewobg.handleTouch(event);
        return super.onTouchEvent(event);
    }

    public void releaseBitmap()
    {
    	
    	try
    	{
    		overlayPanelOne.removeAllViews();
	    	
	    	// The field is set to null after recycling, so a second call skips the recycle.
	    	if(((MakeupView)makeupviewobg).b != null)
	    	{
	    		((MakeupView)makeupviewobg).b.recycle();
	    		((MakeupView)makeupviewobg).b = null;
	    	}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * A non-static inner class, so each item holds a reference to this activity. The constructor
     * ignores its argument.
     */
    class MakeupItem
    {
        public String imagePath;
        public String blush_pattern;
        public boolean selected;
        public String type;
        public String colorCode;
        public Bitmap thumbnail, bitmap;
        public int colorValue;
        public int index;

        MakeupItem(MakeupStudio studio) {}
    }
}
