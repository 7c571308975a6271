package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.Utility.Utils;
import com.instaface.makeup.R;
import com.prinotra.android.ShareActivity;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/** Jobs 12 and 17: accessories, save, share and done on a drawn face photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccessorySaveTest {
    private MakeupStudio open() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File f = FacePhoto.write(FacePhoto.draw(), new File(app.getFilesDir(), "face.png"));
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        main.initEnvironment();
        MyUtils.seleceted_uri_path = Uri.fromFile(f);
        Intent i = new Intent(main, MakeupStudio.class).putExtra("CoMode", "PH_MAKEUP");
        MakeupStudio ms = Robolectric.buildActivity(MakeupStudio.class, i).setup().visible().get();
        click(ms, R.id.vMbAcce, 20);
        return ms;
    }

    private static void click(MakeupStudio ms, int id, int idle) throws Exception {
        if (id != 0) assertTrue(ms.findViewById(id).performClick());
        for (int k = 0; k < idle; k++) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(150); }
    }

    // Opens an accessory kind and taps its first item in the strip.
    private static void pick(MakeupStudio ms, int id) throws Exception {
        click(ms, id, 3);
        RecyclerView rv = (RecyclerView) ms.findViewById(R.id.recyclerview1);
        rv.measure(0, 0);
        rv.layout(0, 0, 1200, 200);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(ms, 0, 2);
    }

    // Glasses rims and the hat are near black; the photo has no such pixels there.
    private static boolean dark(Bitmap b, int x, int y) {
        int p = b.getPixel(x, y);
        return Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p))) < 90;
    }

    @Test
    public void glassesAndHatPlacedMovedAndBakedAtDone() throws Exception {
        MakeupStudio ms = open();
        pick(ms, R.id.vDcEyeglass);
        pick(ms, R.id.vDcHat);
        click(ms, R.id.btKeyPoint, 1);
        RectF r = MakeupView.instance.getPhotoRect();
        int[] loc = new int[2];
        MakeupView.instance.getLocationInWindow(loc);
        float s = r.width() / FacePhoto.W, x = loc[0] + r.left + 240 * s, y = loc[1] + r.top + 40 * s;
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int a = 0; a < 3; a++) // drag the hat 40 photo pixels up
            ms.dispatchTouchEvent(MotionEvent.obtain(0, 0, acts[a], x, y - (a > 0 ? 40 * s : 0), 0));
        click(ms, R.id.btEtDone, 3);
        Bitmap out = Utils.bits;
        // glasses: bridge and left rim; hat above the head, its brim moved off the forehead (y 120-140)
        assertTrue(dark(out, 240, 275) && dark(out, 128, 285));
        assertTrue(dark(out, 240, 60) && !dark(out, 240, 130));
        Intent next = shadowOf(ms).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ImageView iv = Robolectric.buildActivity(ShareActivity.class, next).setup().get().findViewById(R.id.ivShPhoto);
        assertSame(out, ((BitmapDrawable) iv.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesThePhotoAndShareSendsIt() throws Exception {
        MakeupStudio ms = open();
        pick(ms, R.id.vDcEyeglass);
        MakeupStudio.storeFile = null;
        click(ms, R.id.btSave, 3);
        File file = new File(MakeupStudio.storeFile);
        assertTrue(file.getPath().matches(java.util.regex.Pattern.quote(AppMain.appFolder) + "IFace_\\d{12}\\.png"));
        assertTrue("glasses in the file", dark(BitmapFactory.decodeFile(file.getPath()), 240, 274));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertEquals("Your photo was saved.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        click(ms, R.id.btShare, 3);
        Intent send = shadowOf(ms).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(file.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // none takes the glasses off again
        click(ms, R.id.vDcEyeglass, 3);
        click(ms, R.id.noneImage, 1);
        click(ms, R.id.btSave, 3);
        assertFalse(dark(BitmapFactory.decodeFile(file.getPath()), 240, 274));
        file.delete(); // AppMain.appFolder outlives the test: leave it as found
    }
}
