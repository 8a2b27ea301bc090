// Stand-in for libvlc's Media (org.videolan.android:libvlc-all): plain; a media given by its Uri,
// whose length is read from the media's metadata.
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

public class Media {
    private final LibVLC libVLC;
    private final Uri uri;
    private long length = -1;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /** The length in ms, 0 when the media has none that can be read. */
    long getLength() {
        if (length < 0) {
            length = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(libVLC.context, uri);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (duration != null) {
                    length = Long.parseLong(duration);
                }
            } catch (RuntimeException e) {
                // unreadable media: no length
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing to free
                }
            }
        }
        return length;
    }

    public void release() {
        // nothing native to free
    }
}
