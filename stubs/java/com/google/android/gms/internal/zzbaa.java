// Stand-in for Google Play services' cast "no connection" error (play-services-cast 11, internal.zzbaa,
// obfuscated name): a message could not be sent because no receiver is connected.
package com.google.android.gms.internal;

public class zzbaa extends IllegalStateException {
}
