// Stand-in for Google Play services' internal logger (gms 11, internal.zzajj, obfuscated name): zzc logs
// an error with its throwable.
package com.google.android.gms.internal;

import android.util.Log;

public final class zzajj {
    private static final String TAG = "GmsInternal";

    private zzajj() {
    }

    public static void zzc(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
