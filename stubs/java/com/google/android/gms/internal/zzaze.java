// Stand-in for Google Play services' cast client (play-services-cast 11, internal.zzaze, obfuscated name),
// a plain one: no cast device is ever connected here, so every call fails with IllegalStateException, as the
// real client does while disconnected.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.zzab;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzq;

public class zzaze implements Api.zze {
    public zzaze(Context context, Looper looper, zzq settings, Object castDevice, long castFlags,
            Object listener, Bundle extras, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    }

    public void zza(String namespace, String message, zzazp request) {
        throw notConnected();
    }

    public void zza(String applicationId, LaunchOptions launchOptions, zzazp request) {
        throw notConnected();
    }

    public void zza(String applicationId, String sessionId, zzab joinOptions, zzazp request) {
        throw notConnected();
    }

    public void zzb(zzazp request) {
        throw notConnected();
    }

    private static IllegalStateException notConnected() {
        return new IllegalStateException("Not connected to a device");
    }
}
