/*
 * Request object that sends a MediaInfo, a boolean, a long, a long array and a JSONObject to
 * zzeml.zza. It runs under the player's mLock with zzemm bound to zzems for the duration of the
 * call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;

import java.io.IOException;

import org.json.JSONObject;

public final class zzav
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public boolean zzeng;
  public long zzemx;
  public long[] zzenh;
  public JSONObject zzemy;
  public MediaInfo zzenf;
  
  public zzav(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, MediaInfo paramMediaInfo, boolean paramBoolean, long paramLong, long[] paramArrayOfLong, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    zzenf = paramMediaInfo;
    zzeng = paramBoolean;
    zzemx = paramLong;
    zzenh = paramArrayOfLong;
    zzemy = paramJSONObject;
  }
  
  @Override
  public final void zza(zzaze impl)
  {
    synchronized (zzemr.mLock)
    {
      // The binding is cleared in finally, so it never outlives this call, even when an exception
      // escapes.
      zzemr.zzemm.zzb(zzems);
      try
      {
        zzemr.zzeml.zza(b, zzenf, zzeng, zzemx, zzenh, zzemy);
        return;
      }
      catch (IOException e)
      {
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
