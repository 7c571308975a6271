/*
 * Shows the photos of one album in a three-column grid, along with the album's name, its picture
 * count, a round cover image and a selection count. It reads all of this from static state filled
 * elsewhere: MediaGalleryController.photoAlbums, indexed by MyUtils.albumPosition, and the MyUtils
 * fields bucketName, allPhotosCount, totalimg, imgPath and selected. The shared ImageLoader is
 * configured first and then handed to the PhotoListAdapter that draws the grid. Pressing back
 * opens DisplayPhotoActivity and closes this screen.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.opencvtest.MyApplication;
import com.instaface.makeup.AdRequestHandler_Fb;
import com.instaface.makeup.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tech.adapter.view.CircularImageView;
import com.tech.adapter.view.PhotoListAdapter;

import spring.medial.controler.MediaGalleryController;

public class FolderImageActivity extends Activity {


	TextView Buckname;
	TextView TotalaImg;
	/**
	 * Public and static, so code outside this activity can reach the selection-count view once
	 * onCreate has assigned it.
	 */
	public static TextView selectedIm;

	TextView titleView;
	Context t;
	RecyclerView image;
	PhotoListAdapter listAdapter;

	ImageView grid;
	ImageLoader imageLoader;
	CircularImageView coverPho;

	ImageView backImageF;



	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_image);

		// The banner is requested before the try block, so it is still requested if the view setup
		// below fails.
		AdRequestHandler_Fb adRequestHandler_fb = new AdRequestHandler_Fb(FolderImageActivity.this);
		adRequestHandler_fb.bannerad(FolderImageActivity.this);

		// Any exception in this block, such as a missing font asset or a bad album index, is
		// printed and then dropped, and every view after the failing step stays unset.
		try{
			titleView = (TextView) findViewById(R.id.textView1);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"AvenirLTStd-Medium.otf");
			titleView.setTypeface(tf);
			// This must run before the adapter is built, because it assigns the imageLoader field
			// that the adapter receives.
			initImageLoader();

			image = (RecyclerView) findViewById(R.id.recycler_album);
			coverPho=(CircularImageView)findViewById(R.id.cover);


			backImageF=(ImageView)findViewById(R.id.backImageF);
			backImageF.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});


			// The span count of 3 sets three photos per row.
			GridLayoutManager lLayout = new GridLayoutManager(MyApplication.getContext(), 3);
			image.setLayoutManager(lLayout);
			listAdapter=new PhotoListAdapter(FolderImageActivity.this,imageLoader);
			image.setAdapter(listAdapter);

			// The album shown is chosen by MyUtils.albumPosition, which must already index a valid entry
			// of photoAlbums; otherwise the exception is swallowed by the catch below and
			// the rest of the screen stays unfilled.
			listAdapter.addAll(MediaGalleryController.photoAlbums.get(MyUtils.albumPosition).photos);


			TotalaImg=(TextView)findViewById(R.id.totalImg);
			selectedIm=(TextView)findViewById(R.id.selectimg);
			Buckname=(TextView)findViewById(R.id.backFolder);
			Buckname.setText(MyUtils.bucketName);

			// The "All Photos" bucket takes its count from MyUtils.allPhotosCount; every other bucket uses
			// MyUtils.totalimg.
			if("All Photos".equals(Buckname.getText().toString()))
				TotalaImg.setText(MyUtils.allPhotosCount+" Picture(s)");
			else
				TotalaImg.setText(MyUtils.totalimg + " Picture(s)");

			// MyUtils.imgPath must be non-null, because Uri.parse throws on null, and that
			// exception lands in the catch.
			String file = Uri.parse(MyUtils.imgPath).toString();

			// These per-call options replace the defaults for the cover: a transparent placeholder
			// while it loads and rotation taken from the EXIF data.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(android.R.color.transparent)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// getInstance is static, so calling it through the field returns the same singleton
			// that initImageLoader configured.
			imageLoader.getInstance().displayImage(file, coverPho, options,
					new SimpleImageLoadingListener());

			selectedIm.setText(""+MyUtils.selected);
		}catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Sets the singleton's defaults for the grid: memory and disk caching, RGB_565 bitmaps and a
	 * 400 ms fade-in, with a weak-reference memory cache.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public void onBackPressed() {
		// Back goes to DisplayPhotoActivity instead of returning to the previous screen, and
		// finish() removes this one from the stack.
		Intent i = new Intent(getApplicationContext(), DisplayPhotoActivity.class);
		startActivity(i);
		finish();
	}

}
