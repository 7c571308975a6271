/*
 * Applies a native image filter to the MakeupView's bitmap on a background task and lets the
 * caller keep or drop the result. startFilter and setIntensity each start a FilterTask, which
 * shows a loading dialog, runs the native filter at the current id and intensity, fills the view's
 * bitmap and redraws. applyEffect then keeps the result or has finishEffect refill the bitmap
 * through nativeGetPhoto with 3. filterId is shared by the UI thread and the tasks, and both the
 * task and finishEffect lock this object, so the two never overlap.
 */
package com.prinotra.android.YouFace;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.instaface.makeup.R;

public class CosEffect {
	
	private MakeupView makeupView;
	/**
	 * -1 means no active filter; a task that finds -1 skips its work.
	 */
	private int filterId = -1;
	private int lastFilterId = -1;
	/**
	 * startFilter resets it to 50, and setIntensity replaces it before starting its task.
	 */
	private int intensity = 200;
	private PointF lastPoint = new PointF(); 
	private int state = NONE;
	
	final static private int NONE = 0;
    
    private Dialog loadingDialog = null;
	
	// ==================================================================
	class FilterTask extends AsyncTask<Void, Void, Boolean> {
		CosEffect owner;
		
		FilterTask(CosEffect owner) {
			this.owner = owner;
		}
		
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            owner.showLoading("Loading");
        }

        @Override  
        protected Boolean doInBackground(Void... params) {
        	return processInBackground(params);
        }  
  
        @Override  
        protected void onPostExecute(Boolean bResult) {
            finishProcessing(bResult);
        }
        
        protected Boolean processInBackground(Void... params) {
			try {				
				// A task still pending when the effect was applied or cancelled leaves the photo
				// alone.
				synchronized (owner) {
					if (filterId != -1) {
						NativeFunc.procImageFilter(5, filterId, intensity);
						Helpers.nativeGetPhoto(makeupView.bitmap, 2);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always true, even after an exception, so onPostExecute always dismisses the dialog
			// and redraws.
			return true;
        }
        
        protected void finishProcessing(Boolean bResult) {
            super.onPostExecute(bResult);
	        owner.hideLoading();
	        makeupView.invalidate();
        }  
	}
	// ==================================================================
    
	public CosEffect(MakeupView makeupView) {
		this.makeupView = makeupView;
		this.reset();
	}

	public void reset() {
		this.state = NONE;
	}
	
	/**
	 * Starts at intensity 50 and returns that value in the Point's x field; y stays 0.
	 */
	public Point startFilter(int filterId) {
        Point result = new Point();
        this.filterId = filterId;
        this.lastFilterId = -1;
        this.intensity = 50;
        
        runFilterTask();
        
        result.x = this.intensity;
        
        return result;
	}
	
	public void clearFilter() {
        try {
        	this.filterId = -1;
        	this.state = NONE;
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public void applyEffect(boolean bValid) {
		try {
	    	// finishEffect runs only while a filter is active; when bValid is true the bitmap is
	    	// then passed to nativeSetPhoto with 2.
	    	if (filterId != -1) {
	    		finishEffect(bValid);
	    	}
	    	
			if (bValid) {
				Helpers.nativeSetPhoto(makeupView.bitmap, 2);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the same lock as a running task, so it waits for a filter step to finish before
	 * clearing filterId.
	 */
	public synchronized void finishEffect(boolean bValid) {
		if (!bValid) {
		    Helpers.nativeGetPhoto(makeupView.bitmap, 3);
		}
		this.filterId = -1;
		makeupView.invalidate();
	}
	
	public void setIntensity(int type, int intensity) {
		this.intensity = intensity;
		// Each intensity change starts its own task.
		runFilterTask();
	}
	
	public void setCallback(MakeupStudio.MakeupItem callback) {
	}
	
	// ===================================================================
	
	public void runFilterTask() {
    	FilterTask task = new FilterTask(this);
		task.execute();
	}
	
	public void showLoading(String s) {
		// One dialog is built on first use and then reused; hideLoading dismisses it but keeps it
		// for the next show.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(makeupView.context);
			loadingDialog.setContentView(R.layout.loading_dialog);
			loadingDialog.setCancelable(false);
		}
		
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
