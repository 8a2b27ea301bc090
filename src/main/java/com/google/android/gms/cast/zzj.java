/*
 * Request that calls client.zzb with itself as the only argument. An IllegalStateException from
 * that call completes it with code 2001 through zzbi.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzazp;

public final class zzj extends zzazp {

    public zzj(GoogleApiClient client) {
        super(client);
    }

    @Override
    public final void zza(zzaze client) {
        try {
            client.zzb(this);
        } catch (IllegalStateException ex) {
            this.zzbi(2001);
        }
    }
}
