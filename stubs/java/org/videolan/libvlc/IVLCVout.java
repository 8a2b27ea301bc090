// Stand-in for libvlc's IVLCVout (org.videolan.android:libvlc-all 3.2): the player's video output.
package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * Declares fewer members than libvlc's IVLCVout, which also has
 * attachViews(OnNewVideoLayoutListener) and setWindowSize.
 */
public interface IVLCVout {
    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews();

    void detachViews();

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                              int sarNum, int sarDen);
    }
}
