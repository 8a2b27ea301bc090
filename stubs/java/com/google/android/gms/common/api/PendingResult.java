// Stand-in for Google Play services' pending API call (play-services-base 11, common.api and its internal
// base implementation, obfuscated names): a request made through a GoogleApiClient that holds its result
// once set; zzb makes the failed result for a status, zzbi completes the request with a status code.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    private R result;

    public PendingResult(GoogleApiClient client) {
    }

    public abstract R zzb(Status status);

    public void setResult(R result) {
        this.result = result;
    }

    public void zzbi(int statusCode) {
        setResult(zzb(new Status(statusCode)));
    }
}
