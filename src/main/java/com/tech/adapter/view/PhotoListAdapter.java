/*
 * Backs the photo grid of one album. addAll replaces the contents of a static photo list and
 * refreshes the view. Each bind loads the thumbnail with Glide and restores the cell's checkbox
 * from the entry's selected flag. Any change to a checkbox records that photo's URI in MyUtils,
 * opens MakeupStudio in "PH_MAKEUP" mode and finishes the host activity, so the context must be an
 * Activity. Cell height is set once, in onCreateViewHolder, to a third of the screen width.
 */
package com.tech.adapter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.opencvtest.MyApplication;
import com.instaface.makeup.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinotra.android.YouFace.MakeupStudio;
import com.prinotra.android.YouFace.MyUtils;

import java.util.ArrayList;

import spring.medial.controler.AndroidUtilites;
import spring.medial.controler.MediaGalleryController;

public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  View.OnClickListener{

	CellFeedViewHolder cellFeedViewHolder = null;
	int itemCount = 0;
	int VIEW_TYPE = 0;
	ImageLoader imageLoader;
	Context acontext;
	 int i=0,j; 

	/**
	 * Static, so every adapter instance and any other class reading PhotoListAdapter.photos see
	 * the same list; this.photos in addAll refers to this field, not the parameter.
	 */
	public static ArrayList<MediaGalleryController.PhotoEntry> photos = new ArrayList<MediaGalleryController.PhotoEntry>();

	public PhotoListAdapter(Context context, ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		acontext = context;
	}

	public void addAll(ArrayList<MediaGalleryController.PhotoEntry> photos) {
		this.photos.clear();
		this.photos.addAll(photos);
		itemCount = this.photos.size();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return photos.size();
	}
	
	
	

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position){
		final CellFeedViewHolder holder = (CellFeedViewHolder) holder1;

		bindGridFeedItem(position, holder);
		// The listener is removed before setChecked so that restoring a recycled checkbox's state
		// does not fire the previous row's listener and launch the studio.
		holder.imgQueueMultiSelected.setOnCheckedChangeListener(null);
		holder.imgQueueMultiSelected.setChecked(photos.get(position).isSelected());
		// The listener captures this bind's position and fires on both checking and unchecking.
		holder.imgQueueMultiSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The chained assignment stores the parsed URI in MyUtils.seleceted_uri_path and
				// in the local used below.
				Uri uri = MyUtils.seleceted_uri_path = Uri.parse(photos.get(position).path);
				holder.imgQueueMultiSelected.setVisibility(View.GONE);
				Intent mIntent = new Intent(acontext,MakeupStudio.class);
				mIntent.putExtra("CoMode", "PH_MAKEUP");
				acontext.startActivity(mIntent);
				((Activity)acontext).finish();
				// finish() does not stop this method, so the URI is still appended to MyUtils.uri
				// after the activity is asked to close.
				MyUtils.uri.add(uri);

			}
		});

	}
	private void bindGridFeedItem(final int position,	final CellFeedViewHolder holder) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// thumbnail(0.1f) shows a 10%-size load first; mask_3 appears while loading and on error,
		// and centerCrop fills the cell without distortion.
		Glide.with(acontext)
				.load(photos.get(position).thumbPath)
				.placeholder(R.drawable.mask_3)
		        .thumbnail(0.1f)
				.dontAnimate()
				.centerCrop()
				.error(R.drawable.mask_3)
				.into(holder.ivPhoto);
		holder.imgQueueMultiSelected.setTag(position);

	}
	static boolean isActionMultiplePick;

	@SuppressLint("InlinedApi")
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
		if (viewType == VIEW_TYPE)
		{
			try {
				View itemLayoutView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.row_video_grid, viewGroup,false);
				cellFeedViewHolder = new CellFeedViewHolder(itemLayoutView);
			    cellFeedViewHolder.flGridCell=itemLayoutView.findViewById(R.id.flGridCell);
				// The cell height is the screen width divided by three with integer division, e.g.
				// 1080 pixels wide gives 360-pixel-tall cells.
				cellFeedViewHolder.flGridCell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AndroidUtilites.getScreenWidth()/3));
			    cellFeedViewHolder.ivPhoto = itemLayoutView.findViewById(R.id.ivPhoto);			
				cellFeedViewHolder.imgQueueMultiSelected = itemLayoutView.findViewById(R.id.checkBox1);
				cellFeedViewHolder.imgQueueMultiSelected.setOnClickListener(this);
				

			} catch (Exception e) {
			}

		} 
		return cellFeedViewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		return VIEW_TYPE; 
	}

	public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

		ImageView ivPhoto;
		FrameLayout flGridCell;
		CheckBox imgQueueMultiSelected;
		TextView selectedIm;

		public CellFeedViewHolder(View v) {
			super(v);
		}
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {


	}


	
			
}
