// Stand-in for Google Play services' MediaStatus (play-services-cast 11): the receiver's reported state.
// No receiver reports one here (RemoteMediaPlayer.getMediaStatus() answers null), so its queue is empty.
package com.google.android.gms.cast;

public final class MediaStatus {
    public MediaQueueItem getQueueItem(int index) {
        return null;
    }
}
