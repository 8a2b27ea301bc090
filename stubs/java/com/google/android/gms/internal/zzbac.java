// Stand-in for Google Play services' cast request tracker callback (play-services-cast 11, internal.zzbac,
// obfuscated name): told the outcome of the request with the given id (zza) or that it timed out (zzx).
package com.google.android.gms.internal;

public interface zzbac {
    void zza(long requestId, int statusCode, Object data);

    void zzx(long requestId);
}
