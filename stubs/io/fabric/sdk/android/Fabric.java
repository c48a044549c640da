// Stand-in for the analytics SDK (io.fabric), which is not served here. with() keeps the kits, so
// a kit's getInstance() finds the one the app started.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... started) {
        for (Kit kit : started) {
            kits.add(kit);
        }
        return new Fabric();
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        for (Kit kit : kits) {
            if (type.isInstance(kit)) return type.cast(kit);
        }
        return null;
    }
}
