// Stand-in for Google Play services' CastRemoteDisplayLocalService (play-services-cast 11), a plain one:
// only the remote display it keeps (zzcik, cleared once stopping completes) and a(), which logs a message
// of the service.
package com.google.android.gms.cast;

import android.util.Log;

public class CastRemoteDisplayLocalService {
    private static final String TAG = "CastRemoteDisplayLocalService";

    /** The remote display in use, or null. */
    public Object zzcik;

    static void a(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }
}
