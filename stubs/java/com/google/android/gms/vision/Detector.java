// Stand-in for the Mobile Vision Detector (play-services-vision): no detection engine; the host hands a
// frame's detected items in with receiveDetections(SparseArray), and they reach the app's Processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Delivers one frame's detected items to the processor, as the detector does for each frame. */
    public void receiveDetections(SparseArray<T> detectedItems) {
        Processor<T> p = processor;
        if (p != null) {
            p.receiveDetections(new Detections<T>(detectedItems));
        }
    }

    /** Shuts the detector down and releases its processor. */
    public void release() {
        Processor<T> p = processor;
        processor = null;
        if (p != null) {
            p.release();
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
