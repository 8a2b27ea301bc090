/*
 * Request object that passes the int array zzene, the int zzena and the JSONObject zzemy to
 * zzeml.zza. It holds the player's mLock and binds zzemm to zzems only while the call runs.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzas
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public JSONObject zzemy;
  public int zzena;
  public int[] zzene;
  
  public zzas(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, int[] paramArrayOfInt, int paramInt, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    zzene = paramArrayOfInt;
    zzena = paramInt;
    zzemy = paramJSONObject;
  }
  
  @Override
  public final void zza(zzaze impl)
  {
    synchronized (zzemr.mLock)
    {
      // The lock covers the set, the call and the reset, so no other request on this player can
      // observe or replace the binding midway.
      zzemr.zzemm.zzb(zzems);
      try
      {
        zzemr.zzeml.zza(b, zzene, zzena, zzemy);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // A zzbaa or IOException becomes status code 2100 instead of escaping the method.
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
