/*
 * Opens the editor from an ACTION_VIEW intent for a written file and checks that the face is found
 * and a look drawn, that a text/plain ACTION_SEND is refused, and that a faceless photo opened
 * after a face photo is shown unchanged with a dialog asking to reselect. share is also used by
 * LooksEyesBrowsTest to start its editor.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.instaface.makeup.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: an image shared to AppMain opens the editor with it; other types are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SharedImageTest {

    @Test
    public void viewedImageOpensEditorAndTextIsRefused() throws Exception {
        Bitmap original = FacePhoto.draw();
        MakeupStudio editor = share(original, "image/png");
        Bitmap shown = PhotoMakeupTest.find(editor.getWindow().getDecorView()).bitmap;
        // The shown bitmap keeps the photo's height.
        assertEquals(original.getHeight(), shown.getHeight());
        assertNotEquals(original.getPixel(240, 437), shown.getPixel(240, 437));
        FacePhoto.assertItemsOnFace(PhotoMakeupTest.find(editor.getWindow().getDecorView()));

        // A text/plain ACTION_SEND must end in a toast, with AppMain finishing.
        AppMain main = Robolectric.buildActivity(AppMain.class, new Intent(Intent.ACTION_SEND).setType("text/plain")).setup().get();
        assertEquals("Action is not supported!", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void photoWithoutFaceAfterAFaceAsksToReselectAndShowsNoMakeup() throws Exception {
        // A face photo is opened first, so the faceless one follows a face.
        share(FacePhoto.draw(), "image/png");
        Bitmap blue = FacePhoto.draw(Color.rgb(40, 90, 160));
        Bitmap shown = PhotoMakeupTest.find(share(blue, "image/png").getWindow().getDecorView()).bitmap;
        // sameAs requires equal size and pixels, so no makeup may reach the faceless photo.
        assertTrue(blue.sameAs(shown));
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.detect_no_faces),
                ((TextView) retry.findViewById(R.id.tvMessage)).getText().toString());
    }

    static MakeupStudio share(Bitmap photo, String type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front so AppMain can read the file without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = FacePhoto.write(photo, new File(app.getFilesDir(), "shared.png"));
        // The static selection path is reset so each share starts with it unset.
        MyUtils.seleceted_uri_path = null;
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
        AppMain main = Robolectric.buildActivity(AppMain.class, view).setup().get();
        // AppMain must start MakeupStudio; open fails the test if the Intent targets any other
        // class.
        MakeupStudio editor = (MakeupStudio) PhotoMakeupTest.open(shadowOf(main).getNextStartedActivity(), MakeupStudio.class);
        for (int k = 0; k < 25; k++) PhotoMakeupTest.settle();
        return editor;
    }
}
