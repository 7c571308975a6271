/*
 * Decides whether a feature type is locked until the user shares it. The inputs are a
 * dash-separated config string, the install and reset timestamps, and per-type share counts, all
 * held in PrefSave. init must run first: it applies the stored or default config through
 * setShareConfig, then records the install and reset times on first run. isFeaLock combines the
 * days since install, the configured per-type value and the stored share count. setShared and
 * resetShared change those counts, and setShareConfig clears them once the reset period has
 * passed.
 */
package com.prinotra.android.YouFace.libapi;

import java.util.Random;

public class AppShare {
    private static String configKey = "AppShare_Config";
    private static String installTimeKey = "AppShare_InstallTime";
    private static String resetTimeKey = "AppShare_ResetTime";

    public static int shareCount = 0;
    public static String TAG = "AppShare";
    public static int defaultShareType = 1;
    public static int secondShareType = 2;

    /**
     * Pref keys for the share counts, indexed by share type 0 to 2. Each index pairs with the same
     * index in sharedCounts, so both arrays must keep the same length and order.
     */
    public static String[] shareKeys = {"Shared_Makeup","Shared_Cosplay","Shared_Effect"};
    /**
     * Per-type values taken from config fields 4 to 6, and isFeaLock treats 0 as never locked.
     * These are not share counts, which live in PrefSave under shareKeys.
     */
    public static int[] sharedCounts = {0,0,0};

    public static int lockDays = 10;
    public static boolean show5Star = true;
    public static int lockRatePercent = 50;

    public static AppShare instance;
    public static AppShare getInstance() {
        if (instance == null) instance = new AppShare();
        return instance;
    } // getInstance()

    public static void init() {
        Log.d(TAG, "# AppShare::init ...");

        try {
            String cfg = PrefSave.getStr(configKey);
            // Default config in the field order listed in setShareConfig: lock after 0 days, reset
            // every 60 days, show rating, 100 percent lock rate, and all three types lockable.
            if (cfg == null) cfg = "0-60-1-100-1-1-1";

            Log.d(TAG, "# Load last app share config: " + cfg);
            // Applied before the reset time is stored, so on first launch getResetDays returns 0
            // and no reset happens.
            setShareConfig(cfg);

            // install & reset time
            long installMillis = PrefSave.getLong(installTimeKey, 0);
            // 0 means no install time has been stored yet, so the first init records now and later
            // calls keep that value.
            if (installMillis == 0) {
                installMillis = System.currentTimeMillis();
                PrefSave.setLong(installTimeKey, installMillis);
            }

            long resetMillis = PrefSave.getLong(resetTimeKey, 0);
            // On first run the reset period starts at the install time.
            if (resetMillis == 0) {
                if (installMillis <= 0) resetMillis = System.currentTimeMillis();
                else resetMillis = installMillis;

            PrefSave.setLong(resetTimeKey, resetMillis);
            } // if
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    } // init()

    public static int getInstallDays() {
        try {
            long installMillis = PrefSave.getLong(installTimeKey, 0);
            if (installMillis <= 0) return 0;
            // Counts whole elapsed days, truncated, so 36 hours gives 1.
            return (int)((System.currentTimeMillis()-installMillis)/86400000l);
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    } // getInstallDays()

    public static int getResetDays() {
        try {
            long resetMillis = PrefSave.getLong(resetTimeKey, 0);
            if (resetMillis <= 0) return 0;
            return (int)((System.currentTimeMillis()-resetMillis)/86400000l);
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    } // getResetDays

    public static void resetShared() {
        for (int i=0; i<sharedCounts.length; i++) {
            PrefSave.setInt(shareKeys[i], 0);
        }
    } // resetShared()

    public static boolean isShow5Star() {
        return show5Star;
    }

    public static boolean isFeaLockRate(int shareType) {
        // nextInt(100) yields 0 to 99, so with lockRatePercent 50 the roll passes for 51 of 100
        // values. When the roll fails, && skips isFeaLock entirely.
        return new Random().nextInt(100)<=lockRatePercent && isFeaLock(shareType);
    } // isFeaLockRate

    public static boolean isFeaLock(int shareType) {
        if (shareType < 0) return false;

        try {
            // The type is unlocked once it has been shared at least once or when its configured
            // value is 0. Otherwise it locks after lockDays full days since install.
            if (shareType>=sharedCounts.length || getShared(shareType)>0 || sharedCounts[shareType]==0) return false;

            long installMillis = PrefSave.getLong(installTimeKey, 0);
            long dateCount = (System.currentTimeMillis()-installMillis)/86400000l;

            return (dateCount >= lockDays);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    } // isFeaLock

    public static void setShared(int shareType) {
        if (shareType<0 || shareType>=sharedCounts.length) return;

        // Out-of-range types are ignored; valid ones are passed to PrefSave.getUpdateInt under
        // that type's key.
        PrefSave.getUpdateInt(shareKeys[shareType]);
    } // setShared

    public static int getShared(int shareType) {
        if (shareType<0 || shareType>=sharedCounts.length) return 0;

        return PrefSave.getInt(shareKeys[shareType], 0);
        }

    public static void setShareConfig(String cfg) {
        Log.d(TAG, "# setShareConfig cfg = " + cfg);
        try {
            //-[0] Lock Days
            //-[1] Reset Days
            //-[2] Show Rate
            //-[3] Lock Rate Percent
            //-[4] Makeup
            //-[5] Cosplay
            //-[6] Effect
            String [] arr = cfg.split("-");
            // Fewer than 7 fields leaves every current setting and the stored config unchanged.
            if (arr==null || arr.length<7) return;

            String logStr = "Share cfg: ";
            for (int i=0; i<arr.length; i++) {
                logStr += String.format("m%d = %s, ", i, arr[i]);
            }
            Log.d(TAG, logStr);

            lockDays = AppUtil.parseInt(arr[0]);

            int resetDays = AppUtil.parseInt(arr[1]);
            // Once more than resetDays whole days pass since the last reset, all share counts
            // return to 0 and the period restarts from now. For example, resetDays 60 triggers on
            // day 61.
            if (getResetDays() > resetDays) {
                resetShared();
                PrefSave.setLong(resetTimeKey, System.currentTimeMillis());
            }

            show5Star = (AppUtil.parseInt(arr[2])==1);

            lockRatePercent = AppUtil.parseInt(arr[3]);

            sharedCounts[0] = AppUtil.parseInt(arr[4]);
            sharedCounts[1] = AppUtil.parseInt(arr[5]);
            sharedCounts[2] = AppUtil.parseInt(arr[6]);

            // Saved only after every field is applied, so a config that throws partway is not
            // persisted. Fields assigned before the exception keep their new values.
            PrefSave.setStr(configKey, cfg);
            }
        catch (Exception e) {
            e.printStackTrace();
        }
		}
}
