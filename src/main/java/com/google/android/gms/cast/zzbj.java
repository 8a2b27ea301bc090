/*
 * A MediaChannelResult that carries only the Status given to it; getCustomData always returns
 * null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

public final class zzbj implements RemoteMediaPlayer.MediaChannelResult {
    public Status zzeim;

    public zzbj(Status status) {
        this.zzeim = status;
    }

    @Override
    public final JSONObject getCustomData() {
        return null;
    }

    @Override
    public final Status getStatus() {
        return this.zzeim;
    }
}
