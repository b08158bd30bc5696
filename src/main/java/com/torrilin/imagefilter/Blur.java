package com.torrilin.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur in plain Java.
 */
public class Blur {

	/**
	 * A blurred ARGB_8888 copy of bitmap: a horizontal and then a vertical box pass of the given
	 * radius in pixels, edges repeated. A radius below 1 gives an unblurred copy.
	 */
	public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
		Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1)
			return copy;
		int w = copy.getWidth();
		int h = copy.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		copy.getPixels(pix, 0, w, 0, 0, w, h);
		boxPass(pix, tmp, w, h, radius, 1, w);
		boxPass(tmp, pix, h, w, radius, w, 1);
		copy.setPixels(pix, 0, w, 0, 0, w, h);
		return copy;
	}

	// Averages each of the lines (stride apart) of n pixels (step apart) over 2r+1 neighbours
	// with running channel sums.
	private static void boxPass(int[] src, int[] dst, int n, int lines, int r, int step,
			int stride) {
		int div = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * stride;
			int a = 0, red = 0, g = 0, b = 0;
			for (int k = -r; k <= r; k++) {
				int p = src[base + Math.min(Math.max(k, 0), n - 1) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < n; i++) {
				dst[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8
						| b / div;
				int in = src[base + Math.min(i + r + 1, n - 1) * step];
				int out = src[base + Math.max(i - r, 0) * step];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}
}
