/*
 * Launch request for application zzeid using fresh LaunchOptions. setRelaunchIfRunning(false)
 * means an application that is already running is not relaunched. If client.zza throws an
 * IllegalStateException, the result is code 2001 through zzbi.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;

public final class zzg extends Cast.zza {

    public String zzeid;

    public zzg(GoogleApiClient client, String applicationId) {
        super(client);
        this.zzeid = applicationId;
    }

    @Override
    public final void zza(zzaze client) {
        try {
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.setRelaunchIfRunning(false);
            client.zza(this.zzeid, launchOptions, this);
        } catch (IllegalStateException error) {
            this.zzbi(2001);
        }
    }
}
