package com.prinotra.android.YouFace;

/**
 * Only a holder for the nested listener type; it has no state.
 */
public class SeekBarCallbacks {
    // A slider's value while it is dragged, and once it is let go.
    public interface ValueListener {
        void onValueChanging(int value);

        void onValueReleased(int value);
    }
}
