// Stand-in for Google Play services' client settings (play-services-basement 11, common.internal.zzq,
// obfuscated name): handed to an API's client when it is built.
package com.google.android.gms.common.internal;

public final class zzq {
}
