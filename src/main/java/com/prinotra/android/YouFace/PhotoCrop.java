/*
 * Lets the user crop, rotate and flip one photo and returns the result as a PNG file path to the
 * caller. The photo comes from the intent's data URI, else from a "PhotoFile" path extra, else
 * from the gallery picker (request 3010). `loadPhoto` decodes it in the background into the shared
 * `photo` field and hands it to `cropView`. The aspect, rotate and flip buttons change `cropView`
 * or `photo` in place. Save crops `photo` to the view's rectangle, writes it to a cache file, puts
 * that path in the "FilePath" extra with RESULT_OK and finishes.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.Log;
import com.prinotra.android.YouFace.libapi.UriToUrl;

public class PhotoCrop extends Activity
{
	/**
	 * Set in onCreate before setupViews, which passes it to MCropView; the background load also
	 * passes it to UriToUrl.
	 */
	public static PhotoCrop instance;
	
	/**
	 * Current working bitmap, shared by the load task, the rotate and flip handlers and Save;
	 * rotation replaces it, flips change it in place.
	 */
	private Bitmap photo = null;
	private MCropView cropView = null;
	
	/**
	 * Fixed cache-file path; each save overwrites it, and callers read the PNG from here through
	 * the "FilePath" extra.
	 */
	private String tempCropPath = null;
	
	private boolean isDirty = false;
	
	private ProgressDialog progressDialog = null;	
	
    //====================================================
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.photo_crop);
    	
    	instance = this;
    	
    	// Must be set before any save, since saveCroppedBitmap writes to this path.
    	tempCropPath = getCacheDir() + "/TempCrop";
    	
    	// Views are built before loading so that cropView exists when the load task's
    	// onPostExecute calls setBitmap.
    	setupViews();
    	//--------
    	
    	
    	try
    	{
    		Intent intent = getIntent();
	        
	    	String sEditTool = intent.getStringExtra("EditTool");
	    	// Only the exact string "1" shows the edit tool bar; a missing extra leaves it as the
	    	// layout defines it.
	    	if(sEditTool != null && sEditTool.equals("1"))
	    	{
	    		ViewGroup vEditTool = (ViewGroup)findViewById(R.id.vEditTool);
	    		vEditTool.setVisibility(View.VISIBLE);
	    	}
        
	    	Uri uri = intent.getData();
	        // A data URI wins over the "PhotoFile" extra; with neither, the gallery picker
	        // supplies the image through onActivityResult.
	        if(uri != null)
	        {
		        loadPhoto(uri, null); 
	        }
	        else
	        {
		        String strPhotoFile = intent.getStringExtra("PhotoFile");            
		        if(strPhotoFile != null)
		        {
		        	loadPhoto(null, strPhotoFile);		        
		        }
		        else
		        {
		        	Intent intentPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				    startActivityForResult(intentPhoto, 3010);
		        }
	        }
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
   
    public void setupViews()
    {
    	cropView = new MCropView(instance);
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	layoutParams.addRule(RelativeLayout.END_OF);  
    	RelativeLayout vPhotoLayout = (RelativeLayout)findViewById(R.id.vPhotoLayout);    	
    	vPhotoLayout.addView(cropView, layoutParams);
    	
    	ViewGroup vBack = (ViewGroup)findViewById(R.id.vBack);
        vBack.setOnClickListener(new BackClickListener(this));
    	
    	// Each aspect button follows the same steps: reset the previously selected button (kept as
    	// cropView's tag) to the normal background, highlight itself, store itself as the tag, and
    	// set the crop mode, here 0.
    	final Button btCropXY = (Button)findViewById(R.id.btCropXY);
    	btCropXY.setOnClickListener(new View.OnClickListener(){
    		PhotoCrop activity;
    		
    		@Override
    		public void onClick(View v) 
    		{    	    	
    			Button bt = (Button)cropView.getTag();
    			if(bt != null)  bt.setBackgroundResource(R.drawable.btn_menu_state);;
    			
    			bt = btCropXY;           
    			bt.setBackgroundResource(R.drawable.btn_pressed);
    			
    			cropView.setTag(bt);
    			cropView.setCropMode(0);  
    		}    		
    	});    	
    	final Button btCrop00 = (Button)findViewById(R.id.btCrop00);
    	btCrop00.setOnClickListener(new View.OnClickListener(){
    		PhotoCrop activity;
    		
    		@Override
    		public void onClick(View v) 
    		{    			
    			Button bt = (Button)cropView.getTag();
    			if(bt != null)  bt.setBackgroundResource(R.drawable.btn_menu_state);;
    			
    			bt = btCrop00;           
    			bt.setBackgroundResource(R.drawable.btn_pressed);
    			
    			cropView.setTag(bt);
    			cropView.setCropMode(1);    		    		
    		}    		
    	});    	
    	// Presets the tag so that the first aspect button pressed resets btCrop00's background.
    	cropView.setTag(btCrop00);
    	final Button btCrop11 = (Button)findViewById(R.id.btCrop11);
    	btCrop11.setOnClickListener(new View.OnClickListener(){
    		PhotoCrop activity;
    		
    		@Override
    		public void onClick(View v) 
    		{    			    			
    			Button bt = (Button)cropView.getTag();
    			if(bt != null)  bt.setBackgroundResource(R.drawable.btn_menu_state);;
    			
    			bt = btCrop11;           
    			bt.setBackgroundResource(R.drawable.btn_pressed);
    			
    			cropView.setTag(bt);    			
    			cropView.setCropMode(2);    		    		
    		}    		
    	});    	
    	final Button btCrop34 = (Button)findViewById(R.id.btCrop34);
    	btCrop34.setOnClickListener(new View.OnClickListener(){
    		PhotoCrop activity;
    		
    		@Override
    		public void onClick(View v) 
    		{    			
    			Button bt = (Button)cropView.getTag();
    			if(bt != null)  bt.setBackgroundResource(R.drawable.btn_menu_state);
    			
    			bt = btCrop34;           
    			bt.setBackgroundResource(R.drawable.btn_pressed);
    			
    			cropView.setTag(bt);
    			cropView.setCropMode(3);    		    		
    		}    		
    	});   
    	final Button btCrop46 = (Button)findViewById(R.id.btCrop46);
    	btCrop46.setOnClickListener(new View.OnClickListener(){
    		PhotoCrop activity;
    		
    		@Override
    		public void onClick(View v) 
    		{    			
    			Button bt = (Button)cropView.getTag();
    			if(bt != null)  bt.setBackgroundResource(R.drawable.btn_menu_state);
    			
    			bt = btCrop46;           
    			bt.setBackgroundResource(R.drawable.btn_pressed);
    			
    			cropView.setTag(bt);
    			cropView.setCropMode(4);    		    		
    		}    		
    	});  
    	
       	ImageButton btRotateLeft = (ImageButton)(findViewById(R.id.btRotL));
        btRotateLeft.setOnClickListener(new View.OnClickListener()
        {
        	PhotoCrop activity;
        	
			@Override
			public void onClick(View v) 
			{
				// Rotation yields a new bitmap; the old one is recycled only after a result
				// exists, so a null result leaves `photo` and the view unchanged.
				Bitmap rotatedBitmap = BitmapHelper.getRotate(photo, 90.0f);	
        		if(rotatedBitmap != null)
        		{
        			if(photo != null) photo.recycle(); 
        			
        			photo = rotatedBitmap;
        			cropView.setBitmap(photo);
        		}        		
			}
        });
        ImageButton btRotateRight = (ImageButton)(findViewById(R.id.btRotR));
        btRotateRight.setOnClickListener(new View.OnClickListener()
        {
        	PhotoCrop activity;
        	
			@Override
			public void onClick(View v) 
			{
				Bitmap rotatedBitmap = BitmapHelper.getRotate(photo, -90.0f);	
        		if(rotatedBitmap != null)
        		{
        			if(photo != null) photo.recycle(); 
        			
        			photo = rotatedBitmap;
        			cropView.setBitmap(photo);
        		}				
			}
        });
    	
    	ImageButton btFlipH = (ImageButton)(findViewById(R.id.btFlipH));
    	btFlipH.setOnClickListener(new View.OnClickListener()
    			{
    				PhotoCrop activity;
    				
    				@Override
    				public void onClick(View view)
    				{
    					// No new bitmap is assigned here, so redrawing the existing view is all
    					// that follows.
    					BitmapHelper.flipH(photo);
    					cropView.invalidate();
    				}
    			});
    	ImageButton btFlipV = (ImageButton)(findViewById(R.id.btFlipV));
    	btFlipV.setOnClickListener(new FlipVClickListener(this));

    	Button btCrop = (Button)findViewById(R.id.btCrop);
    	btCrop.setOnClickListener(new SaveClickListener(this));    	
    }

    @Override
	protected void onStart() 
	{
		super.onStart();
	}
    
    @Override
	protected void onStop() 
	{
        super.onStop();
    }   
    
    @Override
	protected void onResume() 
	{
		super.onResume();
		Log.d("PhotoCrop", "## onResume().....");						
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
        case 3010:        	
        	// A cancelled pick finishes the activity, because without a photo there is nothing to
        	// crop.
        	if(resultCode == RESULT_OK) 
        	{       		
        		Uri uri = data.getData();
   		        loadPhoto(uri, null);                 
            }
            else
            {
            	finish();
            }
        	return;
        }
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) 
	{
    	// Every touch on the activity is first sent to cropView, then to the default handling,
    	// whose result is returned.
    	cropView.handleTouch(event);    	
		return super.onTouchEvent(event);
	} 
    
    //===============================================================
    //===============================================================
    public void loadPhoto(final Uri uri, final String filePath)
   	{
    	Log.d("PhotoCrop", "# addNewPhoto  fileURI = " + uri);
    	
   		AsyncTask<Void, Void, Bitmap> addNewThread = new AsyncTask<Void, Void, Bitmap>()
        {
			String pathBuffer = "";			
			
			String url = "";
			
			@Override
			protected void onPreExecute() 
			{				
				super.onPreExecute();
				
				showProgress("Loading...  ");
			}
			
			@Override
			protected Bitmap doInBackground(Void... params) 
			{											
				try {
					// A URI takes precedence over filePath; both decodes receive the limits 1200
					// and 1500.
					Bitmap newBitmap = (uri != null) ? BitmapHelper.decodeBitmapFromURI(uri, 1200, 1500) : BitmapHelper.decodeBitmapFromFile(filePath, 1200, 1500);
               	
					url = (uri != null) ? UriToUrl.get(instance, uri) : url;
					if(url != null) url = url;
					
					return newBitmap;
				} 
				catch (Exception e) 
				{			
					e.printStackTrace();
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap resultBitmap) 
			{
				super.onPostExecute(resultBitmap);
				
				hideProgress();
				
				// A failed decode (null, or an exception caught above) closes the activity instead
				// of showing an empty crop view.
				if(resultBitmap != null)
				{
					photo = resultBitmap;
					cropView.setBitmap(photo);
				}
				else
				{
					finish();
				}
			}
        };
        
        addNewThread.execute();
   	}
    
    //===============================================================
    //===============================================================    
    public void saveCroppedBitmap(final Bitmap bitmap, final Rect cropRect)
   	{
    	Log.d("PhotoCrop", "# doSaveCropBitmap...");
    	
   		AsyncTask<Void, Void, Boolean> saveThread = new AsyncTask<Void, Void, Boolean>()
        {			
			String status = "";
			
			@Override
			protected void onPreExecute() 
			{				
				super.onPreExecute();
				
				showProgress("Loading...  ");
			}
			
			@Override
			protected Boolean doInBackground(Void... params) 
			{											
				try {					
					// A null rectangle saves the whole bitmap unchanged.
					if(cropRect != null)
					{
						Bitmap croppedBitmap = cropBitmap(bitmap, cropRect);
						BitmapHelper.saveBitmapPNG(croppedBitmap, tempCropPath);
						
						// Only the temporary cropped copy is recycled; the caller's bitmap stays
						// usable.
						croppedBitmap.recycle();
					}
					else
					{
						BitmapHelper.saveBitmapPNG(bitmap, tempCropPath);	
					}					              	
				
					return true;
				} 
				catch (Exception e) 
				{			
					e.printStackTrace();
				}
				
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) 
			{
				super.onPostExecute(result);
				
				hideProgress();
				
				// The crop view is hidden before finishing; on failure no result is set, so the
				// caller gets Activity's default RESULT_CANCELED.
				cropView.setVisibility(View.GONE);
				
				if(result)
				{
					Intent intent = new Intent();
					intent.putExtra("FilePath", tempCropPath);
					setResult(RESULT_OK, intent);
				}
								
				finish();
			}
        };
        
        saveThread.execute();
   	}
    
    /**
     * Copies the cropRect region at 1:1 scale into a new bitmap of the same config. For cropRect
     * (100, 50, 400, 450) it makes a 300×400 bitmap and source pixel (100, 50) lands at (0, 0). A
     * failure while drawing still returns the bitmap, blank or partly drawn; a failure while
     * allocating returns null.
     */
    public Bitmap cropBitmap(Bitmap bitmap, Rect cropRect)
    {
    	try
    	{
    		int w = cropRect.width();
    	    int h = cropRect.height();

    	    Bitmap cropped = Bitmap.createBitmap(w, h, bitmap.getConfig());
    	    
    	    try 
    	    {
    	    	Canvas canvas = new Canvas(cropped);
    	    	Rect dstRect = new Rect(0, 0, w, h);
    	    	canvas.drawBitmap(bitmap, cropRect, dstRect, null);
    	    } 
    	    catch (OutOfMemoryError e) 
    	    {
    	    	e.printStackTrace();	            
    	    } 	 
    	    catch(Exception e)
    	    {
    	    	e.printStackTrace();
    	    }
    	    
    	    return cropped;
    	}
    	catch (OutOfMemoryError e) 
	    {
	    	e.printStackTrace();	            
	    } 	 
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
    	
    	return null;
    }
    
    /* Frequently used functions */
    //====================================================
    //====================================================
    public void showProgress(String message)
    {
    	// The dialog is reused if one is showing, so a second call only changes the message.
    	if(progressDialog == null)
    	{
	 		progressDialog = new ProgressDialog(this);
	 		progressDialog.setIndeterminate(true);
	 		progressDialog.setCancelable(false);
    	}
    	
 		progressDialog.setMessage(message);
 		progressDialog.show();
    }
    
    public void hideProgress()
    {
    	if(progressDialog != null) 
    		progressDialog.dismiss();
 		
 		// Cleared so that the next showProgress builds a fresh dialog.
 		progressDialog = null;
    }	
    
	//=================================================================
    class BackClickListener implements View.OnClickListener
    {
        final PhotoCrop activity;
        
        BackClickListener(PhotoCrop photoCrop)
        {
        	activity = photoCrop;
        }
        
        @Override
        public void onClick(View view) 
        {
        	// Closes without setting a result.
        	activity.finish();
        }
    }
    
    class SaveClickListener implements View.OnClickListener
    {
        final PhotoCrop activity;
        
        SaveClickListener(PhotoCrop photoCrop)
        {
        	activity = photoCrop;
        }
        
        @Override
        public void onClick(View view) 
        {   	
        	// Reads the photo and the crop rectangle at click time, so prior rotations and flips
        	// are included.
        	activity.saveCroppedBitmap(activity.photo, cropView.getCropRect());
        }
    }
    
    class FlipVClickListener implements View.OnClickListener
    {
        final PhotoCrop activity;
        
        FlipVClickListener(PhotoCrop photoCrop)
        {
        	activity = photoCrop;
        }
        
        @Override
        public void onClick(View view) 
        {   	
        	BitmapHelper.flipV(activity.photo);
        	activity.cropView.invalidate();
        }
    }
}
