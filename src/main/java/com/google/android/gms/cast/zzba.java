/*
 * Runs a request that calls zzeml.zza with the request's b and the custom JSON, and nothing else.
 * It holds the player's mLock for the whole send. It points zzemm.zzb at zzems just before the
 * send and clears it in finally, so zzemm.zzb is null again on every exit. If the send throws an
 * IOException or zzbaa, the result is status 2100. A normal return sets no result here.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzba extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public GoogleApiClient zzems;
    public JSONObject zzemy;

    public zzba(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient pApiClient, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzems = pApiClient;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            // Set after the lock is taken, so no other request holding mLock can see or replace
            // zzems meanwhile.
            this.zzemr.zzemm.zzb(this.zzems);
            try {
                this.zzemr.zzeml.zza(super.b, this.zzemy);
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
    }
}
