package com.belnevel.camera.phoneinterface;

import android.os.Environment;

/**
 * Facts about the phone itself.
 */
public class DeviceInfo {

	/**
	 * True when external storage is mounted writable, so snapshots and recordings can be saved.
	 */
	public static boolean isSdCardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
