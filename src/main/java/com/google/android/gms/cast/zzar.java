/*
 * Request object that passes the int array zzend and the JSONObject zzemy to zzeml.zza. It holds
 * the player's mLock and binds zzemm to zzems only while the call runs.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzar
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public JSONObject zzemy;
  public int[] zzend;
  
  public zzar(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, int[] paramArrayOfInt, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    zzend = paramArrayOfInt;
    zzemy = paramJSONObject;
  }
  
  @Override
  public final void zza(zzaze impl)
  {
    synchronized (zzemr.mLock)
    {
      // Binding and unbinding bracket the call, so zzemm is null again whether zza returns or
      // throws.
      zzemr.zzemm.zzb(zzems);
      try
      {
        zzemr.zzeml.zza(b, zzend, zzemy);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // A zzbaa or IOException is turned into a result with status code 2100.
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
