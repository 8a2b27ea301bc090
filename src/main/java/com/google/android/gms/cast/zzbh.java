/*
 * Handles the result of a request tagged with zzenq. If the Status is not a success, it forwards
 * the request id and status code to the holder's player through zzeml.zzc; a success does nothing.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class zzbh implements ResultCallback {

    public final long zzenq;
    public RemoteMediaPlayer.zza zzenr;

    public zzbh(RemoteMediaPlayer.zza playerHolder, long requestId) {
        this.zzenr = playerHolder;
        this.zzenq = requestId;
    }

    @Override
    public final void onResult(@NonNull Result result) {
        // The cast assumes every result delivered here is a Status; any other Result type would
        // throw ClassCastException.
        Status status = (Status)result;
        if(!status.isSuccess()) {
            this.zzenr.this$0.zzeml.zzc(this.zzenq, status.getStatusCode());
        }

    }
}
