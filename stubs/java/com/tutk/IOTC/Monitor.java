// Stands in for the camera SDK's video view (com.tutk.IOTC.Monitor), which decodes and renders the
// stream natively. Here it shows the frames the device stand-in (Camera) hands it as a plain
// bitmap, scaled to fit.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class Monitor extends View {

    // True once a frame has been put on screen since attachCamera; false again on deattachCamera.
    public boolean isStartShow = false;

    private final Handler ui = new Handler(Looper.getMainLooper());
    private final Rect dst = new Rect();
    private Camera camera;
    private int avChannel;
    private Bitmap frame;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachCamera(Camera camera, int avChannel) {
        deattachCamera();
        this.camera = camera;
        this.avChannel = avChannel;
        camera.addMonitor(this);
    }

    public void deattachCamera() {
        if (camera != null) {
            camera.removeMonitor(this);
            camera = null;
        }
        frame = null;
        isStartShow = false;
        postInvalidate();
    }

    // Called on the camera's thread for every frame; the frame is taken on the UI thread.
    void showFrame(final Camera from, final int channel, final Bitmap bmp) {
        ui.post(new Runnable() {
            @Override
            public void run() {
                if (camera != from || avChannel != channel) {
                    return;
                }
                frame = bmp;
                isStartShow = true;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bmp = frame;
        if (bmp == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bmp.getWidth(), (float) getHeight() / bmp.getHeight());
        int w = (int) (bmp.getWidth() * scale);
        int h = (int) (bmp.getHeight() * scale);
        dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bmp, null, dst, null);
    }
}
