/*
 * Robolectric tests for AppUtil and AppShare: parsing a dash-separated app config, reading a
 * stream that arrives in pieces, deleting a folder tree, and share-based feature locks. PrefSave
 * must be set up first. Within a test the calls run in order, because each one changes state that
 * later assertions read.
 */
package com.prinotra.android.YouFace.libapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Before
    public void setUp() {
        PrefSave.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void setAppConfigParsesFieldsAndGatesIap() {
        // The expected values read the fourth field as seconds, so 1700000000 gives 1700000000000
        // ms, and the third field as the red sign; with false, nothing is saved under
        // AppCfg_Config.
        AppUtil.setAppConfig("1-1-IAP-1700000000", false);
        assertTrue(AppUtil.isValidApp());
        assertTrue(AppUtil.isIapEnable());
        assertEquals("IAP", AppUtil.getRedSign());
        assertEquals(1700000000000L, AppUtil.getServerTime());
        assertNull(PrefSave.getStr("AppCfg_Config"));

        // too few fields: ignored
        AppUtil.setAppConfig("0-0-none", true);
        // This is still true from the first call, so the three-field string changed nothing and
        // saved nothing.
        assertTrue(AppUtil.isIapEnable());
        assertNull(PrefSave.getStr("AppCfg_Config"));

        AppUtil.setAppConfig("0-2-Makeup-5", true);
        assertFalse(AppUtil.isValidApp());
        assertFalse(AppUtil.isIapEnable());
        assertEquals("0-2-Makeup-5", PrefSave.getStr("AppCfg_Config"));

        // IAP needs a server time too
        AppUtil.setAppConfig("1-1-none-x", false);
        assertFalse(AppUtil.isIapEnable());
    }

    @Test
    public void streamToStringWaitsForTheRestOfASlowStream() throws Exception {
        final PipedOutputStream out = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(out);
        // The rest arrives 200 ms later from another thread and ends with close, so streamToString
        // must wait for the end of the stream; both line breaks are expected to be dropped.
        out.write("{\"a\":\n".getBytes());
        new Thread(() -> {
            try { Thread.sleep(200); out.write("1}\n".getBytes()); out.close(); } catch (Exception e) { e.printStackTrace(); }
        }).start();
        assertEquals("{\"a\":1}", AppUtil.streamToString(in));
    }

    @Test
    public void deletePathTellsWhetherTheFolderWentAway() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "del");
        assertTrue(new File(dir, "sub").mkdirs() && new File(dir, "sub/a.png").createNewFile());
        // This is false while a file is left inside; once that file is removed, the call gives
        // true and the whole tree, including the empty sub folder, is gone.
        assertFalse(AppUtil.deletePath(dir.getPath()));
        assertTrue(new File(dir, "sub/a.png").delete() && AppUtil.deletePath(dir.getPath()) && !dir.exists());
    }

    @Test
    public void featureLockedUntilSharedOrUnlockable() {
        PrefSave.setStr("AppShare_Config", "0-60-1-100-1-0-1");
        AppShare.init();
        assertTrue(AppShare.isFeaLock(0));
        assertFalse(AppShare.isFeaLock(1));
        assertFalse(AppShare.isFeaLock(3));

        AppShare.setShared(0);
        assertFalse(AppShare.isFeaLock(0));
        assertTrue(AppShare.isFeaLock(2));

        // after the reset period the shares count again from zero
        PrefSave.setLong("AppShare_ResetTime", System.currentTimeMillis() - 61 * 86400000L);
        // Setting the reset time 61 days back passes the reset period, so applying the same config
        // again forgets the share of feature 0.
        AppShare.setShareConfig("0-60-1-100-1-0-1");
        assertTrue(AppShare.isFeaLock(0));

        // no lock within the first lockDays after install
        AppShare.setShareConfig("10-60-1-100-1-1-1");
        // Feature 0 is unlocked with no share, since the Robolectric app counts as installed just
        // now.
        assertFalse(AppShare.isFeaLock(0));
    }
}
