// Stand-in for Google Play services' protocol-buffer (nano) output buffer (gms 11, internal.zzeyf,
// obfuscated name): the encoded sizes in bytes of varint values. zzkb: an int32 value without its tag
// (negative values take ten bytes); zzaa: an int32 field with its tag; zzc: an int64 field with its tag.
package com.google.android.gms.internal;

public final class zzeyf {
    private static final int WIRETYPE_VARINT = 0;
    private static final int TAG_TYPE_BITS = 3;

    private zzeyf() {
    }

    public static int zzkb(int value) {
        return value >= 0 ? varint32Size(value) : 10;
    }

    public static int zzaa(int fieldNumber, int value) {
        return tagSize(fieldNumber) + zzkb(value);
    }

    public static int zzc(int fieldNumber, long value) {
        return tagSize(fieldNumber) + varint64Size(value);
    }

    private static int tagSize(int fieldNumber) {
        return varint32Size((fieldNumber << TAG_TYPE_BITS) | WIRETYPE_VARINT);
    }

    private static int varint32Size(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    private static int varint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
