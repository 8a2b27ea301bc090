/*
 * Completion listener for a Task<Void> tied to a CastRemoteDisplayLocalService. When the task
 * finishes, it hands the service and a message picked by the task's success to the static a
 * method, then clears the service's zzcik field.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class zzaa
  implements OnCompleteListener<Void>
{
  public CastRemoteDisplayLocalService zzekf;
  
  public zzaa(CastRemoteDisplayLocalService paramCastRemoteDisplayLocalService)
  {
    zzekf = paramCastRemoteDisplayLocalService;
  }
  
  @Override
  public final void onComplete(@NonNull Task<Void> paramTask)
  {
    if (!paramTask.isSuccessful()) {
      CastRemoteDisplayLocalService.a(zzekf, "Unable to stop the remote display, result unsuccessful");
    } else {
      CastRemoteDisplayLocalService.a(zzekf, "remote display stopped");
    }
    // This runs on both outcomes, so zzcik never keeps its old value after this callback.
    zzekf.zzcik = null;
  }
}
