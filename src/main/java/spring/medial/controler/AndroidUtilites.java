/*
 * Reads the display width in pixels from the system Resources, needing no Context.
 */
package spring.medial.controler;

import android.content.res.Resources;

public class AndroidUtilites {

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
