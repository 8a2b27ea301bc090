// Stand-in for Google Play services' precondition checks (play-services-basement 11, common.internal.zzbp,
// obfuscated name): zzb returns the reference, or throws NullPointerException with the message if null.
package com.google.android.gms.common.internal;

public final class zzbp {
    private zzbp() {
    }

    public static <T> T zzb(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
