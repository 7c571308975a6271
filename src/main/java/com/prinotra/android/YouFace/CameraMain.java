/*
 * Runs the camera screen. It puts in a GLSurfaceView that a TexImage draws the preview into, and
 * lets a CameraHelper own the camera, which is opened in onResume and released in onPause. A photo
 * comes either from the capture button or a volume key, which save the shot as a PNG in app
 * storage on a background task, or from the system image picker. Either way the image's Uri is
 * left in MyUtils.seleceted_uri_path, MakeupStudio is started with CoMode set to PH_MAKEUP, and
 * this activity finishes.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.instaface.makeup.R;
import com.texfilter.TexImage;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.Log;

import java.io.File;

public class CameraMain extends Activity {
	
	/**
	 * Set in onCreate and used as the Context for helpers and intents; being static, it refers to
	 * the most recently created screen.
	 */
	public static CameraMain instance;
    public final String TAG = "CameraMain";
    
    private TexImage texImage; 
    
    private GLSurfaceView glSurfaceView;
    private CameraHelper cameraHelper;
    
    /**
     * onActivityResult matches this code to recognise a picker result.
     */
    public final int REQUEST_CODE_PICK = 3001;
	
	private ViewGroup cameraLayout;
	private TextView messageView;
    
    /**
     * Set in onCreate to a PicCam folder under the app's private files directory, which mkdirs
     * creates if it is missing.
     */
    private String photoDirectory = null;
    private int pendingIndex = -1;
        
    private ProgressDialog progressDialog = null;
    private Dialog extraDialog = null;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_main);

        instance = this;

        this.photoDirectory = this.getFilesDir().getAbsolutePath() + "/PicCam";
        new File(photoDirectory).mkdirs();
        
        AppUtil.changeAppBrightness(instance, 0.6F);
        
        initViews();    	
    }
	
	public void initViews() {
		messageView = (TextView)findViewById(R.id.tvMessage);
		
        //- Camera layout
        ViewGroup.LayoutParams params = 
            new ViewGroup.LayoutParams(
            		ViewGroup.LayoutParams.FILL_PARENT, 
            		ViewGroup.LayoutParams.FILL_PARENT);
        
        // TexImage and its surface are built before CameraHelper because the helper hands each
        // opened camera to that TexImage; the camera itself opens later, in onResume.
        texImage = new TexImage(instance);
        glSurfaceView = new GLSurfaceView(instance);
        texImage.setSurfaceView(glSurfaceView);

        cameraLayout = (ViewGroup) findViewById(R.id.cameraLayout);
        cameraLayout.addView(glSurfaceView, params);
        
        cameraHelper = new CameraHelper(instance, texImage);
        
        //- Buttons
        ImageButton btSwitch = (ImageButton)findViewById(R.id.btSwitch);
        btSwitch.setOnClickListener(new SwitchCameraClickListener(this));
        
        ImageButton btGallery = (ImageButton)findViewById(R.id.btGallery);
        btGallery.setOnClickListener(new GalleryClickListener(this));
        ImageButton btCapture = (ImageButton)findViewById(R.id.btCapture);
        btCapture.setOnClickListener(new CaptureClickListener(this));
	}
		
	/**
	 * From API 19 the document picker is used, limited to openable images; older versions pick
	 * from the external image store. requestCode comes back in onActivityResult.
	 */
	public void startImagePicker(int requestCode) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		        intent.addCategory(Intent.CATEGORY_OPENABLE);
		        intent.setType("image/*");
		        startActivityForResult(intent, requestCode);
			} else {
				startActivityForResult(
			    		new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 
			    		requestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class GalleryClickListener implements View.OnClickListener {
		final CameraMain owner;
		GalleryClickListener(CameraMain owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			owner.startImagePicker(REQUEST_CODE_PICK);
		}
	}
	
	class CaptureClickListener implements View.OnClickListener {
		final CameraMain owner;
		CaptureClickListener(CameraMain owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			owner.takePicture();
		}
	}
	
	class SwitchCameraClickListener implements View.OnClickListener {
		final CameraMain owner;
		SwitchCameraClickListener(CameraMain owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			owner.cameraHelper.switchCamera();
		}
	}

	class ShutterNoOpCallback implements Camera.ShutterCallback {
		final CameraMain owner;
		ShutterNoOpCallback(CameraMain owner) {
			this.owner = owner;
		}
		@Override
		public void onShutter() {

		}
	}
	
	public void takePicture() {
		try {
	    	// The third argument receives the JPEG data. If the camera is not open, the null
	    	// camera field throws and the catch absorbs it.
	    	cameraHelper.camera.takePicture(new ShutterNoOpCallback(this), null, new TakePictureCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class TakePictureCallback implements Camera.PictureCallback {
		final CameraMain owner;
		TakePictureCallback(CameraMain owner) {
			this.owner = owner;
		}
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// The file name is the current time in milliseconds with a .png suffix, so each shot
			// gets its own name unless two land in the same millisecond.
			owner.saveCameraImage(photoDirectory + "/" + System.currentTimeMillis() + ".png", data, cameraHelper.isFrontFacing());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "# onActivityResult");
		// Cancelled picks and other request codes only go on to super, and the screen stays open.
		if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK) {
		    Uri uri = data.getData();
		    
		    Intent intent = new Intent(instance, MakeupStudio.class);
		    intent.putExtra("CoMode", "PH_MAKEUP");
			// The Uri reaches MakeupStudio through this static field, not as an intent extra.
			MyUtils.seleceted_uri_path = uri;
		    startActivity(intent);
		    finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	try {
	        int action = event.getAction();
	        switch (event.getKeyCode()) {
		        // Both volume keys act as a shutter on key down; returning true for down and up
		        // consumes the event, so the key does not also go to the default handling.
		        case KeyEvent.KEYCODE_VOLUME_UP:
		            if (action == KeyEvent.ACTION_DOWN) {
		            	takePicture();
		            }
		            return true;
		        case KeyEvent.KEYCODE_VOLUME_DOWN:
		            if (action == KeyEvent.ACTION_DOWN) {
		            	takePicture();
		            }  
		            return true;
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        return super.dispatchKeyEvent(event);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released whenever the screen is paused and opened again in onResume, so
		// the two calls stay paired.
		cameraHelper.releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraHelper.openCamera();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen directly instead of using the default handling.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// =========================================================
	
	private void scanSavedImage(final String photoFile, final boolean bAddToGallery) {
    	instance.runOnUiThread(new Runnable() {
	    	@Override
			public void run() {
	    		try {
	    			MediaScannerConnection.scanFile(
	    			    getApplicationContext(),
	    			    new String[]{ photoFile }, 
	    			    null, 
	    			    null);
	    			
	    			// Insert to Gallery
	    			if (bAddToGallery) {
	    				if (!BitmapHelper.isExistContentUri(instance, new File(photoFile))) {
		    				MediaStore.Images.Media.insertImage(getContentResolver(), photoFile, "", "");
	    				}
	    			}
	    			
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
			}
    	});
	}
	
	/**
	 * Runs on saveCameraImage's worker thread and returns false on any exception; both bitmaps are
	 * recycled once they are no longer needed.
	 */
	public boolean saveImage(final String photoFile, final byte[] data, boolean bFlipH) {
		try {
			// Decode & flip
			Bitmap picture = BitmapHelper.decodeBitmapFromData(data, 1200, 1500);
			
			//- Rotate
			Matrix matrix = new Matrix();
			// Front shots turn -90 degrees and are then flipped horizontally; back shots turn 90
			// degrees.
			if (bFlipH) {
				matrix.postRotate(-90);
			} else {
				matrix.postRotate(90);
			}
			
			// createBitmap with a rotation matrix makes a new bitmap, so the decoded one can be
			// recycled right after.
			Bitmap rotatedBmp = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
			picture.recycle();

			if (bFlipH) {
				BitmapHelper.flipH(rotatedBmp);
			}
			
			// Save to disk
			BitmapHelper.saveBitmapPNG(rotatedBmp, photoFile);
			
			rotatedBmp.recycle();
			System.gc();
						
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Shows a progress dialog on the UI thread and saves on a background thread. Back on the UI
	 * thread it opens MakeupStudio only if the save succeeded, and it finishes the activity in
	 * both cases.
	 */
	public void saveCameraImage(final String photoFile, final byte[] data, final boolean bFlipH) {
		Log.d(TAG, "# procSaveCameraImage...");

		new AsyncTask<Void, Void, Boolean>() {
			@Override
	        protected void onPreExecute() {
	            super.onPreExecute();
				showProgress("Loading...  ");
	        }

	        @Override  
	        protected Boolean doInBackground(Void... params) {
	        	return saveImage(photoFile, data, bFlipH);
	        }  
	  
	        @Override  
	        protected void onPostExecute(Boolean bResult) {
	            super.onPostExecute(bResult);
	            hideProgress();
	            if (bResult) {
	            	// Move to Makeup studio
		        	Intent intent = new Intent(instance, MakeupStudio.class);
		        	intent.putExtra("CoMode", "PH_MAKEUP");
		        	MyUtils.seleceted_uri_path = Uri.fromFile(new File(photoFile));
		        	startActivity(intent);
	            }
	        	finish();
	        }  
	  
	    }.execute();
	}
	
	
	/**
	 * A dialog still on screen is reused with the new message; otherwise a new indeterminate one
	 * is built.
	 */
	public void showProgress(String s) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
		}
		progressDialog.setMessage(s);
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Cleared so the next showProgress builds a fresh dialog.
		progressDialog = null;
	}
}
