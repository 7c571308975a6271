/*
 * Shows the finished photo with Share and Home buttons. The photo comes from the bitmap handed
 * over in Utils.bits; if there is none, it is decoded from MakeupStudio.storeFile, and that file
 * becomes the one to share. Share writes the shown bitmap to a PNG only when there is no file yet,
 * then reuses that path. Home returns to AppMain.
 */
package com.prinotra.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.Utility.Utils;
import com.instaface.makeup.R;
import com.prinotra.android.YouFace.AppMain;
import com.prinotra.android.YouFace.MakeupStudio;
import com.prinotra.android.YouFace.libapi.BitmapHelper;
import com.prinotra.android.YouFace.libapi.SysHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareActivity extends Activity {

    private Bitmap photo = null;
    // The file that Share sends: the editor's saved file, or the shown photo once written.
    private String sharePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        // Done hands the edited photo over in Utils.bits, once; a save hands over its file.
        photo = Utils.bits;
        // Clearing the static field means the bitmap is taken only once, so a later visit cannot
        // show a stale photo.
        Utils.bits = null;
        // This fallback runs only when no bitmap was handed over; setting sharePath means Share
        // sends the existing file without writing a new one.
        if (photo == null && MakeupStudio.storeFile != null) {
            photo = BitmapFactory.decodeFile(MakeupStudio.storeFile);
            sharePath = MakeupStudio.storeFile;
        }
        ImageView ivPhoto = (ImageView) findViewById(R.id.ivShPhoto);
        ivPhoto.setImageBitmap(photo);

        Button btShare = (Button) findViewById(R.id.btShShare);
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the first Share writes a file; later taps reuse the same path, so
                    // repeated shares do not create more files.
                    if (sharePath == null)
                        sharePath = savePhoto();
                    SysHelper.sharePhotoChooser(ShareActivity.this, sharePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button btHome = (Button) findViewById(R.id.btShHome);
        btHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShareActivity.this, AppMain.class);
                // CLEAR_TOP with SINGLE_TOP brings a running AppMain to the front and finishes the
                // activities above it, instead of stacking a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    // Writes the shown photo to the app folder, named as the editor names its saves.
    private String savePhoto() throws Exception {
        // The stamp has twelve digits, running from the two-digit year down to the seconds.
        File file = new File(AppMain.appFolder, "IFace_" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".png");
        // Creates the app folder if it does not exist yet, so the write has a directory to go
        // into.
        file.getParentFile().mkdirs();
        BitmapHelper.saveBitmapPNG(photo, file.getPath());
        return file.getPath();
    }
}
