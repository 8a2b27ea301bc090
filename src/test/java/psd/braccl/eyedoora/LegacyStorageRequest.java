package psd.braccl.eyedoora;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * A phone whose shared storage works as the app was written for (legacy external storage): a
 * download may go to any folder of it, such as /seemo, not only the standard ones that scoped
 * storage allows (the platform's check applies to apps on scoped storage; Robolectric's request
 * makes it on every phone from API 29).
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // the platform's public folder: the type under the shared storage (Robolectric's resolves "/seemo" to the root)
        File dir = new File(Environment.getExternalStorageDirectory(), dirType);
        dir.mkdirs();
        setDestinationFromBase(dir, subPath);
        return request;
    }
}
