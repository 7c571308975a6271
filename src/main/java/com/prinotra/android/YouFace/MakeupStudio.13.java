package com.prinotra.android.YouFace;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.BitmapHelper;

import java.io.File;

public class MakeupStudio extends Activity {
	public static MakeupStudio instance = null;
	private Uri imageUri;
	LinearLayout seek_layout;
	private String cropAction;

	// Top layout buttons
	ImageView Look, Mouth, Face, Eye, Hair, Accessaries,

	LipColor, Teethwhite;

	// Face tools
	ImageView smoother, foundation, contour, facepain, faceshape, noise,
			blamish, shine;

	// Eye tools
	ImageView eyeliner, eyeleshesh, eyeshadow, eyeebrow, eyecolor, eyebeg,
			eyetuner, eyebriten, eyelid, redeye;

	// Hair tools
	ImageView hairstyle,

	haircolor, hairband;

	// Accessory tools
	ImageView nackless,

	eyewhere, earring, hat;

	ImageView bluse;
	private String inputPath;
	private Dialog infoDialog;

	@Override
	protected void onStart() {
		super.onStart();
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "### onStart().....");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseBitmap();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "### onResume().....");

	}

	public void cropImage(String inPath, String outPath) {

		// call the standard crop action intent (the user device may not
		// support it)
		try {

			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(Uri.fromFile(new File(inPath)), "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("scale", true);
			File f = new File(outPath);
			Uri mImageFirstPath = Uri.fromFile(f);

			// With return-data false, the cropper writes its result to the EXTRA_OUTPUT file and
			// does not put a bitmap in the result intent.
			cropIntent.putExtra("return-data", false);
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageFirstPath);

			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, 5003);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			Toast toast = Toast.makeText(instance,
					"Whoops - your device doesn't support the crop photo!",
					Toast.LENGTH_SHORT);
			toast.show();
			anfe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves a content Uri to a file path through the MediaStore DATA column of the first row.
	 * When the query gives no cursor, it returns the Uri's own path.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = context.getContentResolver().query(contentUri, null,
				null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(Media.DATA);
			String s = cursor.getString(idx);
			cursor.close();
			return s;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MakeupStudio", "# onActivityResult");
		// Request codes: 5001 returns a picked photo, 5004 leads into cropping, and 5005 returns a
		// file path in the "FilePath" extra. The crop started by cropImage uses 5003, which has no
		// case here.
		switch (requestCode) {
		case 5001:
			Log.e("enter in case::", "select photo");

			try {
				this.imageUri = data.getData();
				// Any non-OK result from the photo picker closes the studio. An OK result only
				// logs the resolved file path.
				if (resultCode != Activity.RESULT_OK) {
					finish();
				} else {
					if (resultCode == Activity.RESULT_OK) {
						Log.e("SelectedFilePath::",
								""
										+ getRealPathFromURI(
												getApplicationContext(),
												this.imageUri));
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 5004:

			if (resultCode != Activity.RESULT_OK) {
				finish();
			} else {
				// Starts the crop with inputPath as the source and cropAction as the output file
				// path.
				cropImage(inputPath, cropAction);

			}

			break;

		case 5005:

			if (this.imageUri != null) {
				Log.e("Image Path main::", ""
						+ BitmapHelper.getAbsolutePathFromUri(this.imageUri));

			}
			if (resultCode == Activity.RESULT_OK) {
				String output = (String) data.getExtras().get("FilePath");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void dismissDialog(String msg) {
		try {
			// Only dismisses a dialog that is showing. Any exception from dismiss is printed and
			// ignored.
			if (infoDialog != null && infoDialog.isShowing())
				infoDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissDialogDelayed() {
		// The Handler posts to the looper of the calling thread, so call this from the UI thread.
		// The dialog closes about 2000 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if (infoDialog != null) {
					infoDialog.dismiss();
				}
			}
		}, 2000);
	}

	/**
	 * Must run after the layout is set. Before that, findViewById returns null and every field
	 * stays null.
	 */
	public void AllfindviewByid() {

		/**
		 * Top Layout
		 */
		Look = (ImageView) findViewById(R.id.ivMbLooks);
		Mouth = (ImageView) findViewById(R.id.ivMbMouth);
		Face = (ImageView) findViewById(R.id.ivMbBeauty);
		Eye = (ImageView) findViewById(R.id.ivMbeye);
		Hair = (ImageView) findViewById(R.id.ivMbHair);
		Accessaries = (ImageView) findViewById(R.id.ivMbAcce);

		LipColor = (ImageView) findViewById(R.id.lipcolor);
		Teethwhite = (ImageView) findViewById(R.id.teethwhite);

		/**
		 * MKS face
		 */
		smoother = (ImageView) findViewById(R.id.imgsmoother);
		foundation = (ImageView) findViewById(R.id.imgfoundation);
		bluse = (ImageView) findViewById(R.id.ivMkBlush);
		contour = (ImageView) findViewById(R.id.imgcounter);
		facepain = (ImageView) findViewById(R.id.imgfacepaint);
		faceshape = (ImageView) findViewById(R.id.imgfaceshape);
		noise = (ImageView) findViewById(R.id.imgnoise);
		blamish = (ImageView) findViewById(R.id.imgblamise);
		shine = (ImageView) findViewById(R.id.imgshine);

		/**
		 * MKS Eye
		 */

		eyeliner = (ImageView) findViewById(R.id.imgeyeliner);
		eyeleshesh = (ImageView) findViewById(R.id.imgleshesh);
		eyeshadow = (ImageView) findViewById(R.id.imgeyeshadow);
		eyeebrow = (ImageView) findViewById(R.id.imgbrow);
		eyecolor = (ImageView) findViewById(R.id.eyecolor);
		eyebeg = (ImageView) findViewById(R.id.imgbeg);
		eyetuner = (ImageView) findViewById(R.id.imgeyetuner);
		eyebriten = (ImageView) findViewById(R.id.imgbtiten);
		eyelid = (ImageView) findViewById(R.id.imgeyelid);
		redeye = (ImageView) findViewById(R.id.imgredeye);

		/**
		 * Hair Mks
		 */
		hairstyle = (ImageView) findViewById(R.id.imghairstyle);
		haircolor = (ImageView) findViewById(R.id.imagehaircolor);
		hairband = (ImageView) findViewById(R.id.imghairband);

		/**
		 * Accessories
		 */
		nackless = (ImageView) findViewById(R.id.imgneckless);
		eyewhere = (ImageView) findViewById(R.id.imgeyewere);
		earring = (ImageView) findViewById(R.id.imgearring);
		hat = (ImageView) findViewById(R.id.imghat);
		seek_layout = (LinearLayout) findViewById(R.id.seeklayout);

	}

}
