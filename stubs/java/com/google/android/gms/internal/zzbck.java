// Stand-in for Google Play services' safe-parcelable base (play-services-basement 11, internal.zzbck,
// obfuscated name): a Parcelable that describes no special contents.
package com.google.android.gms.internal;

import android.os.Parcelable;

public abstract class zzbck implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
