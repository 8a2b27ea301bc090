package psd.braccl.eyedoora.Utility;

import android.os.Environment;

import java.io.File;

/**
 * Finds a downloaded recording in /seemo. Downloads are saved as
 * "Seemo_Video|name|_mh_|UID|timestamp.avi", so the timestamp names the file.
 */
public class FileScanner {

    /**
     * The path of the download for this timestamp, or null when there is none.
     */
    public static String isFileExist(String timestamp) {
        File[] files = new File(Environment.getExternalStorageDirectory() + "/seemo").listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith("|" + timestamp + ".avi")) {
                return file.getPath();
            }
        }
        return null;
    }
}
