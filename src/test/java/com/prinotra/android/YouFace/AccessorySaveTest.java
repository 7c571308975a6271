/*
 * Drives MakeupStudio under Robolectric on a face photo drawn by FacePhoto and handed in through
 * SharedImageTest.share. The helpers press views and then idle the main looper in one-second steps
 * with short real sleeps, so posted work and background loads can settle. Pinches and drags are
 * built as raw MotionEvents dispatched to the activity. Placement is checked by rendering
 * MakeupView's decoration layer alone and diffing it before and after each step. Saving and
 * sharing are checked through the file written, the content Uri sent and the ShareActivity started
 * next.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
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
        MakeupStudio ms = SharedImageTest.share(FacePhoto.draw(), "image/png");
        // Also opens the accessory tab and allows 10 idle rounds for it to load.
        click(ms, R.id.vMbAcce, 10);
        return ms;
    }

    /** AppMain.appFolder outlives the test: the photos saved here go again. */
    @org.junit.After
    public void deleteSavedPhotos() {
        for (File f : new File(AppMain.appFolder).listFiles()) f.delete();
    }

    private static void click(MakeupStudio ms, int id, int idle) throws Exception {
        // An id of 0 means idle only, with no click; otherwise performClick must report that a
        // click listener handled the press.
        if (id != 0) assertTrue(ms.findViewById(id).performClick());
        // Each round advances the main looper clock by one second and sleeps 150 ms of real time,
        // so idle 10 takes about 1.5 s.
        for (int k = 0; k < idle; k++) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(150); }
    }

    // Opens an accessory kind and taps its first item in the strip.
    private static void pick(MakeupStudio ms, int id) throws Exception {
        click(ms, id, 3);
        RecyclerView rv = (RecyclerView) ms.findViewById(R.id.recyclerview1);
        rv.measure(0, 0);
        // Without a measure and a layout the RecyclerView has no children, and
        // findViewHolderForAdapterPosition(0) would find nothing.
        rv.layout(0, 0, 1200, 200);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(ms, 0, 2);
    }

    // Glasses rims and the hat are near black; the photo has no such pixels there.
    private static boolean dark(Bitmap b, int x, int y) {
        int p = b.getPixel(x, y);
        // A pixel counts as dark when no channel reaches 90: (80, 85, 60) is dark, while (95, 10,
        // 10) is not.
        return Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p))) < 90;
    }

    /** The accessories as drawn into the photo. */
    private static Bitmap items() {
        Bitmap b = Bitmap.createBitmap(FacePhoto.W, FacePhoto.H, Bitmap.Config.ARGB_8888);
        // Only the decorations are drawn, onto a transparent bitmap of the photo's size, so any
        // pixel change comes from accessories.
        MakeupView.instance.decoFace.drawTransformed(new Canvas(b));
        return b;
    }

    /**
     * Two fingers 200 px apart above the photo view's centre, spread to the given distance and
     * moved right by dx: pinch(ms, 320, 0) is a 1.6x zoom.
     */
    private static void pinch(MakeupStudio ms, int to, int dx) {
        int[] at = new int[2];
        MakeupView.instance.getLocationInWindow(at);
        float cx = at[0] + MakeupView.instance.getWidth() / 2f, cy = at[1] + MakeupView.instance.getHeight() / 2f - 300;
        // 1 << 8 puts pointer index 1 into the action's index bits, so the second finger goes down
        // and up; the literals 0 and 1 are ACTION_DOWN and ACTION_UP.
        int[] acts = {0, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 1 << 8, 1};
        for (int a = 0; a < 5; a++) {
            // The first and last events carry one pointer; the three middle ones carry two.
            int n = a == 0 || a == 4 ? 1 : 2;
            MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                pp[i] = new MotionEvent.PointerProperties();
                pp[i].id = i;
                pc[i] = new MotionEvent.PointerCoords();
                // With to 320 and dx 0, the fingers start at cx-100 and cx+100 and end at cx-160
                // and cx+160, spreading from 200 to 320 px.
                pc[i].x = cx + (a < 2 ? 0 : dx) + (i == 0 ? -1 : 1) * (a < 2 ? 100 : to / 2);
                pc[i].y = cy;
            }
            ms.dispatchTouchEvent(MotionEvent.obtain(0, 0, acts[a], n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void fiveAccessoriesLandOnTheFaceAfterAZoomAndBakeAtDone() throws Exception {
        MakeupStudio ms = open();
        pinch(ms, 320, 0);
        // Passes when getZoomVal() is near 320, since 320 * 100 / 200 = 160, matching the 1.6x
        // spread.
        assertEquals(160, MakeupView.instance.getZoomVal() * 100 / 200, 2);
        // Each item is measured once the next pick (or Done) commits it.
        int[] kinds = {R.id.vDcHat, R.id.vDcHairBand, R.id.vDcEyeglass, R.id.vDcEarrings, R.id.vDcNeckle, R.id.btEtDone};
        Rect[] box = new Rect[5];
        Bitmap before = items();
        for (int k = 0; k < 6; k++) {
            if (k < 5) pick(ms, kinds[k]); else click(ms, R.id.btEtDone, 3);
            // Arguments evaluate left to right, so changed gets the old layer first, and before
            // then holds the new one.
            if (k > 0) box[k - 1] = FacePhoto.changed(before, before = items());
            if (k == 4) { // drag the necklace 60 photo pixels up
                click(ms, R.id.btKeyPoint, 1);
                // These are photo coordinates; mapPoints turns them into view coordinates, and s
                // converts 60 photo pixels into screen pixels.
                float[] p = {240, 560};
                MakeupView.instance.getPhotoMatrix().mapPoints(p);
                int[] loc = new int[2];
                MakeupView.instance.getLocationInWindow(loc);
                float s = MakeupView.instance.getPhotoRect().width() / FacePhoto.W;
                int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
                for (int a = 0; a < 3; a++)
                    ms.dispatchTouchEvent(MotionEvent.obtain(0, 0, acts[a], loc[0] + p[0], loc[1] + p[1] - (a > 0 ? 60 * s : 0), 0));
            }
        }
        // Every committed item must be centred near x 240, within 20 px.
        for (Rect r : box) assertEquals(240, r.centerX(), 20);
        assertTrue("hat above the brows", box[0].bottom < 250);
        assertTrue("hairband on the forehead", box[1].centerY() > box[0].centerY() && box[1].centerY() < 250);
        assertTrue("glasses over the eyes", box[2].contains(160, 295) && box[2].contains(320, 295));
        assertTrue("earrings by the jaw", box[3].left < 130 && box[3].right > 350 && box[3].top > 300);
        assertTrue("necklace moved up to the chin", box[4].top > box[3].top && box[4].top < 520);
        // The photo with the accessories baked in, as left by Done.
        Bitmap out = Utils.bits;
        assertTrue(dark(out, 240, 275) && dark(out, 128, 285)); // glasses baked: bridge and left rim
        ShareActivity screen = screen(ms);
        // The share screen must show the very same bitmap object, not a copy.
        assertSame(out, shown(screen));
        screen.findViewById(R.id.btShShare).performClick(); // writes the shown photo, then shares it
        // Passing null skips the file comparison; the shared picture must still match the baked
        // bitmap pixel for pixel.
        assertTrue(out.sameAs(assertSharesFile(screen, null)));
        // Back, Yes: saved, and the share screen shows the file, not the handed-over bitmap again.
        click(ms, R.id.vBack1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
        click(ms, 0, 3);
        // The second ShareActivity is built from the next started intent, and its image must equal
        // the file just saved.
        assertTrue(BitmapFactory.decodeFile(MakeupStudio.storeFile).sameAs(shown(screen(ms))));
    }

    @Test
    public void zoomCentresAPannedPhotoAndThePhotoCanBeCleared() throws Exception {
        MakeupStudio ms = SharedImageTest.share(FacePhoto.draw(), "image/png");
        MakeupView v = MakeupView.instance;
        // The spacing stays at 200, so the move pans the photo without scaling it.
        pinch(ms, 200, 150); // two fingers moved right at the same spacing pan the photo
        assertEquals(v.getWidth() / 2f + 150, v.getPhotoRect().centerX(), 2);
        // Setting the current zoom again re-centres the photo horizontally.
        v.setZoomVal(v.getZoomVal());
        assertEquals(v.getWidth() / 2f, v.getPhotoRect().centerX(), 2);
        v.setImage(null, true);
        assertNull(v.getBitmap());
    }

    private static ShareActivity screen(MakeupStudio ms) {
        Intent next = shadowOf(ms).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, next).setup().get();
    }

    private static Bitmap shown(ShareActivity screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivShPhoto)).getDrawable()).getBitmap();
    }

    /** The chooser sends a content Uri whose picture is the file's; returns it. */
    static Bitmap assertSharesFile(android.app.Activity from, String path) throws Exception {
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        Bitmap sent = BitmapFactory.decodeStream(from.getContentResolver().openInputStream(uri));
        // Also compares against the file on disk when a path is given.
        if (path != null) assertTrue(BitmapFactory.decodeFile(path).sameAs(sent));
        return sent;
    }

    @Test
    public void saveWritesThePhotoAndShareSendsIt() throws Exception {
        MakeupStudio ms = open();
        pick(ms, R.id.vDcEyeglass);
        // Cleared so that the next line reads a path set by this save.
        MakeupStudio.storeFile = null;
        click(ms, R.id.btSave, 3);
        File file = new File(MakeupStudio.storeFile);
        // Pattern.quote keeps regex characters in the folder path literal; the name must be IFace_
        // followed by twelve digits and .png.
        assertTrue(file.getPath().matches(java.util.regex.Pattern.quote(AppMain.appFolder) + "IFace_\\d{12}\\.png"));
        assertTrue("glasses in the file", dark(BitmapFactory.decodeFile(file.getPath()), 240, 274));
        // The media scanner must have been told about the new file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertEquals("Your photo was saved.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        click(ms, R.id.btShare, 3);
        assertSharesFile(ms, file.getPath());
        // none takes the glasses off again
        click(ms, R.id.vDcEyeglass, 3);
        click(ms, R.id.noneImage, 1);
        click(ms, R.id.btSave, 3);
        // Reads the same path, so the second save must have rewritten that file without the
        // glasses.
        assertFalse(dark(BitmapFactory.decodeFile(file.getPath()), 240, 274));
    }
}
