// Stand-in for Google Play services' cast media channel listener (play-services-cast 11, internal.zzazz,
// obfuscated name): told when the receiver reports a new media status, metadata, queue or preload state.
package com.google.android.gms.internal;

public interface zzazz {
    void onAdBreakStatusUpdated();

    void onMetadataUpdated();

    void onPreloadStatusUpdated();

    void onQueueStatusUpdated();

    void onStatusUpdated();
}
