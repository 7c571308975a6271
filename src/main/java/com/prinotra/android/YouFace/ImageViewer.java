/*
 * Full-screen activity that shows one photo file and, when started in gallery mode, pages through
 * GalleryPhotos.photos using prev/next buttons or a horizontal swipe. Each page is a new PhotoView
 * added on top in photoLayout; on the next page change the current view is faded out and views
 * already GONE are removed with their bitmaps recycled, while onDestroy recycles whatever remains.
 * The activity sees each touch first for swipe detection and then forwards it to the current
 * PhotoView, which pans with one finger and pinch-zooms with two. position indexes photos and
 * decides which paging buttons stay visible.
 */
package com.prinotra.android.YouFace;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.instaface.makeup.R;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.TimedItem;
import com.prinotra.android.YouFace.libapi.Log;

import java.util.ArrayList;
import java.util.List;

public class ImageViewer extends Activity {
    public static String LOG_TAG = "ImageViewer";
    /**
     * Set in onCreate and passed as the Context of each new PhotoView.
     */
    public static ImageViewer instance;

    /**
     * True only when the Mode extra is "Gallery"; enables swipe paging in onTouchEvent.
     */
    public boolean galleryMode = false;

    /**
     * Gallery list whose getKey values are the file paths handed to showPhoto; stays null outside
     * gallery mode.
     */
    public List<TimedItem> photos = null;

    /**
     * Index into photos of the shown photo; stays -1 outside gallery mode.
     */
    public int position = -1;

    public ImageButton prevButton, nextButton;

    public PhotoView currentView;
    /**
     * Every PhotoView added to photoLayout and not yet removed, oldest first.
     */
    public List<PhotoView> views = new ArrayList<PhotoView>();

    public ViewGroup photoLayout;

    /**
     * -1 when no swipe is tracked, 0 after a second finger went down so that ACTION_UP does not
     * page, otherwise the x where the first finger touched.
     */
    public int touchStartX = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_viewer);

        instance = this;

        initViews();

        try {
            Bundle b = getIntent().getExtras();
            // A missing extras bundle, a missing Mode or a non-numeric Position throws and is
            // caught below, which closes the activity.
            String path = (String) b.get("PhotoFile");
            String mode = (String) b.get("Mode");

            if (mode.equals("Gallery")) {
                galleryMode = true;

                position = Integer.parseInt((String) b.get("Position"));
                photos = GalleryPhotos.photos;
            } else {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
            // Mode 0 shows the first photo with no animation and no removal of older views.
            showPhoto(path, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    public void initViews() {
        photoLayout = (ViewGroup) findViewById(R.id.photoLayout);

        prevButton = (ImageButton) findViewById(R.id.btImgPrev);
        prevButton.setOnClickListener(new PrevClickListener(this));

        nextButton = (ImageButton) findViewById(R.id.btImgNext);
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    class PrevClickListener implements View.OnClickListener {
        final ImageViewer viewer;

        PrevClickListener(ImageViewer vi) {
            viewer = vi;
        }

        @Override
        public void onClick(View v) {
            // Bounds check keeps position within photos; at the first photo the click does
            // nothing.
            if (viewer.position > 0) {
                --viewer.position;
                viewer.showPhoto(viewer.photos.get(viewer.position).getKey(), 2);
            }
        }
    }

    class NextClickListener implements View.OnClickListener {
        final ImageViewer viewer;

        NextClickListener(ImageViewer vi) {
            viewer = vi;
        }

        @Override
        public void onClick(View v) {
            // At the last photo the click does nothing.
            if (viewer.position < viewer.photos.size() - 1) {
                ++viewer.position;
                viewer.showPhoto(viewer.photos.get(viewer.position).getKey(), 1);
            }
        }
    }

    /**
     * mode 0 is the first display, 1 moves forward and slides in from the right, 2 moves back and
     * slides in from the left. Before a page change, GONE views are removed and their bitmaps
     * recycled, always leaving at least one view; i advances only when nothing was removed because
     * remove shifts later entries down. If that cleanup throws, the new photo is not shown at all.
     */
    public void showPhoto(final String filePath, final int mode) {
        if (mode != 0) {
            int i = 0;
            while (views.size() > 1 && i < views.size()) {
                try {
                    PhotoView pv = views.get(i);
                    if (pv.getVisibility() == View.GONE) {
                        views.remove(i);

                        photoLayout.removeView(pv);
                        if (!pv.bitmap.isRecycled()) {
                            pv.bitmap.recycle();
                        }
                        pv.bitmap = null;
                    } else {
                        ++i;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            if (currentView != null && currentView.getVisibility() == View.VISIBLE) {
                // The outgoing view fades over 500 ms; it is removed on a later page change once
                // it is GONE.
                AnimLib.fadeOut(currentView, 500);
            }
        }
        // An unreadable file closes the whole viewer rather than leaving the previous photo in
        // place.
        Bitmap bitmap = BitmapHelper.decodeBitmapFromFile(filePath, 1);
        if (bitmap == null) {
            finish();
            return;
        }
        Log.showMsg(String.format("Image W=%d, H=%d", bitmap.getWidth(), bitmap.getHeight()));
        currentView = new PhotoView(this, instance, bitmap);
        photoLayout.addView(currentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        views.add(currentView);
        // Moving forward can only hide next or reveal prev; moving back does the opposite.
        if (mode == 1) {
            AnimLib.flyIn(currentView, 300L, AnimLib.Direction.RIGHT);
            if (position >= photos.size() - 1) {
                nextButton.setVisibility(View.GONE);
            }
            if (position > 0) {
                prevButton.setVisibility(View.VISIBLE);
            }
        } else if (mode == 2) {
            AnimLib.flyIn(currentView, 300L, AnimLib.Direction.LEFT);
            if (position <= 0) {
                prevButton.setVisibility(View.GONE);
            }
            if (position < photos.size() - 1) {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(LOG_TAG, "### onPause().....");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "### onResume().....");
    }

    @Override
    protected void onDestroy() {
        // Views are detached before their bitmaps are recycled, and every remaining bitmap is
        // recycled once.
        try {
            photoLayout.removeAllViews();
            for (int i = 0; i < views.size(); i++) {
                PhotoView pv = views.get(i);
                if (!pv.bitmap.isRecycled()) {
                    pv.bitmap.recycle();
                }
                pv.bitmap = null;
            }
            views.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the viewer directly instead of passing the key to the default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (galleryMode) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = (int) event.getX();
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    touchStartX = 0;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    break;

                case MotionEvent.ACTION_UP:
                    // A start of exactly 0, whether from a second finger or a touch at the left
                    // edge, never pages.
                    if (touchStartX > 0) {
                        int savePosition = position;
                        int touchOff = touchStartX - (int) event.getX();
                        if (touchOff > 150) {
                            if (position < photos.size() - 1) {
                                ++position;
                            }
                        } else if (touchOff < -150) {
                            if (position > 0) {
                                --position;
                            }
                        }
                        if (savePosition != position) {
                            showPhoto(photos.get(position).getKey(), position > savePosition ? 1 : 2);
                            return true;
                        }
                    }
                    touchStartX = -1;
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break;
            }
        }
        // The current view gets every event in both modes, including the ones used for swiping.
        currentView.handleTouch(event);
        return super.onTouchEvent(event);
    }

    /**
     * touchMode is 0 for idle, 1 for a one-finger drag and 2 for a two-finger pinch.
     */
    class PhotoView extends ImageView {
        final ImageViewer owner;
        public Context context = null;
        public Bitmap bitmap = null;
        private Matrix currentMatrix = new Matrix();
        private Matrix savedMatrix = new Matrix();

        private int touchMode = 0;

        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();
        private float oldDist = 1f;
        private float oldRotation = 0;

        public PhotoView(ImageViewer o, Context c, Bitmap bmMain) {
            super(c);
            owner = o;
            context = c;

            fitBitmap(bmMain);
        }

        /**
         * Centers the bitmap on the screen, then, if it is wider than the screen, scales it around
         * the screen center to fit the width; height is not checked. Example: screen 1080x1920,
         * bitmap 2160x1440: the translation is (-540, 240), then scale 0.5 about (540, 960) gives
         * a 1080x720 image at left 0, top 600.
         */
        public void fitBitmap(Bitmap bm) {
            bitmap = bm;
            setScaleType(ScaleType.MATRIX);
            setImageBitmap(bitmap);

            int W = AppMain.screenWidth;
            int H = AppMain.screenHeight;
            currentMatrix.postTranslate(W / 2 - bitmap.getWidth() / 2, H / 2 - bitmap.getHeight() / 2);
            if (bitmap.getWidth() > W) {
                float scale = W / (float) bitmap.getWidth();
                currentMatrix.postScale(scale, scale, W / 2, H / 2);
            }

            setImageMatrix(currentMatrix);
        }

        /**
         * Each move rebuilds currentMatrix from savedMatrix taken at the start of the gesture, so
         * offsets and scale are measured from that start instead of piling up per event.
         */
        public void handleTouch(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(currentMatrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = 1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = AppUtil.spacing(event);
                    // Fingers less than 10 px apart do not start a zoom, which keeps oldDist from
                    // being near zero in the scale division below.
                    if (oldDist > 10f) {
                        savedMatrix.set(currentMatrix);
                        calcMidPoint(midPoint, event);
                        touchMode = 2;
                    }
                    oldRotation = AppUtil.rotation(event);
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; the remaining finger does nothing until a
                // new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        currentMatrix.set(savedMatrix);
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        currentMatrix.postTranslate(dx, dy);
                        setImageMatrix(currentMatrix);
                    } else if (touchMode == 2) {
                        float newDist = AppUtil.spacing(event);
                        if (newDist > 10f) {
                            currentMatrix.set(savedMatrix);
                            // While zooming, the first finger's travel since ACTION_DOWN still
                            // pans the image.
                            currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                            // Example: fingers 200 px apart at the start and 300 px now give scale
                            // 1.5 around the saved midpoint.
                            float scale = newDist / oldDist;
                            currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                            setImageMatrix(currentMatrix);
                        }
                    }
                    owner.photoLayout.invalidate();
                    break;
            }
        }

        /**
         * Midpoint of the first two pointers, written into point.
         */
        private void calcMidPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }
}
