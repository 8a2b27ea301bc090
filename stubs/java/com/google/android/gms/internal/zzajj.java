// Stand-in for an obfuscated Google services logger that AppHelpers calls: logs an error with its cause.
package com.google.android.gms.internal;

import android.util.Log;

public final class zzajj {
    public static void zzc(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
