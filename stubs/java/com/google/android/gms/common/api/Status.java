// Stand-in for Google Play services' Status (play-services-base, common.api): a status code (a message
// given with it is not kept, as nothing reads it); codes of 0 and below mean success.
package com.google.android.gms.common.api;

public final class Status implements Result {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public Status(int statusCode, String statusMessage) {
        this(statusCode);
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
