package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Test-only: Glide's DrawableDecoderCompat names this appcompat class. ART verifies lazily and Glide
 * catches the missing class, but the JVM's verifier fails the whole Glide class when it is absent.
 * With it present, Glide's own fallback (no AppCompatResources) runs as on a device without appcompat.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    /**
     * Glide only needs this class to exist; the constructor passes straight through to the
     * platform wrapper.
     */
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
