/*
 * Runs a RemoteMediaPlayer request that sends zzeml.zza a one-element array holding zzeni, plus
 * the custom JSON. It sends only when RemoteMediaPlayer.a does not return -1 for zzeni; on -1 it
 * finishes at once with status 0. The whole method holds the player's mLock. zzemm.zzb points at
 * zzems only while the send runs. An IOException or zzbaa from the send becomes a status 2100
 * result.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzax extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public int zzeni;
    public GoogleApiClient zzems;
    public JSONObject zzemy;

    public zzax(RemoteMediaPlayer player, GoogleApiClient client, int index, GoogleApiClient plyaerApiClient, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzeni = index;
        this.zzems = plyaerApiClient;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            // The value is used only for the -1 test; the array that is sent carries zzeni itself.
            int index = RemoteMediaPlayer.a(this.zzemr, this.zzeni);
            if (index != -1) {
                this.zzemr.zzemm.zzb(this.zzems);
                try {
                    this.zzemr.zzeml.zza(super.b, new int[] {this.zzeni}, this.zzemy);
                } catch (IOException error) {
                    this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
                    return;
                } catch (zzbaa noConnectionError) {
                    this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
                    return;
                } finally {
                    // This runs on every exit, including the early returns above, so zzemm.zzb is
                    // always back to null afterwards.
                    this.zzemr.zzemm.zzb((GoogleApiClient) null);
                }
            } else {
                this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(0)));
            }
        }
    }
}
