/*
 * Bridges zzbac callbacks to one RemoteMediaPlayer.zzb request, so that each callback sets that
 * request's result. zza wraps the status code and any JSON data in a zzc result. zzx sets status
 * 2103 through zzb. requestId is ignored by both methods.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzbac;

import org.json.JSONObject;

public final class zzbi implements zzbac {
    public RemoteMediaPlayer.zzb zzent;

    public zzbi(RemoteMediaPlayer.zzb callback) {
        this.zzent = callback;
    }

    @Override
    public final void zza(long requestId, int statusCode, Object data) {
        // Data of any other type, including null, is dropped, so the result then carries null
        // custom data.
        JSONObject customData = data instanceof JSONObject ? (JSONObject)data : null;
        this.zzent.setResult(new RemoteMediaPlayer.zzc(new Status(statusCode), customData));
    }

    @Override
    public final void zzx(long requestId) {
        this.zzent.setResult((RemoteMediaPlayer.MediaChannelResult) this.zzent.zzb(new Status(2103)));
    }
}
