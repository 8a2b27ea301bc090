/*
 * Runs a request that calls zzeml.zza with b, the boolean zzenn and the custom JSON. It holds the
 * player's mLock and sets zzemm.zzb to zzems for the send, then clears it in finally. An
 * IOException or zzbaa from the send gives status 2100. A normal return leaves the result unset in
 * this method.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzbf extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public GoogleApiClient zzems;
    /**
     * Sent as the boolean argument; because of it, this zza overload is the one chosen.
     */
    public boolean zzenn;
    public JSONObject zzemy;

    public zzbf(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient playerApiClient, boolean muted, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzems = playerApiClient;
        this.zzenn = muted;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            // The order matters: set before the send, and the reset in finally runs on both the
            // normal and the exception paths.
            this.zzemr.zzemm.zzb(this.zzems);
            try {
                this.zzemr.zzeml.zza(super.b, this.zzenn, this.zzemy);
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
