/*
 * Parcelable value holding a single int, zzekq, which drives equality, hashing, the readable form
 * and the parcel layout. Two instances are equal exactly when their zzekq values match, and
 * hashCode hashes that same value, so equal objects always hash alike.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzbck;
import com.google.android.gms.internal.zzbcn;

import java.util.Arrays;

public final class zzab
  extends zzbck
{
  public static final Parcelable.Creator<zzab> CREATOR = new zzac();
  public int zzekq;
  
  public zzab()
  {
    // The no-argument form sets zzekq to 0, which toString shows as STRONG.
    this(0);
  }
  
  public zzab(int paramInt)
  {
    zzekq = paramInt;
  }
  
  @Override
  public final boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof zzab)) {
      return false;
    }
    zzab other = (zzab)paramObject;
    return zzekq == other.zzekq;
  }
  
  @Override
  public final int hashCode()
  {
    return Arrays.hashCode(new Object[] { Integer.valueOf(zzekq) });
  }
  
  @Override
  public final String toString()
  {
    int i = zzekq;
    String str;
    // Only 0 and 2 have names; any other value, such as 1 or 5, prints as UNKNOWN. For example,
    // zzekq = 2 gives joinOptions(connectionType=INVISIBLE).
    if (i != 0) {
      if (i != 2) {
        str = "UNKNOWN";
      } else {
        str = "INVISIBLE";
      }
    } else
      str = "STRONG";
    return String.format("joinOptions(connectionType=%s)", new Object[] { str });
  }
  
  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // The value returned by zzbcn.zze is passed back to zzbcn.zzai, so field 2 is written between
    // those two calls. The incoming flags are overwritten here and not used.
    paramInt = zzbcn.zze(paramParcel);
    zzbcn.zzc(paramParcel, 2, zzekq);
    zzbcn.zzai(paramParcel, paramInt);
  }
}
