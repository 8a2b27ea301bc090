/*
 * Request object that sends one MediaQueueItem, an int, a long and a JSONObject through the same
 * array-taking zzeml.zza overload used by zzao. It runs under the player's mLock with zzemm bound
 * to zzems.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzap
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public JSONObject zzemy;
  public MediaQueueItem zzenb;
  public int zzena;
  public long zzemx;
  
  public zzap(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, MediaQueueItem paramMediaQueueItem, int paramInt, long paramLong, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    zzenb = paramMediaQueueItem;
    zzena = paramInt;
    zzemx = paramLong;
    zzemy = paramJSONObject;
  }
  
  @Override
  public final void zza(zzaze impl)
  {
    synchronized (zzemr.mLock)
    {
      zzemr.zzemm.zzb(zzems);
      try
      {
        // The single item is wrapped in a new one-element array. The two middle arguments are
        // fixed at 0, and zzemx fills the long slot where zzao passes -1L.
        zzemr.zzeml.zza(b, new MediaQueueItem[] { zzenb }, zzena, 0, 0, zzemx, zzemy);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // A failure in either caught exception type is reported as status code 2100.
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
