/*
 * Runs a request that calls zzeml.zzb with b and the custom JSON. It follows the same pattern as
 * the other player requests: take the player's mLock, set zzemm.zzb to zzems, send, then reset
 * zzemm.zzb to null in finally. An IOException or zzbaa from the send produces a status 2100
 * result. On success nothing is set here.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzbb extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public GoogleApiClient zzems;
    public JSONObject zzemy;

    public zzbb(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient plyaerApiClient, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzems = plyaerApiClient;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            // Must precede the send; the matching reset to null happens in finally whether the
            // send succeeds or throws.
            this.zzemr.zzemm.zzb(this.zzems);
            try {
                this.zzemr.zzeml.zzb(super.b, this.zzemy);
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
