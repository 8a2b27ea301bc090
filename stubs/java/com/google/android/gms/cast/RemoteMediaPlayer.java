// Stand-in for Google Play services' RemoteMediaPlayer (play-services-cast 11), a plain one: the media
// requests (zzb) go through a media channel (zzeml) and a message sender (zzemm) that holds the client while
// a request runs, all under mLock. No cast device is ever connected here, so no status is reported and every
// message fails to send with IOException.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbac;

import java.io.IOException;

import org.json.JSONObject;

public class RemoteMediaPlayer {
    public final Object mLock = new Object();
    final MediaChannel zzeml = new MediaChannel();
    public final zza zzemm = new zza(this);

    public MediaStatus getMediaStatus() {
        synchronized (mLock) {
            // No receiver is connected, so none has reported a status.
            return null;
        }
    }

    /** The position in the queue of the item with this id: -1, as no status and so no queue is reported. */
    static int a(RemoteMediaPlayer player, int itemId) {
        return -1;
    }

    // The channel's listener (zzak) forwards status, metadata, queue and preload updates here; no
    // listener of the player can be registered, so there is no one to tell.
    static void a(RemoteMediaPlayer player) {
    }

    static void b(RemoteMediaPlayer player) {
    }

    static void c(RemoteMediaPlayer player) {
    }

    static void d(RemoteMediaPlayer player) {
    }

    public interface MediaChannelResult extends Result {
        JSONObject getCustomData();
    }

    /** The message sender: the client that messages go through while a request runs. */
    public static class zza {
        public final RemoteMediaPlayer this$0;
        private GoogleApiClient client;

        zza(RemoteMediaPlayer player) {
            this$0 = player;
        }

        public void zzb(GoogleApiClient client) {
            this.client = client;
        }
    }

    /** A media request; the channel reports its outcome to b, which completes it. */
    public abstract static class zzb extends PendingResult<MediaChannelResult> {
        public final zzbac b;

        public zzb(GoogleApiClient client) {
            super(client);
            b = new zzbi(this);
        }

        public abstract void zza(zzaze client);

        @Override
        public MediaChannelResult zzb(Status status) {
            return new zzbj(status);
        }
    }

    public static final class zzc implements MediaChannelResult {
        private final Status status;
        private final JSONObject customData;

        public zzc(Status status, JSONObject customData) {
            this.status = status;
            this.customData = customData;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public JSONObject getCustomData() {
            return customData;
        }
    }

    /** The media channel: each method sends one media message for the request tracked by its callback. */
    static final class MediaChannel {
        private static void send() throws IOException {
            throw new IOException("No cast device is connected");
        }

        void zza(zzbac callback) throws IOException {
            send();
        }

        void zza(zzbac callback, JSONObject customData) throws IOException {
            send();
        }

        void zzb(zzbac callback, JSONObject customData) throws IOException {
            send();
        }

        void zzc(zzbac callback, JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, long[] activeTrackIds) throws IOException {
            send();
        }

        void zza(zzbac callback, TextTrackStyle style) throws IOException {
            send();
        }

        void zza(zzbac callback, int[] itemIds, JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, int[] itemIds, int insertBeforeItemId, JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, long position, int resumeState, JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, double playbackRate, JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, boolean muted, JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, MediaInfo mediaInfo, boolean autoplay, long position, long[] activeTrackIds,
                JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, MediaQueueItem[] items, int startIndex, int repeatMode, long position,
                JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, MediaQueueItem[] items, int insertBeforeItemId, int currentItemId,
                int currentItemIndex, long position, JSONObject customData) throws IOException {
            send();
        }

        void zza(zzbac callback, int currentItemId, long position, MediaQueueItem[] items, int jump,
                Integer repeatMode, JSONObject customData) throws IOException {
            send();
        }

        /** A message of the request with this id could not be sent; every send fails at once here, so none is pending. */
        void zzc(long requestId, int statusCode) {
        }
    }
}
