/*
 * Picks a directory for a log file and builds its path inside a LumberJack folder there.
 * getLogFilePath tries the public Documents folder, then the external storage root (both only
 * while external storage is mounted), then the data directory. If none of these exist, it falls
 * back to the bare file name. getAbsoluteFilePath creates the folder before returning the path.
 */
package com.galbemex.lumberjack;

import app.helpers.AppHelpers;

import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileUtility {
    public static String getLogFilePath(String fileName) {
        String filePath;
        if (isExternalStorageWritable()) {
            // DIRECTORY_DOCUMENTS needs KITKAT, so older devices go straight to the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File documentsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                if (exists(documentsDirectory)) {
                    return getAbsoluteFilePath(documentsDirectory, fileName);
                }
            }
            File storageDirectory = Environment.getExternalStorageDirectory();
            if (exists(storageDirectory)) {
                return getAbsoluteFilePath(storageDirectory, fileName);
            }
        }
        File dataDirectory = Environment.getDataDirectory();
        if (exists(dataDirectory)) {
            filePath = getAbsoluteFilePath(dataDirectory, fileName);
        } else {
            // With no usable directory the bare name is returned, giving a relative path.
            filePath = fileName;
        }
        return filePath;
    }

    public static String getAbsoluteFilePath(File rootDirectory, String fileName) {

        // The builder holds the root path, a separator and "LumberJack" before the file name is
        // added.
        String filePath = AppHelpers.appendTwo(new StringBuilder().append(rootDirectory.getAbsolutePath()).append(File.separator).append("LumberJack"), File.separator, fileName);
        File file = new File(filePath);
        // The result of mkdirs is ignored; the existence check below covers both a new folder and
        // one already present.
        file.getParentFile().mkdirs();
        if (exists(file.getParentFile()))
            return file.getAbsolutePath();
        else
            return filePath;

    }

    public static boolean exists(File location) {
        return (location != null && location.exists());

    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable, while a read-only mount passes
        // isExternalStorageReadable.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

}
