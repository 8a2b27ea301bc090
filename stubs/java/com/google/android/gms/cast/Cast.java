// Stand-in for Google Play services' Cast (play-services-cast 11): the options the cast client is built
// from (zze reads them) and zza, the base of application requests (launch, join), whose result is a Status.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzazp;

public final class Cast {
    private Cast() {
    }

    public static final class CastOptions {
        /** The cast device to connect to. */
        public Object a;
        /** Connection flags. */
        public long zzeii;
        /** The listener told of the device's events. */
        public Object b;
        /** Extra connection parameters. */
        public Bundle c;
    }

    public abstract static class zza extends zzazp {
        public zza(GoogleApiClient client) {
            super(client);
        }
    }
}
