// Stand-in for Google Play services' cast request base (play-services-cast 11, internal.zzazp, obfuscated
// name): a request whose result is a Status, run against the cast client by zza.
package com.google.android.gms.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public abstract class zzazp extends PendingResult<Status> {
    public zzazp(GoogleApiClient client) {
        super(client);
    }

    public abstract void zza(zzaze client);

    @Override
    public Status zzb(Status status) {
        return status;
    }
}
