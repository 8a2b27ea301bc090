/*
 * Runs a request that calls zzeml.zzc with b and the custom JSON and no other arguments. The send
 * happens inside the player's mLock, with zzemm.zzb holding zzems only for its duration; finally
 * always restores null. A thrown IOException or zzbaa is turned into a status 2100 result. A send
 * that returns normally leaves the result unset here.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzbc extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public GoogleApiClient zzems;
    public JSONObject zzemy;

    public zzbc(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient playerApiClient, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzems = playerApiClient;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            // Paired with the reset in finally; removing either would leave zzems attached to
            // zzemm or skip it during the send.
            this.zzemr.zzemm.zzb(this.zzems);
            try {
                this.zzemr.zzeml.zzc(super.b, this.zzemy);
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
