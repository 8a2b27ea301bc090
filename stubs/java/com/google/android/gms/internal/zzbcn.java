// Stand-in for Google Play services' safe-parcel writer (play-services-basement 11, internal.zzbcn,
// obfuscated name). An object is written as its byte length followed by its fields, each field as its id
// and its value: zze starts the object and returns where it starts, zzc writes an int field, zzai closes
// the object by filling in its length.
package com.google.android.gms.internal;

import android.os.Parcel;

public final class zzbcn {
    private zzbcn() {
    }

    public static int zze(Parcel parcel) {
        int start = parcel.dataPosition();
        parcel.writeInt(0);
        return start;
    }

    public static void zzc(Parcel parcel, int fieldId, int value) {
        parcel.writeInt(fieldId);
        parcel.writeInt(value);
    }

    public static void zzai(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start);
        parcel.writeInt(end - start - 4);
        parcel.setDataPosition(end);
    }
}
