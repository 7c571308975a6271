/*
 * Lists the albums from MediaGalleryController.photoAlbums in a one-column grid, with a banner ad
 * and a back button. onCreate sets up the image loader before building the list, because the
 * adapter receives it. selectAlbumData hands the chosen album to FolderImageActivity through
 * static MyUtils fields and closes this screen.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.opencvtest.MyApplication;
import com.instaface.makeup.AdRequestHandler_Fb;
import com.instaface.makeup.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tech.adapter.view.AlbumListAdapter;

import spring.medial.controler.MediaGalleryController;

/**
 * Album list screen.
 */
public class DisplayPhotoActivity extends Activity {

    ImageView backImage;
    TextView titleView;
    ImageLoader imageLoader;
    static int i;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_displayphoto);
        AdRequestHandler_Fb loadAd= new AdRequestHandler_Fb(DisplayPhotoActivity.this);
        loadAd.bannerad(DisplayPhotoActivity.this);
        backImage=(ImageView)findViewById(R.id.backImage);
        titleView=(TextView)findViewById(R.id.textView1);
        Typeface tf =Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        titleView.setTypeface(tf);
        // Must run before initRecyclerViewAlbum, which passes imageLoader to the adapter.
        initImageLoader();
        initRecyclerViewAlbum();
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DisplayPhotoActivity.this.onBackPressed();

            }
        });
    }

    private void initRecyclerViewAlbum() {
        GridRecyclerView grid = (GridRecyclerView) findViewById(R.id.recycler_album);
        grid.setVisibility(View.VISIBLE);
        // A span count of 1 gives a single column.
        grid.setLayoutManager(new GridLayoutManager(MyApplication.getContext(), 1));

        AlbumListAdapter adapter = new AlbumListAdapter(this,imageLoader);
        grid.setAdapter(adapter);

        adapter.addAll(MediaGalleryController.photoAlbums);
    }

    /**
     * Stores position, folder name, image count and path in static MyUtils fields instead of
     * intent extras, then finishes this activity after starting the next.
     */
    public void selectAlbumData(int position,String folder_name,int number,String path) {
        Intent intent= new Intent(DisplayPhotoActivity.this,FolderImageActivity.class);
        MyUtils.albumPosition=position;
        MyUtils.bucketName=folder_name;
        MyUtils.totalimg=number;
        MyUtils.imgPath=path;
        startActivity(intent);
        finish();
    }

    private void initImageLoader() {
        // Images are cached in memory and on disk, decoded as RGB_565 and faded in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();


        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without returning a result.
        finish();
    }

}
