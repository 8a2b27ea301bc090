/*
 * Custom view over the camera preview that keeps redrawing the camera's framing rectangle while no
 * result bitmap is set. drawResultBitmap stores a scan image and drawViewfinder clears it, and
 * each one forces a redraw. onDraw asks CameraManager for the framing rect on every pass.
 */
package com.Zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.Zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView    extends View {


    public static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    public static final long ANIMATION_DELAY = 100L;
    public static final int OPAQUE = 0xFF;

    public Bitmap resultBitmap;
    public int scannerAlpha;
    public Collection<ResultPoint> possibleResultPoints;
    public Collection<ResultPoint> lastPossibleResultPoints;


    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scannerAlpha = 0;
        // A HashSet drops duplicate points; 5 is only its starting capacity.
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // With no framing rect nothing is scheduled, so the timed redraws stop until something
        // else invalidates the view.
        if (frame == null) {
            return;
        }
        if (resultBitmap == null) {
            // Request another redraw of the framing area after the animation delay.
            postInvalidateDelayed(ANIMATION_DELAY,
                    frame.left,
                    frame.top,
                    frame.right,
                    frame.bottom);

        }
    }

    public void drawViewfinder() {
        // Clearing the bitmap lets onDraw resume its timed redraws.
        this.resultBitmap = null;
        invalidate();
    }

    /**
     * 保存扫描结果位图并请求重绘
     *
     * @param barcode 条形码的图像结果位图
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }


}
