/*
 * Runs a request that calls zzeml.zza with b alone and no custom data. As in the other requests,
 * it holds mLock and sets zzemm.zzb to zzems for the send. It resets zzemm.zzb to null in finally.
 * An IOException gives status 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;

import java.io.IOException;

public final class zzbg extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public GoogleApiClient zzems;

    public zzbg(RemoteMediaPlayer player,
                      GoogleApiClient client, GoogleApiClient playerApiClient) {
        super(client);
        this.zzemr = player;
        this.zzems = playerApiClient;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            this.zzemr.zzemm.zzb(this.zzems);
            try {
                // Only IOException is caught here; any other exception leaves the method after
                // finally has cleared zzemm.zzb.
                this.zzemr.zzeml.zza(super.b);
            } catch (IOException error) {
                this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
                return;
            } finally {
                this.zzemr.zzemm.zzb((GoogleApiClient) null);
            }
        }
    }
}
