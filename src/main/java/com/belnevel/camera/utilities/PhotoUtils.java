/*
 * Converts images between files, byte arrays and Bitmaps, writes JPEG files and registers them
 * with the media store, and builds time-stamped file names. Byte arrays are decoded at half size
 * through getBitmapOptions(2), files at full size, and Bitmaps are encoded to PNG bytes. saveImage
 * and mediaScan both go through CppApplication.getAppContext() to tell the system about new files.
 */
package com.belnevel.camera.utilities;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.belnevel.camera.CppApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Photo Utilities
 * 
 * 
 */
public class PhotoUtils {
	
	/**
     * <p>Get {@link android.graphics.Bitmap Bitmap} from {@code byte[]}<p/>
     */
	public static Bitmap getBitmapFromByteArray(byte[] bitmapBytes) {

		Bitmap bitmap = null;
		if (bitmapBytes == null) {
			return bitmap;
		}
		// inSampleSize 2 halves each dimension, so a 1920x1080 image decodes to 960x540, a quarter
		// of the pixels. Bytes BitmapFactory cannot decode give null.
		bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bitmapBytes), null,
				getBitmapOptions(2)
		);
		return bitmap;
	}
	
	/**
     * <p>Get {@link android.graphics.Bitmap Bitmap} from image path<p/>
     */
	public static Bitmap getBitmapFromUrl(String imagePath) {

		// Decodes at full resolution. A missing file is caught and null returned, and the stream
		// is closed in finally on every path.
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(imagePath);
			BitmapFactory.Options bmOptions;
			bmOptions = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeStream(new BufferedInputStream(fis),
					null, bmOptions);

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}
	
	/**
     * <p> get Bitmap options to decode<p/>
     */
    public static BitmapFactory.Options getBitmapOptions(int scale) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        // BitmapFactory treats values of 1 or less as 1 and decodes using a power of two based on
        // this value.
        options.inSampleSize = scale;

        try {
            // Looked up by name through reflection. Where the field does not exist,
            // NoSuchFieldException is caught and the options are still returned.
            Field f = BitmapFactory.Options.class.getField("inNativeAlloc");
            f.setBoolean(options, true);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (SecurityException e) {
        	e.printStackTrace();
        } catch (IllegalAccessException e) {
        	e.printStackTrace();
        } catch (NoSuchFieldException e) {
        	e.printStackTrace();
        }

        return options;
    }
	
    /**
     * <p>Get {@code byte[]}  from {@link android.graphics.Bitmap Bitmap}<p/>
     */
    public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {

        byte[] bitmapBytes = null;

        // A null or recycled bitmap gives null instead of failing inside compress.
        if (bitmap == null || bitmap.isRecycled())
            return bitmapBytes;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 is ignored and the bytes keep full pixel
        // data, including alpha.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
        bitmapBytes = out.toByteArray();

        return bitmapBytes;
    }
    
    /**
     * To get file name start with current date time, suffix can be .jpg or .png etc
     * @param suffix
     * @return
     */
    public static String getFileNameWithTime(String suffix) {

        // Reads the current time in the default time zone.
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        int miliSec = c.get(Calendar.MILLISECOND);

        StringBuffer sb = new StringBuffer();
        sb.append(year);
        // Each field below ten gets a leading zero, giving yyyyMMdd_HHmmss followed by the suffix;
        // for example, month 3 becomes "03". Resolution is one second, so two calls within the
        // same second give the same name.
        if(month < 10) {
            sb.append('0');
        }
        sb.append(month);
        if(day < 10) {
            sb.append('0');
        }
        sb.append(day);
        sb.append('_');
        if(hour < 10) {
            sb.append('0');
        }
        sb.append(hour);
        if(minute < 10) {
            sb.append('0');
        }
        sb.append(minute);
        if(second < 10) {
            sb.append('0');
        }
        sb.append(second);
        sb.append(suffix);

        return sb.toString();
    }
    
    /**
     * MediaScan
     */
    public static void mediaScan(String filePath,String mimeType) {

        // Asks the media scanner to index this file under the given MIME type. The call returns
        // before scanning finishes, and the completion callback does nothing.
        MediaScannerConnection.scanFile(CppApplication.getAppContext(), new String[] { filePath.toString() },
                new String[] { mimeType }, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
        
                    }
                });
    }
    
    /**
     * <p> Save image to folder<p/>
     * @param path
     * @param image
     * @return
     */

    public static boolean saveImage(String path, Bitmap image) {

        // A null or empty path is rejected before any file is opened.
        if (null == path || path.length() <= 0)
            return false;

        FileOutputStream fileOutputStream = null;

        try {
            // append false truncates an existing file. The image is written as JPEG at quality 90,
            // and a null image or write error is caught and returns false.
            fileOutputStream = new FileOutputStream(path, false);
            image.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception ex) {
            return false;
        }

        finally {
            // Closes again in case compress or flush threw before the explicit close.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        // After a successful write, a MediaStore row with the absolute path and image/jpeg type
        // makes the file visible to gallery apps. The insert result is not checked before
        // returning true.
        ContentValues values = new ContentValues();
        String currentFilePath = new File(path).getAbsolutePath();
        values.put(MediaStore.Images.Media.DATA, currentFilePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        CppApplication.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return true;
    }
    
}
