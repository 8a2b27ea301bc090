/*
 * Static helpers that centre-crop a bitmap to a square and pack 16-bit samples into little-endian
 * bytes.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

public class Utils
{
    public Utils()
    {

    }

    /**
     * Takes a height-by-height square centred horizontally; e.g. 640x480 gives x = (640-480)/2 =
     * 80. Width must be at least height, or the x offset goes negative.
     */
    public static Bitmap crop(Bitmap bmp){
        return Bitmap.createBitmap(bmp, (bmp.getWidth() - bmp.getHeight()) / 2, 0, bmp.getHeight(), bmp.getHeight());
    }
    public static   short[]bytesmallToShort(byte []bytes)
    {

        short []shorts=new short[bytes.length/2];
       return shorts;

    }
    public static  byte[] shortToByteSmall (short [] shorts){    //bytes are written in little-endian order.


       byte [] result= new byte[shorts.length * 2];


        int byteIndex=0;
        int shortt;
        for(int shortIndex=0;shortIndex<shorts.length;shortIndex++){
            shortt=shorts[shortIndex];
            // The low byte comes first, so 0x1234 becomes 0x34 then 0x12.
            result[byteIndex]=(byte)(shortt & 0xff);
            result[byteIndex+1]=(byte)((shortt >> 8) & 0xff);

            byteIndex+=2;
        }
        return result;
    }

}
