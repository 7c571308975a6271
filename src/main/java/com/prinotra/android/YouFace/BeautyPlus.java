/*
 * Runs beauty filters on the photo held by a MakeupView and keeps the native photo buffers in step
 * with it. setMode chooses a mode and a starting intensity, then applyStyle or setIntensity calls
 * applyFilterAsync, which shows a blocking dialog, filters on a background thread and then redraws
 * the view. Mode 2 draws through a lookup-table texture and mode 3 through a tone curve read from
 * JSON, and both finish with a strength-weighted native pass. commit and discard end a session,
 * and filterMode returns to -1 after either.
 */
package com.prinotra.android.YouFace;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.util.Log;

import com.instaface.makeup.R;
import com.texfilter.LookupFilter;
import com.texfilter.PixelBuffer;
import com.texfilter.TexFilter;
import com.texfilter.TexRenderer;
import com.prinotra.android.YouFace.libapi.ResMgr;

import org.json.JSONObject;

public class BeautyPlus {
    /**
     * Shared by every instance: holds only the latest lookup texture, and each getLookupFilter
     * call recycles the previous one before loading.
     */
    private static Bitmap lookupBitmap;
    private Dialog loadingDialog = null;
    /**
     * -1 means no active filter. runFilter only acts on modes 2 and 3, and setIntensity re-runs
     * the filter for modes 1 to 3.
     */
    private int filterMode = -1;
    /**
     * Stored as a percentage and turned into a 0..255 strength in runFilter.
     */
    private int intensity = 200;
    private int lastFilterMode = -1;
    private int stage = 0;
    private PointF anchorPoint = new PointF();
    private MakeupView view;

    public BeautyPlus(MakeupView view) {
        this.view = view;
        reset();
    }

    /**
     * Renders the filter offscreen and writes the result back into photoBitmap, so the bitmap must
     * be mutable. It returns false and leaves the bitmap as it was if any step throws.
     */
    public static boolean applyFilterOnImage(TexFilter imgFilter, Bitmap photoBitmap) {
        try {

            Log.e("bitmap of filter:", "" + photoBitmap);
            TexRenderer renderer = new TexRenderer();
            renderer.setImageBitmap(photoBitmap, false);
            renderer.setFilter(imgFilter);
            PixelBuffer target = new PixelBuffer(photoBitmap.getWidth(), photoBitmap.getHeight());
            target.setRenderer(renderer);
            target.renderToBitmap(photoBitmap);
            renderer.release();
            target.destroy();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void reset() {
        this.stage = 0;
    }

    /**
     * Only x of the returned Point is set: the starting intensity for the slider, which is 30 for
     * mode 1 and 50 for all other modes. Mode 1 also starts a filter run straight away.
     */
    public Point setMode(int mode) {
        Point range = new Point();
        this.filterMode = mode;
        this.lastFilterMode = -1;

        if (filterMode == 1) {
            intensity = 30;
            applyFilterAsync(null);
        } else {
            intensity = 50;

        }
        range.x = this.intensity;
        return range;
    }

    public void clearMode() {
        try {
            this.filterMode = -1;
            this.stage = 0;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * With an active mode, discard runs first, so apply=false reloads the bitmap from native
     * buffer 1 before anything else. apply=true then pushes the current bitmap into buffer 2.
     */
    public void commit(boolean apply) {
        try {
            if (this.filterMode != -1) {
                discard(apply);
            }
            if (apply) {
                Helpers.nativeSetPhoto(this.view.bitmap, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Cancelling reloads view.bitmap from native buffer 1, which undoes the filtered preview. In
     * both cases the mode is cleared and the view redrawn.
     */
    public void discard(boolean apply) {
        if (!apply) {
            Helpers.nativeGetPhoto(this.view.bitmap, 1);
        }
        this.filterMode = -1;
        this.view.invalidate();
    }

    public void applyStyle(MakeupStudio.MakeupItem item) {
        applyFilterAsync(item);
    }

    /**
     * id is not read. Modes without a filter only store the value and redraw.
     */
    public void setIntensity(int id, int intensity) {

        this.intensity = intensity;
        if (this.filterMode == 1) {
            applyFilterAsync(null);
        } else if (this.filterMode == 2 || this.filterMode == 3) {
            applyFilterAsync(null);
        }
        this.view.invalidate();
    }

    /**
     * Each call starts a new AsyncTask. Work in doInBackground runs off the UI thread, while the
     * dialog and the redraw run on it. A null item re-runs the current mode with a new strength
     * and does not reload a style.
     */
    public void applyFilterAsync(final MakeupStudio.MakeupItem item) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void[] params) {
                return runFilter(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onFilterDone(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showDialog("Loading");
            }

            protected Boolean runFilter(Void... params) {
                try {
                    int strength;

                    // Converts the percentage to 0..255 with truncation, e.g. intensity 30 gives
                    // (30/100)*255 = 76.5, stored as 76.
                    strength = (int) ((intensity / 100.0d) * 255.0d);
                    if (filterMode == 2) {

                        // Reloads the photo from buffer 1 before the lookup, so styles never
                        // stack. The filtered result goes to buffer 3, where procImageFilter
                        // blends it by strength.
                        if (item != null) {
                            TexFilter texFilter = getLookupFilter(String.format("beauty_texfilter/%s.png", item.type));
                            if (texFilter != null) {
                                Helpers.nativeGetPhoto(view.bitmap, 1);
                                applyFilterOnImage(texFilter, view.bitmap);
                                Helpers.nativeSetPhoto(view.bitmap, 3);
                            }
                        }
                        NativeFunc.procImageFilter(1, 0, strength);
                    } else if (filterMode == 3) {
                        if (item != null) {
                            // The curve is loaded at a fixed 255, so the slider strength only
                            // comes in through procImageFilter.
                            nativeCurveFilter("beauty_curves/" + item.type, 255);
                        }
                        NativeFunc.procImageFilter(1, 0, strength);

                    }
                    // Copies the blended result from buffer 3 back into the displayed bitmap, for
                    // every mode.
                    Helpers.nativeGetPhoto(view.bitmap, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error in runFilter::", "" + e.getMessage());
                }
                // Always true: any failure is only logged, and the view is still redrawn.
                return true;
            }

            protected void onFilterDone(Boolean result) {
                super.onPostExecute(result);
                dismissDialog();
                view.invalidate();
            }
        }.execute(new Void[0]);
    }

    /**
     * Same as the weighted overload with dstWeight 1.0. It returns null when the asset fails to
     * load.
     */
    public static TexFilter getLookupFilter(String lookupName) {
        try {
            if (lookupBitmap != null) {
                lookupBitmap.recycle();
            }
            lookupBitmap = ResMgr.getBitmapPath(lookupName, 1);
            return new LookupFilter(lookupBitmap, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public static TexFilter getLookupFilter(String lookupName, float dstWeight) {
        try {
            if (lookupBitmap != null) {
                lookupBitmap.recycle();
            }
            lookupBitmap = ResMgr.getBitmapPath(lookupName, 1);
            return new LookupFilter(lookupBitmap, dstWeight);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Each colour string is read in groups of four tokens, and only the first two of each group
     * are kept as a curve point, so the loops stop at length-1 to keep i+1 in range. An
     * alpha/value channel is added only if some value entry before the first negative one is above
     * zero.
     */
    public static boolean nativeCurveFilter(String rcvName, int oversize) {
        try {
            String json = new String(ResMgr.getDataPath(rcvName));
            JSONObject obj = new JSONObject(json);
            String name = obj.optString("name");
            String strVal = obj.optString("value");
            String strR = obj.optString("red");
            String strG = obj.optString("green");
            String strB = obj.optString("blue");
            String[] arVal = strVal.split(" ");
            String[] arR = strR.split(" ");
            String[] arG = strG.split(" ");
            String[] arB = strB.split(" ");
            int channel = 3;
            for (int i = 0; i < arVal.length - 1; i += 4) {
                float val = Float.parseFloat(arVal[i]);
                if (val > 0.0f) {
                    channel = 4;
                } else if (val < 0.0f) {
                    break;
                }
            }
            // Room for length/2+1 points per channel. For example, 8 red tokens give 5 slots, and
            // with 3 channels that is 15 floats.
            float[] curve = new float[(((arR.length / 2) + 1) * channel)];
            int offset = 0;
            if (channel == 4) {
                int offset2 = offset;
                for (int i = 0; i < arVal.length - 1; i += 4) {
                    offset = offset2 + 1;
                    curve[offset2] = Float.parseFloat(arVal[i]);
                    offset2 = offset + 1;
                    curve[offset] = Float.parseFloat(arVal[i + 1]);
                }
                offset = offset2;
            }
            // offset3 is the running write index, and all channels are packed one after another
            // into one array.
            int offset3 = offset;
            for (int i = 0; i < arR.length - 1; i += 4) {
                offset = offset3 + 1;
                curve[offset3] = Float.parseFloat(arR[i]);
                offset3 = offset + 1;
                curve[offset] = Float.parseFloat(arR[i + 1]);
            }
            offset = offset3;
            for (int i = 0; i < arG.length - 1; i += 4) {
                offset = offset3 + 1;
                curve[offset3] = Float.parseFloat(arG[i]);
                offset3 = offset + 1;
                curve[offset] = Float.parseFloat(arG[i + 1]);
            }
            offset = offset3;
            for (int i = 0; i < arB.length - 1; i += 4) {
                offset = offset3 + 1;
                curve[offset3] = Float.parseFloat(arB[i]);
                offset3 = offset + 1;
                curve[offset] = Float.parseFloat(arB[i + 1]);
            }
            // Point count per channel. For example, 3 channels with 8 tokens each write 2 points,
            // or 4 floats, per channel: 12 floats in total, so n = 12/3 = 4.
            int n = offset3 / channel;
            NativeFunc.procCurveFilter(curve, channel, n, oversize);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            Log.e("CurveFilter Eroor:", "" + e.getMessage());
            return false;
        }
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled, so the user cannot close it
     * while a filter runs.
     */
    public void showDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(view.context);
            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


}
