// Stand-in for Google Play services' GoogleApiClient (play-services-base, common.api): the client that
// API requests go through; only the listener types the cast code passes on.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
