// Stand-in for Google Play services' MediaQueueItem (play-services-cast 11): an item of the receiver's
// queue, known by the id the receiver gave it.
package com.google.android.gms.cast;

public class MediaQueueItem {
    private int itemId;

    public int getItemId() {
        return itemId;
    }
}
