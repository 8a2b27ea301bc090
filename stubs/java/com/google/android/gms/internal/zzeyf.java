// Stand-in for an obfuscated Google services hashing helper that AppHelpers calls: hashes of an int,
// a boxed Integer and a long, each combined with a seed.
package com.google.android.gms.internal;

public final class zzeyf {
    public static int zzkb(int value) {
        return value;
    }

    public static int zzaa(int seed, Integer value) {
        return 31 * seed + (value == null ? 0 : value.hashCode());
    }

    public static int zzc(int seed, long value) {
        return 31 * seed + (int) (value ^ (value >>> 32));
    }
}
