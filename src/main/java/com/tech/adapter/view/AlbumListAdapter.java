/*
 * Backs the album list in DisplayPhotoActivity. addAll replaces the adapter's album list and
 * refreshes the view. Each bind loads the cover thumbnail through the supplied ImageLoader, runs a
 * MediaStore query for the bucket's image count, saves that count on the entry and shows it, and
 * tags the row with its position. A row click reads that tag back and passes the album's position,
 * name, count and cover path to the hosting DisplayPhotoActivity, so the context given to the
 * constructor must be that activity.
 */
package com.tech.adapter.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.opencvtest.MyApplication;
import com.instaface.makeup.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.prinotra.android.YouFace.DisplayPhotoActivity;
import com.prinotra.android.YouFace.MyUtils;

import java.util.ArrayList;

import spring.medial.controler.MediaGalleryController;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

	/**
	 * Holds the holder most recently created; onCreateViewHolder returns this field, so if
	 * inflation throws, the exception is swallowed and the previous holder (null on the first
	 * call) is returned.
	 */
	CellFeedViewHolder cellFeedViewHolder = null;
	int itemCount = 0;
	/**
	 * The only view type; getItemViewType always returns it, so the check in onCreateViewHolder
	 * always passes.
	 */
	int VIEW_TYPE = 0;
	ImageLoader imageLoader;
	Context acontext;
	int i;
	
	
	/**
	 * addAll copies the entries into this list, but the entries themselves are shared with the
	 * caller, so setPhotoCount in bindGridFeedItem changes the caller's objects too.
	 */
	private ArrayList<MediaGalleryController.AlbumEntry> photoAlbums = new ArrayList<MediaGalleryController.AlbumEntry>();

	public AlbumListAdapter(Context context, ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		acontext = context;
	}

	public void addAll(ArrayList<MediaGalleryController.AlbumEntry> photoAlbums) {
		this.photoAlbums.clear();
		this.photoAlbums.addAll(photoAlbums);
		itemCount = this.photoAlbums.size();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return photoAlbums.size();
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position){
	
		bindGridFeedItem(position, (CellFeedViewHolder) holder1);
		
		
	}
	private void bindGridFeedItem(final int position,	final CellFeedViewHolder holder) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(android.R.color.transparent)
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The options downsample by powers of two and decode as RGB_565 (2 bytes per pixel instead
		// of 4), and cache the result both in memory and on disc.
		imageLoader.displayImage(photoAlbums.get(position).coverPhoto.thumbPath,holder.ivPhoto,options);
		// A ContentResolver query runs each time a row is bound; the count is stored on the entry
		// so onClick can report it without querying again.
		int sizes=photoCountByAlbum(photoAlbums.get(position).bucketName);
		photoAlbums.get(position).setPhotoCount(sizes);
		holder.tvBucketName.setText(""+photoAlbums.get(position).bucketName);
		// The tag is the only link from a clicked row back to its album entry, so it must be reset
		// on every bind as holders are recycled.
		holder.ll_album.setTag(position);
		holder.numberOfimage.setText(""+sizes);
		if(photoAlbums.get(position).bucketName=="All Photos"){
			
			// The "All Photos" row shows the total held in MyUtils.allPhotosCount instead of a per-bucket
			// count.
			holder.numberOfimage.setText(""+ MyUtils.allPhotosCount);
		}
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
		if (viewType == VIEW_TYPE)
		{
			try {
				View itemLayoutView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_album_list, viewGroup, false);
				cellFeedViewHolder = new CellFeedViewHolder(itemLayoutView);
			    cellFeedViewHolder.ivPhoto = itemLayoutView.findViewById(R.id.iv_coverphoto);
				cellFeedViewHolder.tvBucketName=itemLayoutView.findViewById(R.id.tv_bucketname);
				cellFeedViewHolder.numberOfimage=itemLayoutView.findViewById(R.id.tv_imae);
				cellFeedViewHolder.ll_album=itemLayoutView.findViewById(R.id.linear);
				// The adapter is the shared click listener for every row; rows are told apart by
				// the tag, not by the listener.
				cellFeedViewHolder.ll_album.setOnClickListener(this);
			} catch (Exception e) {
			}

		} 
		return cellFeedViewHolder;
	}

	@Override
	public int getItemViewType(int position) {
		return VIEW_TYPE; 
	}
	

	/**
	 * The view fields are filled in onCreateViewHolder rather than in this constructor.
	 */
	public static class CellFeedViewHolder extends RecyclerView.ViewHolder  {

				ImageView ivPhoto;
				TextView tvBucketName,numberOfimage;
				LinearLayout ll_album;

		public CellFeedViewHolder(View v) {
			super(v);
           	
		}

	}



	/**
	 * Casting acontext throws ClassCastException if the adapter was built with a context other
	 * than DisplayPhotoActivity; the tag, an Integer, is turned into an int through its string
	 * form.
	 */
	@Override
	public void onClick(View v) {
		
		
		// The tag is the adapter position stored in bindGridFeedItem. It indexes photoAlbums
		// for the name, count and cover path.
		if(v.getId()==R.id.linear){
			((DisplayPhotoActivity) acontext).selectAlbumData(Integer.parseInt(""+ v.getTag()),photoAlbums.get(Integer.parseInt(""+v.getTag())).bucketName,photoAlbums.get(Integer.parseInt(""+v.getTag())).getPhotoCount(),photoAlbums.get(Integer.parseInt(""+ v.getTag())).coverPhoto.thumbPath);
		}
		
	}
	
	/**
	 * Counts external images whose BUCKET_DISPLAY_NAME equals bucketName exactly. It returns 0 for an
	 * empty bucket or on any exception.
	 */
	private int photoCountByAlbum(String bucketName) {
        try {
            // The bucket name is bound through the selection-argument placeholder, so names with
            // quotes do not break the SQL.
            String conditions = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";

         	// The sort order and full projection do not affect the count; a null cursor makes
         	// getCount throw, and the catch then yields 0.
         	Cursor cursor = acontext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,conditions, new String[]{bucketName},MediaStore.Images.Media.DATE_TAKEN+" DESC");
            
			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
               return count;

			}else{
				
				return 0;
				
			}
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Reached only after the catch block runs.
		return 0;

    }
			
}
