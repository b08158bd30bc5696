package com.dalvonix.lockscreen.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Cuts a bitmap to the shape of a mask image.
 */
public class ImageMerger {

	/**
	 * A new bitmap of the size of bitmap that keeps it where the mask, scaled to that size, is
	 * opaque and is transparent elsewhere.
	 */
	public static Bitmap merge(Bitmap bitmap, Bitmap mask) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, null, new Rect(0, 0, w, h), paint);
		return result;
	}
}
