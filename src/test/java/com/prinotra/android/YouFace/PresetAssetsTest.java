package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresetAssetsTest {

    private final AssetManager am = RuntimeEnvironment.getApplication().getAssets();

    // Looks resolve their files as MakeupView's applyallfiltertask1/2 build them.
    @Test
    public void presetRowsPointAtShippedItems() throws Exception {
        check("filter.json", "filter", "eyeshadow_filter/", 36);
        check("filter1.json", "costume", "eyeshadow/", 35);

        Bitmap lut = BitmapFactory.decodeStream(am.open("beauty_texfilter/Warm.png"));
        assertEquals(512, lut.getWidth());
        assertEquals(512, lut.getHeight());
    }

    private void check(String file, String thumbs, String shadowDir, int keys) throws Exception {
        InputStream is = am.open(file);
        JSONArray rows = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next()).getJSONArray("filter");
        is.close();
        assertTrue(rows.length() >= Math.max(2, am.list(thumbs).length));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            assertEquals(keys, row.length());
            Integer.parseInt(row.getString("eyeball_val"));
            exists("blushess/", row.getString("blusher_tex"));
            exists("eyebrows/", row.getString("eyebrow_tex"));
            exists("eyelash/", row.getString("eyelash_tex"));
            exists("eyeline/", row.getString("eyeline_tex"));
            exists("eyelid/", row.getString("eyedlid_tex"));
            exists(shadowDir, row.getString("eyeshadow_tex"));
            if (keys == 36) {
                exists("eyecontact/", row.getString("eyeball_tex"));
                row.getString("blush_color");
            } else if (!row.getString("filter_name").equals("none")) {
                exists("beauty_texfilter/", row.getString("filter_name") + ".png");
            }
        }
    }

    private void exists(String dir, String name) throws Exception {
        if (!name.equals("none")) am.open(dir + name).close();
    }
}
