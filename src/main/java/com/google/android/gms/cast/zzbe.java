/*
 * Runs a request that calls zzeml.zza with b, the double zzenm and the custom JSON. The send
 * happens under the player's mLock, with zzemm.zzb set to zzems and restored to null in finally.
 * The method catches an IllegalArgumentException as well as IOException and zzbaa, and maps each
 * of the three to status 2100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzbe extends RemoteMediaPlayer.zzb {
    public RemoteMediaPlayer zzemr;
    public GoogleApiClient zzems;
    /**
     * Not checked here; any rejection would have to come from the send, which is why
     * IllegalArgumentException is caught below.
     */
    public double zzenm;
    public JSONObject zzemy;

    public zzbe(RemoteMediaPlayer player, GoogleApiClient client, GoogleApiClient playerApiClient, double playbackRate, JSONObject customData) {
        super(client);
        this.zzemr = player;
        this.zzems = playerApiClient;
        this.zzenm = playbackRate;
        this.zzemy = customData;
    }

    @Override
    public final void zza(zzaze client) {
        synchronized(this.zzemr.mLock) {
            this.zzemr.zzemm.zzb(this.zzems);
            try {
                this.zzemr.zzeml.zza(super.b, this.zzenm, this.zzemy);
            } catch (IllegalArgumentException error) {
                this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
            } catch (IOException error) {
                this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
            } catch (zzbaa noConnectionError) {
                this.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzb(new Status(2100)));
            } finally {
                this.zzemr.zzemm.zzb((GoogleApiClient) null);
            }

        }
    }
}
