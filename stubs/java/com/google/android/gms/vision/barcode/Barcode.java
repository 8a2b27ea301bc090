// Stand-in for the Mobile Vision Barcode (play-services-vision): one detected code.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int QR_CODE = 256;

    public String displayValue;
}
