// Stand-in for an obfuscated Google services helper that AppHelpers calls: the hash of an int array.
package com.google.android.gms.internal;

import java.util.Arrays;

public final class zzeyl {
    public static int hashCode(int[] values) {
        return values == null || values.length == 0 ? 0 : Arrays.hashCode(values);
    }
}
