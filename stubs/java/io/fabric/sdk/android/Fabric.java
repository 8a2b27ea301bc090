// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served): plain; with() only keeps the kits
// so that getKit() finds them. Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();
    private static final Map<Class<?>, Kit<?>> kits = new HashMap<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kitsToStart) {
        for (Kit kit : kitsToStart) {
            kits.put(kit.getClass(), kit);
        }
        return INSTANCE;
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        return type.cast(kits.get(type));
    }
}
