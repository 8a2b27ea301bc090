/*
 * Runs a request that calls zzeml.zza with b, the long zzenk, the int zzenl and the custom JSON.
 * It locks the player's mLock and points zzemm.zzb at zzems around the send. It resets zzemm.zzb
 * to null in finally. An IOException or zzbaa ends the request with status 2100. A send that
 * returns normally sets no result in this method.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzbd extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public GoogleApiClient zzems;
    /**
     * Passed on unchanged as the long argument; no range check is made here.
     */
    public long zzenk;
    /**
     * Passed on unchanged as the int argument between zzenk and the JSON.
     */
    public int zzenl;
    public JSONObject zzemy;

    public zzbd(RemoteMediaPlayer player, GoogleApiClient client,
             GoogleApiClient playerApiClient, long position, int resumeState, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzems = playerApiClient;
        this.zzenk = position;
        this.zzenl = resumeState;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            this.zzemr.zzemm.zzb(this.zzems);
            try {
                this.zzemr.zzeml.zza(super.b, this.zzenk, this.zzenl, this.zzemy);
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
