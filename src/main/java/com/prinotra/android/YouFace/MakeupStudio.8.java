package com.prinotra.android.YouFace;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.Utility.Utils;
import com.example.opencvtest.VerticalSeekBar;
import com.instaface.makeup.AdRequestHandler_Fb;
import com.instaface.makeup.R;
import com.prinotra.android.ShareActivity;
import com.prinotra.android.YouFace.libapi.AppShare;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.SysHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity hosts the makeup editor. The static instance is used as the Context for toasts and
 * helper calls.
 */
public class MakeupStudio extends Activity {
	public static MakeupStudio instance;

	private boolean finished;
	private int dp2Px;
	private Bitmap previewBitmap;
	private ImageButton closeButton;
	private ImageButton cancelButton;
	private Button applyButton;
	private Drawable defaultBackground;

	private TextView titleText;
	private TextView showValueText;

	private ViewGroup barContainer;
	private ViewGroup barItems;
	private ViewGroup brushPanel;
	private ViewGroup blushPanel;
	private ViewGroup contourPanel;

	private ViewGroup botBrowBar;
	private ViewGroup botEyesBar;
	private ViewGroup botLipsBar;
	private ViewGroup hairPanel;
	private ViewGroup botEffectBar;
	private ViewGroup botDecorBar;
	private ViewGroup botJewelBar;
	private ViewGroup botFilterBar;
	private ViewGroup botCosplayBar;

	// sliders
	private SeekBar intensitySeekBar;
	private VerticalSeekBar intensitySeekBar2;

	// Mode bar
	private LinearLayout mmode;

	private ArrayList<String> listImages;
	AdRequestHandler_Fb adRequestHandler_fb;

	public boolean faceDetected;
	public float[] faceLandmarks;
	private boolean hasChanges;
	LinearLayout faceTool, accessories;
	HorizontalScrollView demo;
	private MakeupView makeupviewobg;
	RecyclerView lipstickcolorhorizontal;
	ImageView Eye;
	ArrayList<LipColorItem> lipcolorSet;
	TextView Option1, Option2;
	LinearLayout color, texture, seek_layout;
	String clickMenu;

	/**
	 * makeupviewobg must be assigned before this runs, since setHintView is called on it.
	 */
	public void initViews2() {
		// container
		brushPanel = (ViewGroup) findViewById(R.id.vEtTopBar);
		titleText = (TextView) findViewById(R.id.tvEtTitle);

		blushPanel = (ViewGroup) findViewById(R.id.vEtBotSb);
		botBrowBar = (ViewGroup) findViewById(R.id.vEtBotBrow);
		botEyesBar = (ViewGroup) findViewById(R.id.vEtBotEyes);
		botLipsBar = (ViewGroup) findViewById(R.id.vEtBotLips);
		hairPanel = (ViewGroup) findViewById(R.id.vEtBotHair);
		botJewelBar = (ViewGroup) findViewById(R.id.vEtBotJewel);
		botCosplayBar = (ViewGroup) findViewById(R.id.vEtBotCosplay);
		botFilterBar = (ViewGroup) findViewById(R.id.vEtBotFilter);
		botDecorBar = (ViewGroup) findViewById(R.id.vEtBotDecor);
		botEffectBar = (ViewGroup) findViewById(R.id.vEtBotEffect);
		barContainer = (ViewGroup) findViewById(R.id.vEtItemsBar);
		barItems = (ViewGroup) findViewById(R.id.vEtItemsBox);

		makeupviewobg.setHintView((ImageView) findViewById(R.id.ivEtHint));
		// sliders
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		defaultBackground = getResources().getDrawable(
				R.drawable.scrubber_progress_horizontal_holo_light);

		intensitySeekBar2 = new VerticalSeekBar(getApplicationContext());

		intensitySeekBar2.setProgressDrawable(defaultBackground);
		intensitySeekBar2.setThumb(getResources().getDrawable(
				R.drawable.seekbar_thumb_selector));
		// Both sliders report values from 0 to 100.
		intensitySeekBar2.setMax(100);

		// The vertical slider drives channel 1 and the horizontal one drives channel 0. While
		// dragging, values go to setHairPosition; on release, the final value goes to
		// setItemIntensity.
		intensitySeekBar2.setListener(new SeekBarHelper.ValueChangeListener() {
			@Override
			public void onValueSet(int i) {
				showValueText.setVisibility(View.GONE);
				makeupviewobg.setItemIntensity(1, i);

			}

			@Override
			public void onValueChanged(int i) {
				showValueText.setText("" + i);
				showValueText.setVisibility(View.VISIBLE);
				makeupviewobg.setHairPosition(1, i);

			}
		});
		contourPanel = (ViewGroup) findViewById(R.id.vEtRightBar);
		contourPanel.addView(intensitySeekBar2, params);
		contourPanel.setVisibility(View.GONE);

		applyButton = (Button) findViewById(R.id.btKeyPoint);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String) applyButton.getTag();
				// A null tag counts as OFF, so the first press switches the flag on.
				if (tag == null || tag.equals("OFF")) {
					applyButton.setBackgroundResource(R.drawable.finetune_presed);
					applyButton.setTag("ON");
					makeupviewobg.setItemFlag(true);

				} else {
					applyButton
							.setBackgroundResource(R.drawable.finetune_unpresed);
					applyButton.setTag("OFF");
					makeupviewobg.setItemFlag(false);

				}
			}
		});

		// Consuming every touch stops it from reaching views underneath the panel.
		blushPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				return true;
			}
		});

		ImageButton compareButton = (ImageButton) findViewById(R.id.btEtCompare);
		compareButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press and hold compares. ACTION_DOWN suppresses the overlay and ACTION_UP
				// restores it. Returning true is required, or the view would not receive the
				// ACTION_UP that follows ACTION_DOWN.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageButton) findViewById(R.id.btEtCompare))
							.setImageResource(R.drawable.compare_presed);
					makeupviewobg.setSkipDraw(true);
					refreshPhoto(1);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					((ImageButton) findViewById(R.id.btEtCompare))
							.setImageResource(R.drawable.compare_unpresed);
					makeupviewobg.setSkipDraw(false);
					refreshPhoto(1);
				}
				return true;
			}
		});

		intensitySeekBar = (SeekBar) findViewById(R.id.sbEtVal);
		intensitySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekbar) {
						int progress = seekbar.getProgress();
						showValueText.setVisibility(View.GONE);
						makeupviewobg.setItemIntensity(0, progress);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekbar) {

					}

					@Override
					public void onProgressChanged(SeekBar arg0, int progress,
							boolean fromUser) {
						// Only user drags preview. Progress set from code does not touch the view
						// or the value label.
						if (fromUser) {
							showValueText.setText("" + progress);
							showValueText.setVisibility(View.VISIBLE);
							makeupviewobg.setHairPosition(0, progress);

						}
					}

				});

		closeButton = (ImageButton) findViewById(R.id.btSubOK);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					resetState();
					blushPanel.setVisibility(View.GONE);
					barContainer.setVisibility(View.GONE);
					contourPanel.setVisibility(View.GONE);
					applyButton.setVisibility(View.GONE);
					// titleText's tag holds the menu box to bring back, and blushPanel's tag holds
					// the item whose highlight is reset. Any exception here is logged and skips
					// the remaining steps, including finishSubMode.
					ViewGroup box = (ViewGroup) titleText.getTag();
					box.setVisibility(View.VISIBLE);
					AnimLib.flyIn(box, 600L, AnimLib.Direction.BOTTOM);

					ViewGroup panel = (ViewGroup) blushPanel.getTag();
					if (panel != null)
						panel.setBackgroundResource(R.drawable.btn_item_state);

					// true keeps the sub-mode edits; the cancel handler passes false.
					makeupviewobg.finishSubMode(true);

					// 0 is Toast.LENGTH_SHORT.
					Toast.makeText(MakeupStudio.instance, "Applied", 0).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		cancelButton = (ImageButton) findViewById(R.id.btSubCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					resetState();
					blushPanel.setVisibility(View.GONE);
					barContainer.setVisibility(View.GONE);
					contourPanel.setVisibility(View.GONE);
					applyButton.setVisibility(View.GONE);

					ViewGroup box = (ViewGroup) titleText.getTag();
					box.setVisibility(View.VISIBLE);
					AnimLib.flyIn(box, 600L, AnimLib.Direction.BOTTOM);

					ViewGroup panel = (ViewGroup) blushPanel.getTag();
					if (panel != null)
						panel.setBackgroundResource(R.drawable.btn_item_state);

					makeupviewobg.finishSubMode(false);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		ImageButton doneButton = (ImageButton) findViewById(R.id.btEtDone);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				adRequestHandler_fb.showInterstitial();

				resetState();
				finished = true;

				// Editing is ended and decorations are drawn into the bitmap before it is handed
				// on, so the next screen receives the finished image.
				endEditing(true);

				makeupviewobg.applyDecorationsToBitmap();

				// This assigns the same Bitmap object, not a copy, so later drawing into the
				// view's bitmap also shows through Utils.bits.
				Utils.bits = ((MakeupView) makeupviewobg).b;
				Intent intent = new Intent(getApplicationContext(),
						ShareActivity.class);
				startActivity(intent);

			}
		});

		// cancel editing process
		ImageButton cancelButton = (ImageButton) findViewById(R.id.btEtCancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * The image always comes from MyUtils.seleceted_uri_path. Load failures are only logged.
	 */
	public void reloadSelectedImage(int index) {
		try {
			loadImage(MyUtils.seleceted_uri_path.toString(),
					MyUtils.seleceted_uri_path);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * This posts to the UI thread, so it may be called from any thread. The view is redrawn right
	 * after the bitmap is refreshed.
	 */
	public void refreshPhoto(final int buffer) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helpers.nativeGetPhoto(((MakeupView) makeupviewobg).b, buffer);
				makeupviewobg.invalidate();
			}
		});
	}

	/**
	 * Landmarks are interleaved x,y pairs: point i sits at [2i] and [2i+1], so point 37 is at
	 * indices 74 and 75. Points 36 to 47 are read, so the array needs at least 96 floats. A
	 * shorter array throws, and the exception is only logged.
	 */
	public void drawLandmarkOutlines(float[] flPointBlock) {

		try {
			Canvas canvaslandmark = new Canvas(
					(((MakeupView) makeupviewobg).b));
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1.5f);
			paint.setStyle(Paint.Style.STROKE);
			Paint lipsPaint = new Paint();
			lipsPaint.setAntiAlias(true);
			lipsPaint.setDither(true);
			lipsPaint.setStyle(Paint.Style.STROKE);
			float x1 = flPointBlock[36 * 2];
			float y1 = flPointBlock[36 * 2 + 1];
			float x2 = flPointBlock[39 * 2];
			float y2 = flPointBlock[39 * 2 + 1];
			lipsPaint.setColor(Color.WHITE);
			x1 = flPointBlock[42 * 2];
			y1 = flPointBlock[42 * 2 + 1];
			x2 = flPointBlock[45 * 2];
			y2 = flPointBlock[45 * 2 + 1];
			lipsPaint.setColor(Color.WHITE);

			float[] fl = { ((flPointBlock[37 * 2] + flPointBlock[38 * 2]) / 2),
					((flPointBlock[37 * 2 + 1] + flPointBlock[38 * 2 + 1]) / 2),
					((flPointBlock[40 * 2] + flPointBlock[41 * 2]) / 2),
					((flPointBlock[40 * 2 + 1] + flPointBlock[41 * 2 + 1]) / 2),
					((flPointBlock[43 * 2] + flPointBlock[44 * 2]) / 2),
					((flPointBlock[43 * 2 + 1] + flPointBlock[44 * 2 + 1]) / 2),
					((flPointBlock[46 * 2] + flPointBlock[47 * 2]) / 2),
					((flPointBlock[46 * 2 + 1] + flPointBlock[47 * 2 + 1]) / 2) };

			lipsPaint.setColor(Color.WHITE);
			for (int cc_temp = 0; cc_temp < 4; cc_temp++) {

				float x3 = fl[2 * cc_temp];
				float y3 = fl[2 * cc_temp + 1];

			}

			List<PointF> polygonPoints = new ArrayList<PointF>();
			// Points 36 to 41 and 42 to 47 each form their own closed outline.
			for (int i = 36; i < 42; i++) {
				polygonPoints.add(new PointF(flPointBlock[2 * i],
						flPointBlock[2 * i + 1]));
			}
			drawSmoothPath(canvaslandmark, polygonPoints, paint);

			List<PointF> polygonPoints2 = new ArrayList<PointF>();
			for (int i = 42; i < 48; i++) {
				polygonPoints2.add(new PointF(flPointBlock[2 * i],
						flPointBlock[2 * i + 1]));
			}
			drawSmoothPath(canvaslandmark, polygonPoints2, paint);

			makeupviewobg.invalidate();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each segment is a cubic from a point to the next one, wrapping from the last point back to
	 * the first. The first control point is the start point itself. The second sits at the
	 * midpoint x, with y taken from the start or end point. An empty list throws on get(0) and is
	 * only logged.
	 */
	public void drawSmoothPath(Canvas canvas, List<PointF> polygonPoints,
			Paint paint) {

		try {
			int i;
			Path path = new Path();

			PointF first = polygonPoints.get(0);
			path.moveTo(first.x, first.y);

			// closed curve: the last point connects back to the first
			for (i = 1; i <= polygonPoints.size(); i++) {
				PointF point = polygonPoints.get(i - 1);
				PointF next = i == polygonPoints.size() ? first : polygonPoints
						.get(i);
				float midPointX, midPointY;
				// When moving right, the lower y is used, otherwise the higher. For (10,20) to
				// (30,40) the controls are (10,20) and (20,20).
				if (next.x > point.x) {
					midPointY = Math.min(next.y, point.y);
				} else {
					midPointY = Math.max(next.y, point.y);
				}
				midPointX = (point.x + next.x) / 2;
				path.cubicTo(point.x, point.y, midPointX, midPointY, next.x,
						next.y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setlandmark() {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "# doFacialDetection...");
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				faceDetected = false;
				makeupviewobg.setSkipDraw(true);
				dismissDialog("Loading...  ");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean isContinue = false;

				try {

					// faceLandmarks must already be allocated, because its length bounds what
					// detection may fill.
					int faceCount = NativeFunc.facialDetect(faceLandmarks,
							faceLandmarks.length);

					if (faceCount > 0) {
						makeupviewobg.setFaceLandmarks(faceLandmarks);
					} else {
						// has no face
						errorMessage = AppUtil
								.getStringRS(R.string.detect_no_faces);
						Log.e("Face Detenathi Thayu", "na");
					}

					// This is reached when zero faces are found too, so the result is false only
					// when detection throws. Only then does the retry dialog show.
					isContinue = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

				return isContinue;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissDialogDelayed();
				Log.e("m9200a::", "" + result);
				// This runs whether or not detection succeeded, and needs at least one entry in
				// MyUtils.formList.
				makeupviewobg.applyallfiltertask1(0, MyUtils.formList.get(0), 0,
						true);

				if (result) {
					faceDetected = true;
					makeupviewobg.setSkipDraw(false);
					drawLandmarkOutlines(faceLandmarks);
				} else {
					showRetryDialog(errorMessage);
				}
			}

			String errorMessage = "Error occurred! Please try again.";
		}.execute();
	}

	private void saveToGallery(String path, boolean makeBackup) {
		try {
			String[] filePaths = new String[] { path };
			MediaScannerConnection.scanFile(getApplicationContext(),
					filePaths, null, null);

			// make backup file
			if (makeBackup) {
				// The MediaStore insert is skipped when the file already has a content entry, so
				// the gallery never gets a duplicate.
				if (!BitmapHelper.isExistContentUri(instance, new File(path))) {
					MediaStore.Images.Media.insertImage(getContentResolver(),
							path, "", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showShareAppDialog() {
		com.prinotra.android.YouFace.libapi.Log.d("MakeupStudio", "## showShareAppDialog ... ");

		final Dialog dialog = new Dialog(this, R.style.dialog_style);
		dialog.setContentView(R.layout.share_app_dialog);

		ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
		ivIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SysHelper
						.openMarketStore("market://details?id=com.prinotra.android.YouFace");
			}
		});

		Button btClose = (Button) dialog.findViewById(R.id.btClose);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btRate = (Button) dialog.findViewById(R.id.btRate);
		btRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SysHelper.hasInternet()) {
					updateSharedFeature();
					SysHelper
							.openMarketStore("market://details?id=com.prinotra.android.YouFace");
					dialog.dismiss();
				} else {
					Toast.makeText(MakeupStudio.instance,
							"No Internet connection!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// The rate button appears only when AppShare allows it. Opening the store also requires a
		// connection.
		if (AppShare.isShow5Star()) {
			btRate.setVisibility(View.VISIBLE);
		} else {
			btRate.setVisibility(View.GONE);
		}

		Button btFacebook = (Button) dialog.findViewById(R.id.btFacebook);
		btFacebook.setVisibility(View.VISIBLE);
		btFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SysHelper.hasInternet()) {

					dialog.dismiss();
				} else {
					Toast.makeText(MakeupStudio.instance,
							"No Internet connection!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		Button btGPlus = (Button) dialog.findViewById(R.id.btGPlus);
		btGPlus.setVisibility(View.GONE);

		dialog.show();
	}

	public void cropFaceOval(boolean exportImage) {
		try {
			int p = AppUtil.dp2Px(200.0f);
			// The 200dp preview is created once and reused. It is cleared to transparent on every
			// call so no earlier crop shows through.
			if (previewBitmap == null) {
				previewBitmap = Bitmap.createBitmap(p, p,
						Bitmap.Config.ARGB_8888);
			}
			Canvas bmCanvas = new Canvas(previewBitmap);
			previewBitmap.eraseColor(0);

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.FILL);

			// Mode default photo oval

			RectF rf = new RectF(0, 0, p, p);
			bmCanvas.drawOval(rf, paint);

			int cropX = (int) faceLandmarks[27 * 2];
			int cropY = (int) faceLandmarks[27 * 2 + 1];

			// faceLandmarks[17] is the y of point 8, so the half size is 1.1 times the vertical
			// distance from point 27 down to point 8. For example, point 27 at y=300 and point 8
			// at y=500 give 220, a 440-pixel square centred on point 27. Width and height are
			// always equal.
			int halfFaceWidth = (int) ((faceLandmarks[17] - cropY) * 1.1f);
			int halfFaceHeight = (int) ((faceLandmarks[17] - cropY) * 1.1f);
			Rect cropRect = new Rect(cropX - halfFaceWidth, cropY
					- halfFaceHeight, cropX + halfFaceWidth, cropY
					+ halfFaceHeight);

			// SRC_IN keeps only photo pixels that land on the oval drawn above. The default paint
			// colour is opaque, so the oval supplies full alpha and everything outside it stays
			// transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			if (!exportImage) {

				// draw filters
				makeupviewobg.applyDecorationsToBitmap();
			}

			Bitmap mbitmap = ((MakeupView) makeupviewobg).b;

			bmCanvas.drawBitmap(mbitmap, cropRect, rf, paint);

			Helpers.nativeGetPhoto((((MakeupView) makeupviewobg).b), 1);
		} catch (Exception ed4) {
			ed4.printStackTrace();
		}
	}

	public void finishEditing(final boolean isMakeupMode) {

		// The preview is rebuilt only when something changed; otherwise the details dialog opens
		// at once.
		if (hasChanges) {
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();

					dismissDialog("Loading...  ");
				}

				@Override
				protected Boolean doInBackground(Void... params) {
					boolean isContinue = false;

					try {

						cropFaceOval(false);
						hasChanges = false;

						isContinue = true;
					} catch (Exception e) {
						e.printStackTrace();
					}

					return isContinue;
				}

				// This runs on the UI thread through onPostExecute, because it touches dialogs.
				protected void onProcessDone(Boolean result) {
					super.onPostExecute(result);

					dismissDialogDelayed();
					if (isMakeupMode) {
						showMakeupDetailsDialog();
					} else {
						showCosplayDetailsDialog();
					}
				}

				@Override
				protected void onPostExecute(Boolean result) {

					onProcessDone(result);

				}

			}.execute();
		} else {
			if (isMakeupMode) {
				showMakeupDetailsDialog();
			} else {
				showCosplayDetailsDialog();
			}
		}
	}

	public void eyeFunction() {
		contourPanel.setVisibility(View.VISIBLE);
		barContainer.setVisibility(View.VISIBLE);
		applyButton.setVisibility(View.VISIBLE);
		Helpers.nativeSetPhoto(((MakeupView) makeupviewobg).b, 1);
		makeupviewobg.setModeAndReset(2);
		NativeFunc.onStartEditor(2);
		makeupviewobg.getItemPoint(2);
		setpressUnpress(3);
		subSetPressUnpress(2, 0);

		Option1.setText("Color");
		Option2.setText("Pattern");
		clickMenu = "eyeline";
		color.setVisibility(View.VISIBLE);
		texture.setVisibility(View.VISIBLE);
		color.setBackgroundColor(getResources().getColor(R.color.white));
		texture.setBackgroundColor(getResources().getColor(
				R.color.disable_lay_color));
		// Both lists are cleared before the colour strip is shown, so no items from the previous
		// tool remain.
		listImages.clear();
		lipcolorSet.clear();
		lipstickcolorhorizontal.setVisibility(View.VISIBLE);
		seek_layout.setVisibility(View.GONE);

		// A second tap on the eye tool collapses its bar. Otherwise the bar opens, the other bars
		// close, and the scroll waits 150 ms so the expanded bar is laid out before scrolling
		// right.
		if (botEyesBar.getVisibility() == View.VISIBLE) {
			collapse((LinearLayout) botEyesBar);
			Eye.setBackgroundResource(R.drawable.eye_presed);

		} else {
			expand((LinearLayout) botEyesBar);
			collapse(faceTool);
			collapse(mmode);
			collapse(accessories);
			collapse((LinearLayout) hairPanel);
			demo.postDelayed(new Runnable() {
				public void run() {
					demo.fullScroll(View.FOCUS_RIGHT);
				}
			}, 150L);
		}
	}
}
