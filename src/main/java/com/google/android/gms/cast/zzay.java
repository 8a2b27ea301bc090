/*
 * Runs a request that calls zzeml.zza with zzeni, the long zzemx, a null, 0, another null and the
 * custom JSON. It sends only if RemoteMediaPlayer.a does not return -1 for zzeni; otherwise the
 * result is status 0 and nothing is sent. Like the other player requests, it holds the player's
 * mLock throughout. zzemm.zzb is set to zzems just before the send and reset to null in finally.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzay extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public int zzeni;
    public GoogleApiClient zzems;
    public long zzemx;
    public JSONObject zzemy;

    public zzay(RemoteMediaPlayer player, GoogleApiClient client, int index, GoogleApiClient plyaerApiClient, long position, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzeni = index;
        this.zzems = plyaerApiClient;
        this.zzemx = position;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            // pos is only tested against -1; it is zzeni that is sent, not pos.
            int pos = RemoteMediaPlayer.a(this.zzemr, this.zzeni);
            if (pos != -1) {
                // This must come before the send so the call runs with zzems in place; finally
                // undoes it even when the send throws.
                this.zzemr.zzemm.zzb(this.zzems);
                try {
                    this.zzemr.zzeml.zza(super.b, this.zzeni, this.zzemx, null, 0,
                            null, this.zzemy);
                } catch (IOException error) {
                    // IOException and zzbaa both give status 2100 and return early; a send that
                    // returns normally sets no result here.
                    this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
                    return;
                } catch (zzbaa noConnectionError) {
                    this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
                    return;
                } finally {
                    this.zzemr.zzemm.zzb((GoogleApiClient) null);
                }
            } else {
                this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(0)));
            }
        }
    }
}
