package com.torrilin.tools;

import android.os.Environment;

/**
 * Questions about the device.
 */
public class DeviceUtils {

	/**
	 * True when external storage is mounted for reading and writing.
	 */
	public static boolean isSDCardOk() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
