/*
 * Checks the order TimedItem gives when sorted: dated items newest first, then undated items with
 * time 0 ordered by title.
 */
package com.prinotra.android.YouFace.libapi;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TimedItemTest {

    @Test
    public void savedPhotosSortNewestFirstAndUndatedByTitle() {
        List<TimedItem> items = new ArrayList<>();
        items.add(item("old", 1_000_000L));
        items.add(item("new", 9_000_000L));
        items.add(item("mid", 5_000_000L));
        Collections.sort(items);
        assertEquals("new", items.get(0).title);
        assertEquals("old", items.get(2).title);

        List<TimedItem> undated = new ArrayList<>();
        undated.add(item("beta", 0));
        undated.add(item("Alpha", 0));
        Collections.sort(undated);
        assertEquals("Alpha", undated.get(0).title);

        // undated after dated, and saves under a second apart still newest first
        List<TimedItem> mixed = new ArrayList<>();
        mixed.add(item("first", 5_000_400L));
        mixed.add(item("a", 0));
        mixed.add(item("second", 5_000_100L));
        mixed.add(item("latest", 5_000_700L));
        Collections.sort(mixed);
        // The three dated saves all fall within second 5000 and differ by at most 600 ms, so the
        // expected order shows that milliseconds are compared; toString is expected to give the
        // title.
        assertEquals("[latest, first, second, a]", mixed.toString());
    }

    private static TimedItem item(String title, long time) {
        TimedItem t = new TimedItem(title, time);
        // The title is set again after construction, so these tests do not depend on how the
        // constructor stores its first argument.
        t.title = title;
        return t;
    }
}
