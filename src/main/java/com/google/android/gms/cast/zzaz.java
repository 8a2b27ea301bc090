/*
 * Runs a request that asks zzeml.zza to place zzeni before the item found at a computed queue
 * position. The outcome is chosen in this order: if RemoteMediaPlayer.a returns -1, the result is
 * status 0; if zzenj is negative, the result is status 2001 with a message naming it; if zzenj
 * equals the current position, the result is status 0 and nothing is sent. Otherwise the method
 * looks up the target item in getMediaStatus(). It then sends a one-element array, that item's id
 * and the custom JSON. zzemm.zzb holds zzems during the send, all under mLock.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

public final class zzaz extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public int zzeni;
    public int zzenj;
    public GoogleApiClient zzems;
    public JSONObject zzemy;

    public zzaz(RemoteMediaPlayer player, GoogleApiClient client, int index, int newIndex, GoogleApiClient playerApiClient, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzeni = index;
        this.zzenj = newIndex;
        this.zzems = playerApiClient;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            // index is used for the -1 test and as the current position compared with zzenj below;
            // zzeni, not index, is what gets sent.
            int index = RemoteMediaPlayer.a(this.zzemr, this.zzeni);
            if (index != -1) {
                // This check comes after the -1 test, so an unknown zzeni reports status 0 even
                // when zzenj is negative.
                if (this.zzenj < 0) {
                    this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", new Object[] {Integer.valueOf(this.zzenj)}))));
                    return;
                }
                if (index == this.zzenj) {
                    this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(0)));
                } else {
                    // Targets above the current position move up by one. For example, index 2 with
                    // zzenj 4 gives 5, while index 4 with zzenj 2 stays 2.
                    int insertBeforeIndex = this.zzenj > index?this.zzenj + 1:this.zzenj;
                    // Id of the item currently at the target position, or 0 if there is none.
                    MediaQueueItem queueItem = this.zzemr.getMediaStatus().getQueueItem(insertBeforeIndex);
                    int insertBeforeItemId = queueItem != null?queueItem.getItemId():0;
                    this.zzemr.zzemm.zzb(this.zzems);
                    try {
                        // A failure here gives status 2100 like the other requests; a normal
                        // return sets no result.
                        this.zzemr.zzeml.zza(super.b, new int[] {this.zzeni}, insertBeforeItemId, this.zzemy);
                    } catch (IOException error) {
                        this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
                        return;
                    } catch (zzbaa noConnectionError) {
                        this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
                        return;
                    } finally {
                        this.zzemr.zzemm.zzb((GoogleApiClient) null);
                    }

                }
            } else {
                this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(0)));
            }
        }
    }
}
