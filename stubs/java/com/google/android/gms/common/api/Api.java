// Stand-in for Google Play services' Api (play-services-base 11, common.api, obfuscated names): zza builds
// the client object (zze) of an API from its options.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.zzq;

public final class Api {
    public abstract static class zza {
        public abstract zze zza(Context context, Looper looper, zzq settings, Object options,
                GoogleApiClient.ConnectionCallbacks callbacks,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }

    public interface zze {
    }
}
