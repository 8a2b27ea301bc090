// Stand-in for Google Play services' MediaStatus (play-services-cast 11): the receiver's reported state;
// only its queue of items, by position.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

public final class MediaStatus {
    private final List<MediaQueueItem> queueItems = new ArrayList<>();

    public int getQueueItemCount() {
        return queueItems.size();
    }

    public MediaQueueItem getQueueItem(int index) {
        if (index < 0 || index >= queueItems.size()) {
            return null;
        }
        return queueItems.get(index);
    }
}
