package com.dalvonix.lockscreen.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast from a string resource.
 */
public class ToastUtils {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
