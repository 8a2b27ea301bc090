/*
 * Request object that sends the item array zzemz, the int zzena and the JSONObject zzemy through
 * zzeml.zza. It fills the three remaining parameters with the fixed values 0, -1 and -1L, and runs
 * under the player's mLock with zzemm bound to zzems.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzao
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public JSONObject zzemy;
  public MediaQueueItem[] zzemz;
  public int zzena;
  
  public zzao(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, MediaQueueItem[] paramArrayOfMediaQueueItem, int paramInt, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    zzemz = paramArrayOfMediaQueueItem;
    zzena = paramInt;
    zzemy = paramJSONObject;
  }
  
  @Override
  public final void zza(zzaze impl)
  {
    synchronized (zzemr.mLock)
    {
      // The binding is set before the call and cleared in finally, so it lasts exactly as long as
      // the request.
      zzemr.zzemm.zzb(zzems);
      try
      {
        zzemr.zzeml.zza(b, zzemz, zzena, 0, -1, -1L, zzemy);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // A zzbaa or IOException yields a result with status code 2100 instead of propagating.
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
