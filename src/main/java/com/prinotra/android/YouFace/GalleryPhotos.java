/*
 * Shows the image files in AppMain.appFolder as a grid of thumbnails. The file list is loaded on a
 * background AsyncTask into the static photos list, and only after that finishes is a
 * GalleryAdapter built to read from it, so the grid never binds during a load. Tapping a cell
 * opens ImageViewer; a long press opens a share menu placed at that cell. From the menu the user
 * can view the photo, share it, or delete it after a confirmation dialog, which removes the file,
 * the list entry and the media-store record. The static instance field, set in onCreate, serves as
 * the Context for the dialogs, toasts and callbacks.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.instaface.makeup.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.TimedItem;
import com.prinotra.android.YouFace.libapi.Log;
import com.prinotra.android.YouFace.libapi.SysHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryPhotos extends Activity {

    public static String TAG = "GalleryPhotos";
    /**
     * Assigned in onCreate and not cleared in this class; the viewer intent, the dialogs, the
     * toasts and the media-scan callback all use it as their Context.
     */
    public static GalleryPhotos instance = null;
    /**
     * Shared static list whose item keys are file paths; loadGalleryPhotos replaces it wholesale,
     * and the adapter, listeners and dialogs all index into it by grid position.
     */
    public static List<TimedItem> photos = new ArrayList<TimedItem>();
    public GalleryAdapter adapter = null;
    public GridView gridView;
    /**
     * Computed once in onCreate and applied as the layout size of every grid cell.
     */
    public int thumbHeight, thumbWidth;
    /**
     * Null whenever no progress dialog is up; hideProgress restores this.
     */
    private ProgressDialog progressDialog = null;
    private Dialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_photos);
        instance = this;
        // The loader must be initialized before the adapter calls displayImage, so this step comes
        // before the layout and the load.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // Three columns share the screen width less 60 dp, and cells are 4:3 portrait: with a 1080
        // px screen and dp2Px(60) returning 180, the width is (1080-180)/3 = 300 and the height is
        // 300*4/3 = 400.
        thumbWidth = (AppMain.screenWidth-AppUtil.dp2Px(60.0F)) / 3;
        thumbHeight = thumbWidth * 4 / 3;
        // The layout comes first so that gridView exists by the time the load's onPostExecute sets
        // the adapter on it.
        initLayout();
        loadGalleryPhotos();
    }

    private void initLayout() {
        Log.d(TAG, "## initLayout... ");
        ViewGroup vBack = (ViewGroup) findViewById(R.id.vBack);
        vBack.setOnClickListener(new BackClickListener(this));
        Button btClose = (Button) findViewById(R.id.btClose);
        btClose.setOnClickListener(new CloseClickListener(this));
        gridView = (GridView) findViewById(R.id.gridGallery);
        gridView.setFastScrollEnabled(true);
        gridView.setOnItemClickListener(new ItemClickListener(this));
        // Returning true consumes the long press, so the ordinary item click does not also open
        // the viewer.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                showShareMenu(view, position);
                return true;
            }
        });
    }

    /**
     * The position is sent as a String extra, not an int, so the receiver must read it as a
     * string. Any failure to start the viewer is silently dropped.
     */
    public void openViewer(int pos, String filePath) {
        try {
            Intent intent = new Intent(instance, ImageViewer.class);
            intent.putExtra("Mode", "Gallery");
            intent.putExtra("Position", String.valueOf(pos));
            intent.putExtra("PhotoFile", filePath);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "### onStart().....");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "### onPause().....");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "### onResume().....");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back simply finishes this activity; returning true stops the default handling from
        // running as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Each listener keeps an explicit owner reference. This one looks up the tapped path in the
     * static list, and a position out of range is swallowed by the catch.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        final GalleryPhotos owner;

        ItemClickListener(GalleryPhotos owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
            try {
                owner.openViewer(position, photos.get(position).getKey());
            } catch (Exception e) {
            }
        }
    }

    /**
     * The close button and the back area (BackClickListener below) both just finish the activity.
     */
    class CloseClickListener implements View.OnClickListener {
        final GalleryPhotos owner;

        CloseClickListener(GalleryPhotos owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.finish();
        }
    }

    class BackClickListener implements View.OnClickListener {
        final GalleryPhotos owner;

        BackClickListener(GalleryPhotos owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.finish();
        }
    }

    public void loadGalleryPhotos() {
        Log.d(TAG, "## loadGalleryPhotos().....");

        // onPreExecute and onPostExecute run on the UI thread around doInBackground, so the
        // spinner stays up for exactly as long as the scan runs.
        AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                showProgress("Loading...   ");
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                System.gc();
                // Replaces the shared list from the worker thread. No adapter is attached by this
                // task until onPostExecute, so the grid does not read the list while it is being
                // swapped.
                photos = AppUtil.getPicFiles(AppMain.appFolder);
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap value) {
                hideProgress();
                // A fresh adapter is built on every load; instance and GalleryPhotos.this are the
                // same activity once onCreate has run.
                adapter = new GalleryAdapter(GalleryPhotos.this, instance);
                gridView.setAdapter(adapter);
            }
        };
        // The string argument is ignored by doInBackground.
        task.execute("");
    }

    /**
     * Holds one cell's child views; getView stores it as the cell's tag so a recycled cell skips
     * the findViewById calls.
     */
    public class ViewHolder {
        ImageView photoView;
        ImageView boxView;
        ProgressBar progressBar;
        final GalleryPhotos owner;

        public ViewHolder(GalleryPhotos owner) {
            this.owner = owner;
        }
    }

    public class GalleryAdapter extends BaseAdapter {
        final GalleryPhotos owner;
        private Context context;
        private LayoutInflater inflater;
        /**
         * When true, every bound cell shows its selection box; it is false unless some caller sets
         * it.
         */
        public boolean selectionMode = false;
        private DisplayImageOptions imageOptions;

        /**
         * The item is the file path string, not a TimedItem.
         */
        public Object getItem(int i) {
            return getPath(i);
        }

        public int getCount() {
            return photos.size();
        }

        public String getPath(int i) {
            return photos.get(i).getKey();
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Caching in memory only, with RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888,
         * halves thumbnail memory, and nothing is written to disk.
         */
        public GalleryAdapter(GalleryPhotos owner, Context pContext) {
            this.owner = owner;
            context = pContext;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder finalHolder;
            // A new cell is inflated and sized only when no recycled view is offered; otherwise
            // the holder saved in its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_item_shadow, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(owner.thumbWidth, owner.thumbHeight));
                finalHolder = new ViewHolder(owner);
                finalHolder.photoView = (ImageView) convertView.findViewById(R.id.ivPhoto);
                finalHolder.boxView = (ImageView) convertView.findViewById(R.id.ivBox);
                finalHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.prgBar);
                convertView.setTag(finalHolder);
            } else {
                finalHolder = (ViewHolder) convertView.getTag();
            }
            // Tags the image view with the position it is now bound to.
            finalHolder.photoView.setTag(position);
            if (selectionMode) {
                finalHolder.boxView.setVisibility(View.VISIBLE);
            } else {
                finalHolder.boxView.setVisibility(View.GONE);
            }
            // When a cell is bound, the spinner returns and the old image is cleared so a stale
            // photo is not shown; a cancelled load leaves the cell to the load that replaced it.
            finalHolder.progressBar.setVisibility(View.VISIBLE);
            finalHolder.photoView.setImageDrawable(null);
            ImageLoader.getInstance().displayImage("file://" + photos.get(position).getKey(), finalHolder.photoView, imageOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    finalHolder.progressBar.setVisibility(View.GONE);
                }
            });
            return convertView;
        }
    }

    /**
     * On API 14 and later the path is scanned, and the content URI the scan reports is deleted
     * from the media store; a null URI means there is nothing to delete. Older versions broadcast
     * MEDIA_MOUNTED for the file instead. All exceptions are dropped.
     */
    public void removeMediaEntry(final String path) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                MediaScannerConnection.scanFile(instance,
                        new String[]{path}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        if (uri != null) {
                            instance.getContentResolver().delete(uri, null, null);
                        }
                    }
                });
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a confirmation dialog for deleting the photo at the given position.
     */
    public void showDeleteDialog(final int position) {
        Log.d(TAG, "## showDeleteDialog().....");
        final Dialog dialog = new Dialog(instance, R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.tvTitle);
        textView.setText(" Delete photo?");
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText("Are you sure to delete this photo ?");
        tvMessage.setGravity(Gravity.LEFT);
        dialog.findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btOK = (Button) dialog.findViewById(R.id.btOK);
        btOK.setVisibility(View.VISIBLE);
        btOK.setText("Yes");
        btOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    // The path is read before remove(position), because removing the entry shifts
                    // the later items down one index.
                    String filePath = photos.get(position).getKey();
                    File f = new File(filePath); // delete
                    f.delete();
                    // The list entry is removed whatever f.delete() returned, and
                    // notifyDataSetChanged then redraws the grid without it.
                    photos.remove(position);
                    adapter.notifyDataSetChanged();
                    removeMediaEntry(filePath);
                    Toast.makeText(instance, "Deleted", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                }
            }
        });

        // Only Yes and Cancel are offered; the No button is hidden.
        Button btNo = (Button) dialog.findViewById(R.id.btNo);
        btNo.setVisibility(View.GONE);

        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.VISIBLE);
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the share menu for the long-pressed cell; filePath is captured once here, and each
     * option's listener closes over it and over position.
     */
    protected void showShareMenu(View parent, int position) {
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(R.layout.menu_share_photo);
        dialog.setCanceledOnTouchOutside(true);
        final String filePath = photos.get(position).getKey();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation dialog is opened first and the menu is dismissed after it.
                showDeleteDialog(position);
                dialog.dismiss();
            }
        };
        View vDel = dialog.findViewById(R.id.vDelete);
        vDel.setOnClickListener(clickListener);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openViewer(position, filePath);
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.vView).setOnClickListener(clickListener);

        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SysHelper.shareToInstagram(instance, filePath);
            }
        };
        dialog.findViewById(R.id.vInsta).setOnClickListener(clickListener);
        // The Google+ entry is hidden.
        View vGPlus = dialog.findViewById(R.id.vGPlus);
        vGPlus.setVisibility(View.GONE);

        View vFacebook = dialog.findViewById(R.id.vFacebook);
        vFacebook.setVisibility(View.VISIBLE);
        // The Facebook entry only shows a toast and shares nothing.
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Toast.makeText(instance, "Please login Facebook!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        vFacebook.setOnClickListener(clickListener);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysHelper.sharePhotoChooser(instance, filePath);
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.vMore).setOnClickListener(clickListener);

        dialog.findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Top-left gravity makes x and y offsets from the screen's top-left corner, so the menu
        // opens at the long-pressed cell's position.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        p.gravity = Gravity.TOP | Gravity.LEFT;
        p.x = location[0];
        p.y = location[1];
        dialog.show();
    }

    public void showProgress(String message) {
        // An open dialog is reused and only gets the new message; otherwise a fresh indeterminate
        // one is created.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Reset to null even when nothing was showing, so the next showProgress always builds a
        // fresh dialog.
        progressDialog = null;
    }
}
