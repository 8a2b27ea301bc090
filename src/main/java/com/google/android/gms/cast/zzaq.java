/*
 * Request object that calls the seven-argument zzeml.zza with the item array zzenc in the fourth
 * position and the JSONObject zzemy last. Every other argument is fixed, and the call runs under
 * the player's mLock with zzemm bound to zzems.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;
import com.google.android.gms.internal.zzbaa;

import java.io.IOException;

import org.json.JSONObject;

public final class zzaq
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public JSONObject zzemy;
  public MediaQueueItem[] zzenc;
  
  public zzaq(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, MediaQueueItem[] paramArrayOfMediaQueueItem, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    zzenc = paramArrayOfMediaQueueItem;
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
        // The fixed values are 0, -1L, 0 and null around zzenc, so only the array and the JSON
        // vary between requests.
        zzemr.zzeml.zza(b, 0, -1L, zzenc, 0, null, zzemy);
        return;
      }
      catch (zzbaa|IOException e)
      {
        // Caught exceptions become a result with status code 2100; the finally block still clears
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
