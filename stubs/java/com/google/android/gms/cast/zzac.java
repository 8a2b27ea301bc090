// Stand-in for Google Play services' creator of the cast join options zzab (play-services-cast 11,
// cast.zzac, obfuscated name): reads what zzab.writeToParcel wrote through zzbcn (the object's byte length,
// then id and value of each int field; field 2 is zzekq).
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzac implements Parcelable.Creator<zzab> {
    @Override
    public final zzab createFromParcel(Parcel parcel) {
        int length = parcel.readInt();
        int end = parcel.dataPosition() + length;
        int connectionType = 0;
        while (parcel.dataPosition() < end) {
            int fieldId = parcel.readInt();
            int value = parcel.readInt();
            if (fieldId == 2) {
                connectionType = value;
            }
        }
        parcel.setDataPosition(end);
        return new zzab(connectionType);
    }

    @Override
    public final zzab[] newArray(int size) {
        return new zzab[size];
    }
}
