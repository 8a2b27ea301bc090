// Stand-in for Google Play services' protocol-buffer (nano) helpers (gms 11, internal.zzeyl, obfuscated
// name): hashCode of an int array field, 0 when it is null or empty.
package com.google.android.gms.internal;

import java.util.Arrays;

public final class zzeyl {
    private zzeyl() {
    }

    public static int hashCode(int[] field) {
        return field == null || field.length == 0 ? 0 : Arrays.hashCode(field);
    }
}
