package com.torrilin.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and display density, from the application's display metrics.
 */
public class WWScreenUtils {
	private static WWScreenUtils instance;
	private DisplayMetrics metrics;

	private WWScreenUtils(Context context) {
		metrics = context.getApplicationContext().getResources().getDisplayMetrics();
	}

	public static WWScreenUtils getInstance(Context context) {
		if (instance == null) {
			instance = new WWScreenUtils(context);
		}
		return instance;
	}

	public int getWidthByPX() {
		return metrics.widthPixels;
	}

	public int getHeightByPX() {
		return metrics.heightPixels;
	}

	public float getScale() {
		return metrics.density;
	}
}
