package com.dalvonix.lockscreen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.torrilin.tools.FileUtils;
import com.dalvonix.lockscreen.LockScreenApp;

import java.io.File;

/**
 * Saves finished pictures into the app's picture folder, where the gallery finds them.
 */
public class ImageHelper {

	/**
	 * Writes bitmap as a JPEG named fileName into LockScreenApp.imgDir and tells the media
	 * scanner. Returns the file's path, or null when it could not be written.
	 */
	public static String saveImage(Context context, Bitmap bitmap, String fileName) {
		String path = LockScreenApp.imgDir + File.separator + fileName;
		if (!FileUtils.saveBitmap2SD(bitmap, path)) {
			return null;
		}
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
		return path;
	}
}
