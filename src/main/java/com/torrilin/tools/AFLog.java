package com.torrilin.tools;

import android.util.Log;

/**
 * Writes debug and error lines to the Android log under one tag.
 */
public class AFLog {
	private static final String TAG = "AFLog";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
