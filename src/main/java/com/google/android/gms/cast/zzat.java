/*
 * Request object that calls the seven-argument zzeml.zza with only the JSONObject zzemy supplied.
 * It runs under the player's mLock with zzemm bound to zzems for the call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzat
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public JSONObject zzemy;
  
  public zzat(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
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
        // The fixed fifth argument here is -1, while zzau passes 1 and zzaw passes 0. Otherwise
        // the three requests share the same null array and leading 0 and -1L.
        zzemr.zzeml.zza(b, 0, -1L, null, -1, null, zzemy);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // Caught exceptions become a result with status code 2100.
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
