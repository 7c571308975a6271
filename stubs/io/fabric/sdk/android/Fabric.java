// Stand-in for Fabric: starts no kit and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Ignores the kits and gives a new instance each call, unlike Fabric, which starts them once.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
