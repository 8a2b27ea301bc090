package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;

/**
 * Request that calls client.zza with application id zzeid, session id val$sessionId, zzeif and
 * itself. If the call throws an IllegalStateException, the result is code 2001 through zzbi.
 */
public final class zzi extends Cast.zza {

    public String zzeid;
    public String val$sessionId;
    public zzab zzeif;

    public zzi(GoogleApiClient client,
                    String applicationId, String sessionId) {
        super(client);
        this.zzeid = applicationId;
        this.val$sessionId = sessionId;
        // Always null here, so the call always receives a null third argument.
        this.zzeif = null;
    }

    @Override
    public final void zza(zzaze client) {
        try {
            client.zza(this.zzeid, this.val$sessionId, this.zzeif, this);
        } catch (IllegalStateException error) {
            this.zzbi(2001);
        }
    }
}
