/*
 * Builds the zzaze client for the Cast API from the settings, the callbacks and Cast.CastOptions.
 * It casts the options object, so any other type throws ClassCastException. The options are passed
 * to zzbp.zzb with a message before any of their fields are read.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzbp;
import com.google.android.gms.internal.zzaze;

public final class zze extends Api.zza {
    public zze() {
    }

    @Override
    public final com.google.android.gms.common.api.Api.zze zza(Context context, Looper looper, com.google.android.gms.common.internal.zzq settings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        Cast.CastOptions castOptions = (Cast.CastOptions)options;
        zzbp.zzb(castOptions, "Setting the API options is required.");
        // Five values are taken from castOptions in this order: a, zzeii, b, c, then the callbacks
        // and the failure listener.
        return new zzaze(context, looper, settings, castOptions.a, castOptions.zzeii, castOptions.b, castOptions.c, callbacks, connectionFailedListener);
    }
}
