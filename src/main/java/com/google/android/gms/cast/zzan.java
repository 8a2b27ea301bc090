/*
 * Request object that sends an array of MediaQueueItem, two ints, a long and a JSONObject to
 * zzeml.zza. It holds the player's mLock and binds zzemm to zzems for the call.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.zzaze;

import java.io.IOException;

import org.json.JSONObject;

public final class zzan
  extends RemoteMediaPlayer.zzb
{
  public RemoteMediaPlayer zzemr;
  public GoogleApiClient zzems;
  public JSONObject zzemy;
  public long zzemx;
  public MediaQueueItem[] zzemv;
  public int zzemw;
  public int val$repeatMode;
  
  public zzan(RemoteMediaPlayer paramRemoteMediaPlayer, GoogleApiClient paramGoogleApiClient1, GoogleApiClient paramGoogleApiClient2, MediaQueueItem[] paramArrayOfMediaQueueItem, int paramInt1, int paramInt2, long paramLong, JSONObject paramJSONObject)
  {
    super(paramGoogleApiClient1);
    zzemr = paramRemoteMediaPlayer;
    zzems = paramGoogleApiClient2;
    // paramInt1 goes to zzemw and paramInt2 to val$repeatMode; swapping them at the call site
    // would swap them in the request.
    zzemv = paramArrayOfMediaQueueItem;
    zzemw = paramInt1;
    val$repeatMode = paramInt2;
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
        // Arguments reach zza in the same order the constructor took them.
        zzemr.zzeml.zza(b, zzemv, zzemw, val$repeatMode, zzemx, zzemy);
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
