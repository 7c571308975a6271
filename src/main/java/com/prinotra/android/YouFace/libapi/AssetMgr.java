/*
 * Keeps the tab lists for three asset folder kinds (stickers, backgrounds and frames) plus a
 * recently used sticker list. Each kind is configured by a dash-separated string: a count, then
 * that many folder suffixes, then that many display names. The set methods parse this string, keep
 * only tabs whose folder has files according to ResMgr.getFilesCnt, and save the string to
 * PrefSave. init loads the stored or default strings, reset blanks them so the defaults return,
 * and the getters read the filtered lists by folderType 0, 1 or 2. Used stickers are kept in
 * memory and the whole list is written to a binary file on each addition.
 */
package com.prinotra.android.YouFace.libapi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

// Config format: count-suffix1-...-suffixN-name1-...-nameN

public class AssetMgr {
    public static String TAG = "AssetMgr";
    public static AssetMgr instance;
    public static AssetMgr getInstance() {
        if (instance == null) instance = new AssetMgr();
        return instance;
    } // getInstance

    private static String stickerConfigKey = "AssetMgr_Sticker_Config";
    private static String backgroundConfigKey = "AssetMgr_Backgrd_Config";
    private static String frameConfigKey = "AssetMgr_Frame_Config";

    /**
     * Sticker codes in insertion order, so the earliest entry of a category comes first.
     * loadUsedStickers returns this same list object, so callers see later changes.
     */
    private static List<String> usedStickers = new ArrayList<String>(); // recently used sticker paths

    /**
     * Number of tabs kept after filtering, which may be fewer than the config's count. After a
     * successful parse it equals the size of both lists below.
     */
    private static int stickerTabCount = 0;
    private static List<String> stickerTabSuffixes = new ArrayList<String>();
    private static List<String> stickerTabNames = new ArrayList<String>();

    private static int backgroundTabCount = 0;
    private static List<String> backgroundTabSuffixes = new ArrayList<String>();
    private static List<String> backgroundTabNames = new ArrayList<String>();

    private static int frameTabCount = 0;
    private static List<String> frameTabSuffixes = new ArrayList<String>();
    private static List<String> frameTabNames = new ArrayList<String>();

	public static void init() {
        Log.d(TAG, "# AssetMgr::init ...");
		try {
            String cfg;

            cfg = PrefSave.getStr(stickerConfigKey);
            // Default of 6 tabs: six suffixes, then six names, with suffix i pairing with name i.
            if (cfg == null || cfg.isEmpty()) cfg = "6-hot-decorate-vatin-cute-character-basic-Popular-Decorate-Lovely-Cute deco-Character-Classic";
            setStickerConfig(cfg);

            cfg = PrefSave.getStr(backgroundConfigKey);
            if (cfg == null || cfg.isEmpty()) cfg = "3-new-vatin-basic-Popular-Lovely-Classic";
            setBackgrdConfig(cfg);

            cfg = PrefSave.getStr(frameConfigKey);
            if (cfg == null || cfg.isEmpty()) cfg = "3-lov-new-basic-Lovely-Popular-Classic";
            setFrameConfig(cfg);
		} catch (Exception e) {
            e.printStackTrace();
		}
	} // init

    /**
     * Blank strings fail init's isEmpty check, so init falls back to the defaults and stores them
     * again.
     */
    public static void reset() {
        PrefSave.setStr(stickerConfigKey, "");
        PrefSave.setStr(backgroundConfigKey, "");
        PrefSave.setStr(frameConfigKey, "");

        init();
    }

    // folderType: 0 = sticker, 1 = background, 2 = frame
    public static int getTabCnt(int folderType) {
        // An unknown type gives 0 tabs.
        return folderType==0? stickerTabCount :
                folderType==1? backgroundTabCount :
                        folderType==2? frameTabCount : 0;
    } // getTabCnt

    public static String getTabSuff(int folderType, int index) {
        if (folderType==0) {
            try {
                // Only the sticker branch catches a bad index and returns "basic". Background and
                // frame lookups sit outside any try, so an out-of-range index throws to the
                // caller.
                return stickerTabSuffixes.get(index);
            }
            catch (Exception e) {
                e.printStackTrace();
                return "basic";
            }
        }
        return folderType==1 ? backgroundTabSuffixes.get(index) :
                folderType==2 ? frameTabSuffixes.get(index) : "basic";
    } // getTabSuff

    public static String getTabName(int folderType, int index) {
        if (folderType==0) {
            try {
                return stickerTabNames.get(index);
            }
            catch (Exception e) {
                e.printStackTrace();
                return "basic";
            }
        }
        return folderType==1 ? backgroundTabNames.get(index) :
                folderType==2 ? frameTabNames.get(index) : "basic";
    } // getTabName

    public static List<String> getTabSuffs(int folderType) {
        try {
            // Returns the internal list itself, so any change the caller makes alters the tabs. An
            // unknown type gives null.
            return folderType==0 ? stickerTabSuffixes :
                    folderType==1 ? backgroundTabSuffixes :
                            folderType==2 ? frameTabSuffixes : null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    } // getTabSuffs

    public static List<String> getTabNames(int folderType) {
        try {
            return folderType==0 ? stickerTabNames :
                    folderType==1 ? backgroundTabNames :
                            folderType==2 ? frameTabNames : null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    } // getTabNames

    /**
     * Maps a suffix to a label by prefix, and the first match in the chain wins, so order matters.
     * For example, "newyear" gives Natural, "basic" gives Classic, and an unmatched "hot" is
     * returned unchanged. A null suffix throws NullPointerException, which is caught, so null is
     * returned.
     */
    public static String getTabName(String tabSuff) {
        try {
            return
            tabSuff.startsWith("bas") ? "Classic" :
            tabSuff.startsWith("mag") ? "Magazine" :

            tabSuff.startsWith("new") ? "Natural" :
            tabSuff.startsWith("halo") ? "Halloween" :
            tabSuff.startsWith("grid") ? "Grids" :
            tabSuff.startsWith("thesun") ? "Des. the Sun" :

            tabSuff.startsWith("pip") ? "Popular" :
            tabSuff.startsWith("pop") ? "Popular" :
            tabSuff.startsWith("frm") ? "Frames" :

            tabSuff.startsWith("baby") ? "Holiday" :

            tabSuff.startsWith("vatin") ? "Lovely" :
            tabSuff.startsWith("fun") ? "Funny" :
            tabSuff.startsWith("tex") ? "Texture" :

            tabSuff.startsWith("xmas") ? "Xmas" :
            tabSuff.startsWith("cute") ? "Cutes" :
            tabSuff.startsWith("lov") ? "Lovely" :
            tabSuff.startsWith("holi") ? "Holiday" :
            tabSuff.startsWith("roma") ? "Romantic" :
            tabSuff.startsWith("vale") ? "Lovely" :
            tabSuff.startsWith("vatin") ? "Lovely" :
            tabSuff.startsWith("bth") ? "Birthday" :

            tabSuff.startsWith("nat") ? "Natural" :
            tabSuff.startsWith("tile") ? "Tiles" :
            tabSuff.startsWith("hirs") ? "HiRes" :
            tabSuff.startsWith("wod") ? "Wonder" :
            tabSuff.startsWith("patt") ? "Patterns" :
            tabSuff.startsWith("wea") ? "Weathers" :

            tabSuff.startsWith("othr") ? "Others" :
            tabSuff.startsWith("mor") ? "More" :

            tabSuff;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return tabSuff;
    } // getTabName

    public static void setStickerConfig(String cfg) {
        Log.d(TAG, "# setStickerConfig cfg = " + cfg);
        try {
            String [] arr = cfg.split("-");
            if (arr==null) return;

            // For example, "3-new-vatin-basic-Popular-Lovely-Classic" gives tabCount 3 and needs
            // at least 7 fields: suffixes at 1 to 3 and names at 4 to 6. Extra fields are ignored,
            // and a shorter string returns early with the old tabs kept. Neither suffixes nor
            // names can contain '-', because it separates the fields.
            int tabCount = AppUtil.parseInt(arr[0]);
            if (arr.length < 1+tabCount*2) return;

            List<String> names = new ArrayList<String>();
            List<String> suffixes = new ArrayList<String>();

            int m = 1;
            for (int i=0; i<tabCount; i++) suffixes.add(arr[m++]);
            for (int i=0; i<tabCount; i++) names.add(arr[m++]);

            ///////////////////////////////////////////////////////////////////
            stickerTabCount = 0;
            stickerTabSuffixes.clear();
            stickerTabNames.clear();
            for (int i=0; i<tabCount; i++) {
                String tabSuff = suffixes.get(i);
                String tabName = names.get(i);
                String folderPath = "decos_" + tabSuff;
                // A "hot" tab is kept even when its decos_ folder is empty. Any other tab whose
                // file count is 0 or less is dropped together with its name, so suffixes and names
                // stay aligned by index.
                if (!tabSuff.startsWith("hot") && ResMgr.getFilesCnt(folderPath)<=0) continue;

                ++stickerTabCount;
                stickerTabSuffixes.add(tabSuff);
                stickerTabNames.add(tabName);
            } // for

            // Stores the full string, including dropped tabs, so a folder that later gains files
            // gets its tab back on the next parse.
            PrefSave.setStr(stickerConfigKey, cfg);
        } // try
        catch (Exception e) {
            e.printStackTrace();
        }
    } // setStickerConfig

    /**
     * Same format and steps as setStickerConfig, but for grounds_ folders.
     */
    public static void setBackgrdConfig(String cfg) {
        Log.d(TAG, "# setBackgrdConfig cfg = " + cfg);
        try {
            String [] arr = cfg.split("-");
            if (arr ==null) return;

            int tabCount = AppUtil.parseInt(arr[0]);
            if (arr.length < 1+tabCount*2) return;

            List<String> names = new ArrayList<String>();
            List<String> suffixes = new ArrayList<String>();

            int m = 1;
            for (int i=0; i<tabCount; i++) suffixes.add(arr[m++]);
            for (int i=0; i<tabCount; i++) names.add(arr[m++]);

            ///////////////////////////////////////////////////////////////////
            backgroundTabCount = 0;
            backgroundTabSuffixes.clear();
            backgroundTabNames.clear();
            for (int i=0; i<tabCount; i++) {
                String tabSuff = suffixes.get(i);
                String tabName = names.get(i);

                String folderPath = "grounds_" + tabSuff;
                // No suffix is exempt here, so an empty grounds_ folder always drops its tab.
                if (ResMgr.getFilesCnt(folderPath)<=0) continue;

                ++backgroundTabCount;
                backgroundTabSuffixes.add(tabSuff);
                backgroundTabNames.add(tabName);
            } // for

            PrefSave.setStr(backgroundConfigKey, cfg);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    } // setBackgrdConfig

    public static void setFrameConfig(String cfg) {
        Log.d(TAG, "# setFrameConfig cfg = " + cfg);
        try {
            String [] arr = cfg.split("-");
            if (arr ==null) return;

            int tabCount = AppUtil.parseInt(arr[0]);
            if (arr.length < 1+tabCount*2) return;

            List<String> names = new ArrayList<String>();
            List<String> suffixes = new ArrayList<String>();

            int m = 1;
            for (int i=0; i<tabCount; i++) suffixes.add(arr[m++]);
            for (int i=0; i<tabCount; i++) names.add(arr[m++]);

            ///////////////////////////////////////////////////////////////////
            frameTabCount = 0;
            frameTabSuffixes.clear();
            frameTabNames.clear();
            for (int i=0; i<tabCount; i++) {
                String tabSuff = suffixes.get(i);
                String tabName = names.get(i);

                String folderPath = "frames_" + tabSuff;
                // As with backgrounds, an empty frames_ folder always drops its tab.
                if (ResMgr.getFilesCnt(folderPath)<=0) continue;

                ++frameTabCount;
                frameTabSuffixes.add(tabSuff);
                frameTabNames.add(tabName);
            } // for

            PrefSave.setStr(frameConfigKey, cfg);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    } // setFrameConfig

    /**
     * Returns true only when the code was added and the file was written. A duplicate, a code
     * without '/', or any exception gives false.
     */
    public static boolean addUsedSticker(String stickerCode) {
        Log.d(TAG, "## addUsedSticker...");
        try {
            // The text before the first '/' is treated as the category, so "cat/item" has category
            // "cat".
            String[] arr = stickerCode.split("/");
            if (arr == null || arr.length < 2) return false;

            int count = 0;
            int firstIndex = -1;
            for (int i=0; i<usedStickers.size(); i++) {
                if (usedStickers.get(i).equals(stickerCode)) { // Already in the list.
                    return false;
                }

                // Matches by startsWith, so category "ab" also counts entries whose text begins
                // with "abc".
                if (usedStickers.get(i).startsWith(arr[0])) {
                    if (firstIndex < 0) firstIndex = i; // Get category's first item

                    ++count;
                }
            } // for

            // When a category already holds 11 entries, its earliest one is removed before the
            // add, so the category stays at 11 at most.
            if (count > 10) {
                usedStickers.remove(firstIndex);
            }
            usedStickers.add(stickerCode);

            // Rewrites the whole list as an int count followed by one UTF string per code, the
            // format loadUsedStickers reads. If writing fails, the in-memory list has still been
            // changed.
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(SysHelper.saveFolderPath+"files/" + "sticker.bin"));
            dos.writeInt(usedStickers.size()); // Count
            for (int i=0; i<usedStickers.size(); i++) dos.writeUTF(usedStickers.get(i));
            dos.flush();
            dos.close();

            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    } // addUsedSticker

    public static List<String> loadUsedStickers() {
        Log.d(TAG, "## loadUsedStickers...");
        try {
            // Cleared first, so a missing file leaves the list empty, and a truncated file keeps
            // only the entries read before the failure.
            usedStickers.clear();

            DataInputStream dis = new DataInputStream(new FileInputStream(SysHelper.saveFolderPath + "files/" + "sticker.bin"));
            int count = dis.readInt();
            for (int i=0; i<count; i++) {
                usedStickers.add(dis.readUTF());
            }
            dis.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return usedStickers;
    } // loadUsedStickers
}
