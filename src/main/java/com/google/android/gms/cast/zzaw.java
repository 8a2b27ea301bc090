/*
 * Request object that calls the seven-argument zzeml.zza with the int val$repeatMode and the
 * JSONObject zzemy. It runs under the player's mLock with zzemm bound to zzems.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzaw
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public JSONObject zzemy;
  public int val$repeatMode;
  
  public zzaw(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, int paramInt, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    val$repeatMode = paramInt;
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
        // The sixth parameter is an object slot that zzaq, zzat and zzau fill with null, so the
        // int is boxed with Integer.valueOf to pass a value there.
        zzemr.zzeml.zza(b, 0, -1L, null, 0, Integer.valueOf(val$repeatMode), zzemy);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // A zzbaa or IOException becomes a result with status code 2100, and finally still resets
        // zzemm.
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
