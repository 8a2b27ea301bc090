/*
 * Request object whose zza runs one call on the player's zzeml with the long array zzemt. It holds
 * the player's mLock for the whole call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

public final class zzal
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public long[] zzemt;
  
  public zzal(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, long[] paramArrayOfLong)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    zzemt = paramArrayOfLong;
  }
  
  @Override
  public final void zza(zzaze impl)
  {
    synchronized (zzemr.mLock)
    {
      // zzemm is bound to zzems only for the duration of the call. The finally block resets it to
      // null even when the call throws, and the lock keeps other requests from seeing the binding
      // in between.
      zzemr.zzemm.zzb(zzems);
      try
      {
        zzemr.zzeml.zza(b, zzemt);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // A zzbaa or IOException is caught and becomes a result with status code 2100 rather than
        // leaving the method.
        setResult(zzb(new Status(2100)));
        return;
      }
      finally
      {
        zzemr.zzemm.zzb(null);
      }
    }
  }
}
