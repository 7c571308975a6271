/*
 * Holds a keyed item with a creation time, a title, grid size and display extras, ordered newest
 * first by default.
 */
package com.prinotra.android.YouFace.libapi;

import android.graphics.Bitmap;

import java.io.Serializable;

public class TimedItem implements Serializable, Comparable<TimedItem> {

	public long uid = 0;
	public String title = "";
    public String path = "";
	public String key = "";
    public String subKey = "";
    public int rows = 0;
    public int cols = 0;
    public int flags = 0;

	/**
	 * Set only by the constructor, so an item's sort position by time never changes.
	 */
	private long timestamp = 0;
    public Bitmap thumbnail = null;
    public boolean selected = false;

    public TimedItem(String itemKey, long nowTime) {
        key = itemKey;
        timestamp = nowTime;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return this.title;
    }

    // Newest first; items without a timestamp are ordered by title
    public int compareByTime(TimedItem o) {
        // Returning 1 places this item after a null argument.
        if (o==null) return 1;
        // Undated items come after dated ones.
        return (timestamp==0 && o.timestamp==0) ? this.title.compareToIgnoreCase(o.title) : Long.valueOf(o.timestamp).compareTo(this.timestamp);
    }

    @Override
    public int compareTo(TimedItem o) {
        return compareByTime(o); // default
    }
}
