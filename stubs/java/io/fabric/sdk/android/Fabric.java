package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (served by no registry here): with() takes the kits and does nothing else.
 */
public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
