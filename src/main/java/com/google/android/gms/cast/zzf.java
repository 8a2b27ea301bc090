/*
 * Request that passes namespace zzeic and message val$message to client.zza, with itself as the
 * third argument. If the call throws an IllegalArgumentException or IllegalStateException, the
 * request completes through zzbi with code 2001.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzazp;

public final class zzf extends zzazp {
    public String zzeic;
    public String val$message;

    public zzf(GoogleApiClient client, String namespace, String message) {
        super(client);
        this.zzeic = namespace;
        this.val$message = message;
    }

    @Override
    public final void zza(zzaze client) {
        try {
            client.zza(this.zzeic, this.val$message, this);
        } catch (IllegalArgumentException error) {
            // Both exception types give the same code, so callers cannot tell them apart by the
            // result.
            this.zzbi(2001);
        } catch (IllegalStateException error) {
            this.zzbi(2001);
        }
    }
}
