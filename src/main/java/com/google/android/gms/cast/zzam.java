/*
 * Request object whose zza sends the TextTrackStyle zzemu through the player's zzeml. It runs
 * under the player's mLock and binds zzemm to zzems only while the call is in progress.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

public final class zzam
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public TextTrackStyle zzemu;
  
  public zzam(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, TextTrackStyle paramTextTrackStyle)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    zzemu = paramTextTrackStyle;
  }
  
  @Override
  public final void zza(zzaze impl)
  {
    synchronized (zzemr.mLock)
    {
      // The binding must come before the call and is undone in finally, so a thrown exception
      // cannot leave zzemm pointing at this client.
      zzemr.zzemm.zzb(zzems);
      try
      {
        zzemr.zzeml.zza(b, zzemu);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // Both caught exception types are reported the same way, as a result carrying status code
        // 2100.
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
