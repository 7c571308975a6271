/*
 * Opens one hardware camera through the legacy android.hardware.Camera API, sets its display
 * rotation, preview and picture sizes and focus mode, and hands it to a TexImage that draws the
 * preview. The constructor only picks a camera id. openCamera must run before the camera field or
 * the sizes are usable, and releaseCamera must run before a camera is opened again, which
 * switchCamera does in that order. The public camera, previewSize and pictureSize fields are the
 * state other classes read. Most steps catch and print exceptions instead of throwing, so a failed
 * step leaves the steps after it undone.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.texfilter.TexImage;
import com.prinotra.android.YouFace.libapi.Log;

import java.util.List;

public class CameraHelper {
	/**
	 * Null until openCamera succeeds and set back to null by a successful releaseCamera;
	 * CameraMain reads it directly to take pictures.
	 */
	public Camera camera;
	/**
	 * Both sizes are chosen by configureCameraSize on each open, from the open camera's supported
	 * lists.
	 */
	public Camera.Size previewSize;
	public Camera.Size pictureSize;
	
	/**
	 * Index passed to Camera.open and Camera.getCameraInfo; switchCamera keeps it between 0 and
	 * getCameraCount() - 1.
	 */
	public int cameraId = 0;
	
	private Activity activity;
	private TexImage texImage = null;
	
	/**
	 * Filled by configureCameraSize and read by both determine methods, so those methods must run
	 * after it.
	 */
	private List<Camera.Size> supportedPreviewSizes;
    private List<Camera.Size> supportedPictureSizes;
    
    public CameraHelper(Activity activity, TexImage texImage) {
    	this.activity = activity;
    	this.texImage = texImage;
    	
    	cameraId = 0;
    	
    	try {
    		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    		// Takes the first front-facing camera; if there is none, or the query throws, id 0 is
    		// used.
    		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
    			Camera.getCameraInfo(i, cameraInfo);
    			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
    				cameraId = i;
    				break;
    			}
    		}
    	} catch (Exception e) {
    		cameraId = 0;
    		e.printStackTrace();
    	}
    }
	
    public static boolean hasFrontCamera() {
		return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }
    
    public static boolean hasBackCamera() {
    	return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }
    
	public static boolean hasCamera(int facing) {
		return getCameraTypeId(facing) != -1;
    }
	
	/**
	 * Returns the index of the first camera with the given facing, or -1 when none matches, which
	 * hasCamera turns into false.
	 */
	private static int getCameraTypeId(int facing) {
		int numberOfCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) return i;
		}
		return -1;
	}
   
    public void openCamera() {
    	Log.d("CameraHelper", "## setUpCamera... mCameraId = " + cameraId);

		try {
			// Camera.open(int) exists only from API 9; older devices open their default camera and
			// ignore cameraId.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				camera = Camera.open(cameraId);
			} else {
				camera = Camera.open();
			}
			// The same angle is passed to texImage below, so the drawn preview and the display
			// orientation agree.
			int angle = getCameraAngle();
			camera.setDisplayOrientation(angle);

			// Sizes and focus are applied before setCamera and startPreview, so the preview starts
			// with them.
			configureCameraSize();
			
			// True only for a front-facing camera; passed as the flip argument of
			// texImage.setCamera.
			boolean bFlipH = isFrontFacing();
			Log.d("CameraHelper", " Orientation = " + angle + ", flipH = " + bFlipH);
			texImage.setCamera(camera, angle, bFlipH, false);
			
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	public void releaseCamera() {
		Log.d("CameraHelper", "## releaseCamera...");
		
		// The camera is handed back from texImage before it is released, and the field is nulled
		// only after release succeeds.
		texImage.releaseCamera(camera);

		try {
			camera.release();
			camera = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isPortrait() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	public void switchCamera() {
		releaseCamera();

		// Cycles through the ids: with two cameras, id 1 becomes (1 + 1) % 2 = 0. The old camera
		// is released first because openCamera opens the new id straight away.
		cameraId = (cameraId + 1) % getCameraCount();
		
		openCamera();
	}
	
	/**
	 * True only on API 9 or later when the current id is front-facing; older devices and failed
	 * queries give false.
	 */
	public boolean isFrontFacing() {
		boolean bFlipH = false;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					bFlipH = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bFlipH;
	}
	
	public int getCameraCount() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Camera.getNumberOfCameras();
		} else {
			// Before API 9 there is no camera count, so the camera feature flag counts as a single
			// camera.
			return hasCameraFeature() ? 1 : 0;
		}
	}
	
	private boolean hasCameraFeature() {
    	return activity.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
	
	/**
	 * Combines the screen rotation with the current camera's sensor orientation to get the display
	 * angle; returns 0 if anything throws.
	 */
	public int getCameraAngle() {
		try {
			int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (rotation) {
				case Surface.ROTATION_0: degrees = 0; break;
				case Surface.ROTATION_90: degrees = 90; break;
				case Surface.ROTATION_180: degrees = 180; break;
				case Surface.ROTATION_270: degrees = 270; break;
			}

			int result;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				// Example: a front sensor at 270 with the screen at 90 gives (270 + 90) % 360 = 0.
				// A back sensor at 90 with the screen at 270 gives (90 - 270 + 360) % 360 = 180.
				// The +360 keeps the back-camera result non-negative.
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					result = (info.orientation + degrees) % 360;
				} else {  // back-facing
					result = (info.orientation - degrees + 360) % 360;
				}
			} else {
				// Without CameraInfo the sensor is taken to sit at 90 degrees and is handled like
				// a back camera.
				result = (90 - degrees + 360) % 360;
			}
			
			try {
				// The on-screen message appears only when AppMain.isGold() is false; the inner try
				// keeps a failure here from losing the computed angle.
				if (!AppMain.isGold()) {
					Log.showMsg(String.format("Surface.ROTATION=%d, Camera angle=%d", degrees, result));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Needs an opened camera. It reads the supported sizes, picks preview and picture sizes, turns
	 * on continuous-picture focus when offered, and applies all of it in one setParameters call at
	 * the end.
	 */
	protected void configureCameraSize() {
        Log.d("CameraHelper", "## configureCameraSize...");

        try {
            Camera.Parameters parameters = camera.getParameters();

            supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            supportedPictureSizes = parameters.getSupportedPictureSizes();

            // - Get Preview/Picture size
            if (!AppMain.isGold()) {
                Log.d("CameraHelper", "* List of all supported preview sizes");
                for (Camera.Size s : supportedPreviewSizes) {
                	Log.d("CameraHelper", "  W: " + s.width + ", H: " + s.height);
                }
                Log.d("CameraHelper", "* List of all supported picture sizes");
                for (Camera.Size s : supportedPictureSizes) {
                	Log.d("CameraHelper", "  W: " + s.width + ", H: " + s.height);
                }
            }

            // The screen size is the target. A null result, from an empty list or an exception,
            // sends control to the fallback below.
            previewSize = determinePreviewSize(AppMain.screenWidth, AppMain.screenHeight);
            if (previewSize != null) {
                pictureSize = determinePictureSize(previewSize);
            } else {
                Log.d("CameraHelper", "No detected Preview/Picture size!!! Set the first one!");
                // Fallback: the first supported preview size and the last supported picture size.
                previewSize = supportedPreviewSizes.get(0);
                pictureSize = supportedPictureSizes.get(supportedPictureSizes.size() - 1);
            }
            if (!AppMain.isGold()) {
            	Log.d("CameraHelper", "Selected Preview size - W: " + previewSize.width + ", H: " + previewSize.height);
            	Log.d("CameraHelper", "Selected Picture size - W: " + pictureSize.width + ", H: " + pictureSize.height);
            	Log.showMsg("Preview size - W: " + previewSize.width + ", H: " + previewSize.height);
            }

            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            // - Set the focus mode
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // Nothing set on parameters above takes effect until this call.
            camera.setParameters(parameters);

        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Scans the supported preview sizes in list order for the width/height ratio closest to the
     * window's.
     */
    protected Camera.Size determinePreviewSize (int windowWidth, int windowHeight) {
        Log.d("CameraHelper", "## determinePreviewSize...");
        // Find a suitable aspect ratio
        float reqRatio;
        Camera.Size determinedSize = null;
        
        try {
        	boolean bPortrait = isPortrait();
	        // In portrait the window sides are swapped before the ratio is taken, so a 1080x1920
	        // portrait screen is compared as 1920x1080, a ratio of about 1.778.
	        if (bPortrait) {
	        	int tmp = windowWidth;
	        	windowWidth = windowHeight;
	        	windowHeight = tmp;
	        }
	        
	        reqRatio = (float) windowWidth / (float) windowHeight;
	                
	        Log.d("CameraHelper", " Aspect-ratio = " + reqRatio + ". Portrait = " + bPortrait);
	        
	        float curRatio, deltaRatio;
	        float deltaRatioMin = Float.MAX_VALUE;
	
	        for (Camera.Size size : supportedPreviewSizes) {
	
	            curRatio = ((float) size.width) / ((float) size.height);
	            deltaRatio = Math.abs(reqRatio - curRatio);
	
	            // The first size is always taken; after that, a closer ratio replaces the pick
	            // unless that size is smaller than the window in both directions.
	            if (determinedSize == null || deltaRatio < deltaRatioMin) {
	            	// Example: window 1920x1080, list 640x480 then 1280x720. 640x480 is taken
	            	// first with delta about 0.444. 1280x720 has delta 0 but is under 1920 wide
	            	// and under 1080 high, so 640x480 stays.
	            	if (determinedSize != null && size.width < windowWidth && size.height < windowHeight) {
	            		// Smaller than the window in both directions: keep the current choice
	            	} else {
	            		deltaRatioMin = deltaRatio;
	            		determinedSize = size;
	            	}
	            }
	        }
	        return determinedSize;
	        
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Reached only after an exception; returns whatever was picked before it, possibly null.
        return determinedSize;
    }

    /**
     * Prefers an exact match for the preview size. Otherwise it uses the same closest-ratio scan
     * as determinePreviewSize, measured against the preview.
     */
    protected Camera.Size determinePictureSize (Camera.Size previewSize) {
        Log.d("CameraHelper", "## determinePictureSize...");
        Camera.Size determinedSize = null;

        try {
	        // Return the picture size that matches the PreviewSize, if such size exists
	        // Otherwise choose the size with the closest aspect-ratio
	        for (Camera.Size pictureSize : supportedPictureSizes) {
	            // Camera.Size.equals compares width and height, so only an exact match returns
	            // here.
	            if (pictureSize.equals(previewSize)) {
	                return pictureSize;
	            }
	        }
	
	        Log.d("CameraHelper", " - Same picture size not found!!!");
	        
	        // Target ratio of the preview, for example 1280x720 gives about 1.778; the scan below
	        // skips a closer size that is smaller than the preview in both directions, as the
	        // preview scan does.
	        float reqRatio = ((float) previewSize.width) / previewSize.height;
	        float curRatio, deltaRatio;
	        float deltaRatioMin = Float.MAX_VALUE;
	
	        for (Camera.Size size : supportedPictureSizes) {
	
	            curRatio = ((float) size.width) / ((float) size.height);
	            deltaRatio = Math.abs(reqRatio - curRatio);
	
	            if (determinedSize == null || deltaRatio < deltaRatioMin) {
	            	if (determinedSize != null && size.width < previewSize.width && size.height < previewSize.height) {
	            		// Smaller than the preview in both directions: keep the current choice
	            	} else {
	            		deltaRatioMin = deltaRatio;
	            		determinedSize = size;
	            	}
	            }
	        }
	
	        return determinedSize;

        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Reached only after an exception, with the pick so far or null.
        return determinedSize;
    }
}
