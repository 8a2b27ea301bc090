package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;

/**
 * Launch request for application zzeid that uses the caller's LaunchOptions zzeie unchanged. It
 * passes itself to client.zza, and turns an IllegalStateException into code 2001 through zzbi.
 */
public final class zzh extends Cast.zza {
    public String zzeid;
    public LaunchOptions zzeie;

    public zzh(GoogleApiClient client,
                             String applicationId, LaunchOptions launchOptions) {
        super(client);
        this.zzeid = applicationId;
        this.zzeie = launchOptions;
    }

    @Override
    public final void zza(zzaze client) {
        try {
            client.zza(this.zzeid, this.zzeie, this);
        } catch (IllegalStateException error) {
            this.zzbi(2001);
        }
    }
}
