/*
 * One Robolectric test launches AppMain from the package's launch intent and checks the home
 * buttons, the preset lists in MyUtils and the exit dialog's three buttons. The static lists are
 * cleared first because they survive across tests in one process. recreate then shows that a
 * second onCreate replaces the lists rather than appending to them. Each back press opens a fresh
 * dialog, so the latest dialog is fetched again every time.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.instaface.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppMainTest {

    @Test
    public void homeShowsMenuReadsPresetsAndBackAsksBeforeLeaving() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MyUtils.formList.clear();
        MyUtils.formList1.clear();
        ActivityController<AppMain> controller = Robolectric.buildActivity(AppMain.class, launch).setup();
        AppMain main = controller.get();
        for (int id : new int[]{R.id.btMore, R.id.ivPhotoCosplay, R.id.ivPhotoMakeup, R.id.ivSelfieMakeup, R.id.ivGallery}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // Fixed entry counts for the first preset of each list.
        assertEquals(36, MyUtils.formList.get(0).size());
        assertEquals(35, MyUtils.formList1.get(0).size());
        int looks = MyUtils.formList.size();
        controller.recreate(); // e.g. a rotation: the presets are read afresh, not appended
        main = controller.get();
        assertEquals(looks, MyUtils.formList.size());
        assertEquals(35, MyUtils.noneFilterArray.size());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // n11 dismisses the dialog and leaves the activity running.
        exit.findViewById(R.id.n11).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.noo).performClick();
        // noo must open an ACTION_VIEW intent whose Uri contains "store/apps/developer".
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("store/apps/developer"));

        main.onBackPressed();
        // Idling lets the dialog lay out, so the width check below sees real sizes.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View leave = ShadowDialog.getLatestDialog().findViewById(R.id.yess);
        assertTrue(leave.isShown() && leave.getWidth() > 100);
        // yess is the button that finishes the activity.
        leave.performClick();
        assertTrue(main.isFinishing());
    }
}
