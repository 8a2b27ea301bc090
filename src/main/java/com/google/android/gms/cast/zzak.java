/*
 * Listener that forwards player callbacks to static methods on RemoteMediaPlayer, passing along
 * the player given at construction. Status, metadata, queue and preload updates each go to a
 * different method.
 */
package com.google.android.gms.cast;

import com.google.android.gms.internal.zzazz;

public final class zzak
  implements zzazz
{
  public RemoteMediaPlayer zzemr;
  
  public zzak(RemoteMediaPlayer paramRemoteMediaPlayer)
  {
    zzemr = paramRemoteMediaPlayer;
  }
  
  /**
   * Ad break updates are ignored and reach nothing on the player.
   */
  @Override
  public final void onAdBreakStatusUpdated() {}
  
  @Override
  public final void onMetadataUpdated()
  {
    RemoteMediaPlayer.b(zzemr);
  }
  
  @Override
  public final void onPreloadStatusUpdated()
  {
    RemoteMediaPlayer.d(zzemr);
  }
  
  @Override
  public final void onQueueStatusUpdated()
  {
    RemoteMediaPlayer.c(zzemr);
  }
  
  @Override
  public final void onStatusUpdated()
  {
    RemoteMediaPlayer.a(zzemr);
  }
}
