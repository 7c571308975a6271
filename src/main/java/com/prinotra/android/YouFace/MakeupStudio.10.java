package com.prinotra.android.YouFace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.example.opencvtest.VerticalSeekBar;
import com.instaface.makeup.R;
import com.prinotra.android.ShareActivity;
import com.prinotra.android.YouFace.libapi.AppUtil;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.ResMgr;
import com.prinotra.android.YouFace.libapi.SysHelper;
import com.prinotra.android.YouFace.libapi.UriToUrl;
import com.prinotra.android.YouFace.libapi.util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MakeupStudio extends Activity {

    /**
     * The save and load tasks use this static reference as their Context for toasts, sharing and
     * Uri lookup.
     */
    public static MakeupStudio instance = null;

    /**
     * This holds the path of the most recent save. It is set on the background thread before the
     * image is written.
     */
    public static String storeFile = null;
    /**
     * It is cleared when loadImage is called with the path "EXTERNAL".
     */
    public static boolean makeupFirstRun = true;

    private ImageButton closeButton = null;
    private ImageButton cancelButton = null;

    private List<MakeupItem> items = null;
    private ViewGroup barItems = null;
    private ViewGroup barContainer = null;
    private TextView titleText = null;
    private Button applyButton = null;

    private VerticalSeekBar intensitySeekBar2;
    private boolean finished = false;

    private ViewGroup blushPanel = null;
    private ViewGroup contourPanel = null;
    public ViewGroup overlayPanelFour = null;
    public String savedFilePath = null;
    public String savedFileName = null;

    private Bitmap previewBitmap = null;
    
    /**
     * One entry in the item bar. Color entries set colorValue and the type "Color". Image entries
     * set imagePath, thumbnail, and a type taken from the file name.
     */
    class MakeupItem {
        public int     index;
        public String  type;
        public String  colorCode;
        public int   colorValue;
        public String  blush_pattern;
        public Bitmap  bitmap;
        public String  imagePath;
        public Bitmap  thumbnail;
        public boolean selected;

        /**
         * The studio argument is not used.
         */
        MakeupItem(MakeupStudio studio) {}
    }

  private MakeupView makeupviewobg;    
    
    /**
     * Each row previews one layer bitmap and switches the edit mode when tapped. Cosplay rows use
     * mode 10 with sub-modes 1 to 4, and hair uses mode 4 with -1. An exception while building the
     * dialog is printed, and the dialog is not shown.
     */
    public void showCosplayDetailsDialog() {
      try {
          final Dialog pd = new Dialog(this, R.style.dialog_style);
          pd.setContentView(R.layout.cosplay_details_dialog);
          pd.setCanceledOnTouchOutside(true);

          ImageView ivThumb = (ImageView) pd.findViewById(R.id.ivThumb);
          ivThumb.setImageBitmap(this.previewBitmap);

          ImageButton btClose = (ImageButton) pd.findViewById(R.id.btClose);
          btClose.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  pd.dismiss();
              }
          });

          Bitmap bm = makeupviewobg.cosplayLayer.getEyesBitmap();
          ImageView ivEyes = (ImageView) pd.findViewById(R.id.ivCosEyes);
          ivEyes.setImageBitmap(bm);

          Button btEyes = (Button) pd.findViewById(R.id.btCosEyes);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  pd.dismiss();
                  switchEditMode(10, 1);
              }
          });

          bm = makeupviewobg.cosplayLayer.getLipsBitmap();
          ivEyes = (ImageView) pd.findViewById(R.id.ivCosLips);
          ivEyes.setImageBitmap(bm);
          btEyes = (Button) pd.findViewById(R.id.btCosLips);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  pd.dismiss();
                  switchEditMode(10, 2);
              }
          });

          bm = makeupviewobg.cosplayLayer.getDawBitmap();
          ivEyes = (ImageView) pd.findViewById(R.id.ivCosDaw);
          ivEyes.setImageBitmap(bm);
          btEyes = (Button) pd.findViewById(R.id.btCosDaw);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  pd.dismiss();
                  switchEditMode(10, 3);
              }
          });

          bm = makeupviewobg.hairLayer.getHairBitmap();
          ivEyes = (ImageView) pd.findViewById(R.id.ivCosHair);
          ivEyes.setImageBitmap(bm);
          btEyes = (Button) pd.findViewById(R.id.btCosHair);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  pd.dismiss();
                  switchEditMode(4, -1);
              }
          });

          bm = makeupviewobg.cosplayLayer.getHalloBitmap();
          ivEyes = (ImageView) pd.findViewById(R.id.ivCosHallo);
          ivEyes.setImageBitmap(bm);
          btEyes = (Button) pd.findViewById(R.id.btCosHallo);
          btEyes.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                  pd.dismiss();
                  switchEditMode(10, 4);
              }
          });

          pd.show();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }
 /**
  * The dialog cannot be cancelled by touching outside or pressing back. The user must either pick
  * another image or leave the activity.
  */
 public void showRetryDialog(String error){
        final Dialog dialog = new Dialog(this,R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(AppUtil.getStringRS(R.string.app_header));

        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.app_icon);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(error);

        Button btClose = (Button) dialog.findViewById(R.id.btClose);
        btClose.setVisibility(View.GONE);
        btClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btOK = (Button) dialog.findViewById(R.id.btOK);
        btOK.setText("Re-Select");
        btOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // 5001 is passed through unchanged as the reselect request value.
                reloadSelectedImage(5001);
            }
        });

        Button btNo = (Button) dialog.findViewById(R.id.btNo);
        btNo.setText("Home");
        btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                MakeupStudio.this.finish();
            }
        });


        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setVisibility(View.GONE);

        dialog.show();
    }
 public void showSaveChangeDialog() {
        final Dialog dialog = new Dialog(this,R.style.dialog_style);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText("Save change?");

        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.icon_save);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(" Do you want to save the changes? ");

        Button btClose = (Button) dialog.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Yes saves with mode 2, which leads on to ShareActivity after the save. util.setfilter is
        // set before either the Yes or the No action runs.
        Button btOK = (Button) dialog.findViewById(R.id.btOK);
        btOK.setText("Yes");
        btOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                util.setfilter = true;
                MakeupStudio.this.saveSharePhoto(2);
            }
        });

        Button btNo = (Button) dialog.findViewById(R.id.btNo);
       btNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                util.setfilter = true;
                MakeupStudio.this.finish();
                // killProcess ends the whole process straight after finish(). Any other activity
                // or pending work in the process stops with it.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
       
        Button btCancel = (Button) dialog.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
 
    /**
     * saveMode 0 shows the saved dialog, 1 opens the share chooser, and 2 shows a toast and starts
     * ShareActivity. Any other value saves with no follow-up.
     */
    public void saveSharePhoto(final int saveMode) {
        com.prinotra.android.YouFace.libapi.Log.debug("MakeupStudio", "# procSaveSharePhoto... ");

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return saveInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onSaveResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dismissDialog("Loading");
            }

            protected Boolean saveInBackground(Void... params) {
                try {
                    // The name is generated only while savedFileName is null. Every later save
                    // from this activity reuses it, so each save writes to the same path.
                    if (savedFileName == null) {
                        // The pattern uses hh, a 12-hour clock with no AM/PM marker, so saves
                        // twelve hours apart produce the same digits. A name looks like "IFace_"
                        // followed by twelve digits and ".png".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmss'.png'");
                        savedFileName = "IFace_" + sdf.format(new Date());
                    }

                    savedFilePath = AppMain.appFolder + savedFileName;
                    storeFile = savedFilePath;
                    // Decorations are merged into the bitmap before the oval crop and before
                    // nativeGetPhoto reads photoBitmap. Any exception in these steps makes the
                    // task return false, and nothing is written to the gallery.
                    makeupviewobg.applyDecorationsToBitmap();
          cropFaceOval(true);
                    Helpers.nativeGetPhoto(makeupviewobg.photoBitmap, 1);
                   
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return false;
            }

            protected void onSaveResult(Boolean result) {
                super.onPostExecute(result);
                dismissDialogDelayed();

                // On failure the loading dialog is only dismissed, and no message is shown.
                if (result) {
                    saveToGallery(savedFilePath, false);

                    // finished is reset after every successful save.
                    finished = false;
                    makeupviewobg.invalidate();

                    if (saveMode == 0) {
            showSavedDialog();
                    } else if (saveMode == 1) {
                        SysHelper.sharePhotoChooser(MakeupStudio.instance, savedFilePath);
                    } else if (saveMode == 2 ) {
                       Toast.makeText(MakeupStudio.instance, "Saved Successfully", Toast.LENGTH_SHORT).show();
                       Intent shareintent=new Intent(MakeupStudio.this.getApplicationContext(),ShareActivity.class);
                        MakeupStudio.this.startActivity(shareintent);
                      }
         
                }
            }
        }.execute();
    }

    public void showSavedDialog() {
    try {
      TextView tvSaveFile = (TextView) this.findViewById(R.id.tvSvFile);
            TextView tvSaveFolder = (TextView) this.findViewById(R.id.tvSvFolder);

            tvSaveFolder.setText("Saved in: " + AppMain.appFolder);
            tvSaveFile.setText("File: " + savedFileName);
      
      overlayPanelFour.setVisibility(View.VISIBLE);
      
      final Dialog dialog = new Dialog(this, R.style.dialog_style);
      dialog.setContentView(R.layout.app_dialog_ads);

      ImageView ivLogo = (ImageView) dialog.findViewById(R.id.ivLogo);
      ivLogo.setVisibility(View.VISIBLE);
      ivLogo.setImageBitmap(this.previewBitmap);
      
      TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
      tvMessage.setText("Your photo was saved.");
      
      Button btOK = (Button) dialog.findViewById(R.id.btAct1);
      btOK.setText("Done");
      btOK.setVisibility(View.VISIBLE);
      btOK.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      
      dialog.show();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * This returns a new rotated bitmap and leaves src as it is. The result takes the size of the
   * rotated bounds, so a 100x50 image turned by 90 degrees gives 50x100. Filtering smooths angles
   * that are not multiples of 90.
   */
  public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        
        return bmp;
    }

    public void loadImage(final String path, final Uri uri) {

        Log.e("MakeupStudio","# String path  fileURI = "+path);

        Log.e("MakeupStudio","# Uri path  fileURI = "+uri);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                onLoadResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Loading with the path "EXTERNAL" marks the first run as over.
                if (path != null && path.equals("EXTERNAL")) {
                    makeupFirstRun = false;
                }

                dismissDialog("Loading...  ");
            }

            protected Bitmap loadInBackground(Void... params) {
                try {
                    Bitmap bmp=null;

                    if (uri != null) {
                    // When a Uri is given, the bitmap is decoded from MyUtils.seleceted_uri_path,
                    // not from uri itself. Both decodes request a 1200 by 1500 bound.
                    bmp = BitmapHelper.decodeBitmapFromURI(MyUtils.seleceted_uri_path, 1200, 1500);
                    }
                    else {
                        bmp = BitmapHelper.decodeBitmapFromFile(path, 1200, 1500);
                    }

                    MyUtils.bitmapWidth =  bmp.getWidth();
                    Log.e("decode width::", "" +bmp.getWidth());

                    String fpath = uri != null ? UriToUrl.get(MakeupStudio.instance, uri) : path;
                    if (bmp != null) {
                        try {
                            Log.e("Main ma j error nathi", "ha");

                            // A failure in nativeInitPhoto is only logged. The decoded bitmap is
                            // still returned and loaded into the view.
                            Helpers.nativeInitPhoto(bmp);

                            Log.e("Main ma j error nathi", "ha");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.e("Main ma j error 6", "" + ex.getMessage());
                        }
                    }
                    return bmp;

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return null;
            }

            protected void onLoadResult(Bitmap result) {
                super.onPostExecute(result);
                dismissDialogDelayed();
            

                if (result != null) {
                    // The image size is shown only when AppMain.isGold() is false.
                    if (!AppMain.isGold()) {
                        com.prinotra.android.YouFace.libapi.Log.showMsg(String.format("Image W=%d, H=%d", result.getWidth(), result.getHeight()));
                    }
                    // The view receives the bitmap before setlandmark() runs.
                    makeupviewobg.loadBitmap(result);
            setlandmark();
                }else
          {
            // A null result means the image could not be decoded, so the activity closes instead
            // of showing an empty editor.
            Log.e("Error in m9206a:", "" + result);
            finish();
          }
            }
            }.execute();
    }

    public void initColorBar(final int id, final int type) {
        com.prinotra.android.YouFace.libapi.Log.debug("MakeupStudio", "# doInitBarBeauty... ");
        com.prinotra.android.YouFace.libapi.Log.debug("value of i2:",""+type);

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return initColorInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onInitColorResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dismissDialog("Loading");

                // The bar is emptied and hidden before the list is rebuilt, so stale entries are
                // never shown.
                barItems.removeAllViews();
                barContainer.setVisibility(View.GONE);
            }

            protected Boolean initColorInBackground(Void... params) {
        Log.e("doinbackground m9208a::","");
        
                try {
                    for (int i = 0; i < items.size(); i++) {
                        MakeupItem item = items.get(i);
            // Thumbnails are recycled before the list is cleared so their pixel memory is freed.
            // Color entries never have a thumbnail, so the null check skips them.
            if (item.thumbnail != null) item.thumbnail.recycle();
            item.thumbnail = null;
          }                 
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // This clear sits outside the try, so the list is emptied even if the recycle loop
                // throws.
                items.clear();
                // Only type 3 fills the list, from Helpers.skinColors. Any other type leaves it
                // empty, and the bar is hidden in the result step.
                if (type == 3) {
                    for (int i = 0; i < Helpers.skinColors.length; i++) {
                        MakeupItem item = new MakeupItem(MakeupStudio.this);
                        item.index = i;
                        item.type  = "Color";
                        item.colorValue = Helpers.skinColors[i];
            item.thumbnail = null;
            
                        items.add(item);
                    }
                }
        
                return true;
            }

            protected void onInitColorResult(Boolean result) {
                super.onPostExecute(result);
                dismissDialogDelayed();

                // In the result steps, point.x is used as the intensity progress and point.y as
                // the item index to preselect.
                Point point = makeupviewobg.getItemPoint(type);

                if (items.size() > 0) {
          Log.e("onpost m9208a::","");
                    // The color bar always starts with item 0 selected.
                    populateBar(id, type, 0);
                    barContainer.setVisibility(View.VISIBLE);
                }
                else {barContainer.setVisibility(View.GONE);}
                makeupviewobg.setItemFlag(false);
                applyButton.setVisibility(View.GONE);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");

                blushPanel.setVisibility(View.VISIBLE);
                ViewGroup vgTitle = (ViewGroup) titleText.getTag();
                if (vgTitle != null) vgTitle.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

                // Type 5 leaves the contour panel and intensity untouched. Type 6 shows the panel
                // and sets the progress. Every other type also reapplies the stored intensity, but
                // only when it is above zero.
                if(type != 5){
                    if(type == 6) {
                        contourPanel.setVisibility(View.VISIBLE);
                        intensitySeekBar2.setNewProgress(point.x);
                    }
                    else{
                        intensitySeekBar2.setNewProgress(point.x);
                        contourPanel.setVisibility(View.VISIBLE);
                        if(point.x > 0)
                            makeupviewobg.setItemIntensity(1, point.x);
                    }
                }
            }
        }.execute();
    }

    /**
     * The bar is cleared before the background work, and the loading dialog is paired with
     * dismissDialogDelayed in the result step.
     */
    public void initBrowBar(final int id, final int type) {
        com.prinotra.android.YouFace.libapi.Log.debug("MakeupStudio", "# doInitBarBrow... ");

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return initBrowInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onInitBrowResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dismissDialog("Loading");

                barItems.removeAllViews();
            }

            protected Boolean initBrowInBackground(Void... params) {
                try {
                    for (int i = 0; i < items.size(); i++) {
                        MakeupItem item = items.get(i);
            if (item.thumbnail != null) item.thumbnail.recycle();
            item.thumbnail = null;
          }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                items.clear();

                List<String> filenames = new ArrayList<String>();
                int skipN = 2;
        
                // Only type 1 reads image files, from the "eyes_eyebrow" folder. Type 2 adds hair
                // color entries instead, so the filename loop below runs only for type 1, and
                // skipN is only used there.
                if (type == 1) {
                    ResMgr.getFolderFiles("eyes_eyebrow", filenames); //collect the files of the folder
                    skipN = 4;
                }else if(type == 2) {
          for (int i = 0; i < Helpers.hairColors.length; i++) {
              MakeupItem item = new MakeupItem(MakeupStudio.this);
              item.index = i;
              item.type  = "Color";
              item.colorValue = Helpers.hairColors[i];
              item.thumbnail = null;

              items.add(item);
          }
        }
        
                for (int i = 0; i < filenames.size(); i++) {
                    String image_path = (String) filenames.get(i); //get file path

                    MakeupItem item = new MakeupItem(MakeupStudio.this);
                    item.index = i;
                    item.imagePath = image_path;
                    // The first thumbnail is loaded with 1 and every later one with skipN.
                    item.thumbnail = ResMgr.getBitmapPath(image_path, i == 0 ? 1 : skipN);

                    int dotPos;
                    // The item type is the file name without its folder and last extension, so
                    // "x/brow_a.png" gives "brow_a". A name starting with its only dot, or with no
                    // dot, is kept whole.
                    String filename = image_path.substring(image_path.lastIndexOf('/') + 1);
                    dotPos = filename.lastIndexOf('.');
                    item.type = dotPos > 0 ? filename.substring(0, dotPos) : filename;
                    items.add(item);
                }

                return true;
            }

            protected void onInitBrowResult(Boolean result) {
                super.onPostExecute(result);
                dismissDialogDelayed();

                Point point = makeupviewobg.getItemPoint(type);

                if (items.size() > 0) {
                    // The previously chosen item, taken from point.y, is reselected when the bar
                    // is rebuilt.
                    populateBar(id, type, point.y);
                    barContainer.setVisibility(View.VISIBLE);
                }
                else {barContainer.setVisibility(View.GONE);}
                contourPanel.setVisibility(View.VISIBLE);
                intensitySeekBar2.setNewProgress(point.x);
                makeupviewobg.setItemFlag(false);
                applyButton.setBackgroundResource(R.drawable.finetune_presed);
                applyButton.setTag("OFF");
                applyButton.setVisibility(View.VISIBLE);
                
                // The apply button is shown above, then hidden again for type 3.
                if (type == 3) {
                    applyButton.setVisibility(View.GONE);
                }
                
            }
        }.execute();
    }

}
