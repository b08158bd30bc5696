/*
 * Loads a picture on a background thread, optionally scales it to fit a box, blurs it, and either
 * merges it with a mask image or sets a corner radius, then posts the result to the UI thread for
 * display. setImage stores the resized mask in a field, and setLocalImage reuses it for a later
 * local file, so a local image gets the mask only after a setImage call that found one. Both paths
 * cast the view's context to Activity to reach the main thread, so the view must live inside an
 * Activity.
 */
package com.dalvonix.lockscreen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.torrilin.cacheimage.ImageDownloadManager;
import com.torrilin.cacheimage.Picture;
import com.torrilin.imagefilter.Blur;
import com.torrilin.tools.AFLog;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.utils.ImageMerger;
import com.dalvonix.lockscreen.utils.ToastUtils;

public class CustomImageView extends RoundImageView {

	/**
	 * Mask resized to the last remote image's size; written by the setImage thread and read by the
	 * setLocalImage thread.
	 */
	private Bitmap maskBitmap;

	public CustomImageView(Context context) {
		super(context);
	}

	public void setImage(String url) {
		// A null mask and zero sizes mean no scaling, no blur, and a corner of 0 passed to
		// setCorner.
		setImage(url, null, 0, 0, 0, 0);
	}

	public void setImage(final String url, final String mask, final int w,
			final int h, final int corner, final int blur) {

		new Thread() {
			@Override
			public void run() {
				final ImageDownloadManager manager = ImageDownloadManager
						.GetInstance();
				Bitmap bitmap = manager.loadImageSyn(url);

				if (bitmap != null) {
					float scale = 1.0f;

					// Picks the scale that fits the image inside w by h. A 1000x500 image in a
					// 200x200 box is wider than the box, so scale = 200/1000 = 0.2, giving
					// 200x100. With either size at 0 the scale stays 1.
					if (w > 0 && h > 0) {
						if (bitmap.getWidth() / (float) bitmap.getHeight() < w / (float) h)
							scale = h / (float) bitmap.getHeight();
						else
							scale = w / (float) bitmap.getWidth();
					}
					int tw = (int) (bitmap.getWidth() * scale);
					int th = (int) (bitmap.getHeight() * scale);

					AFLog.d("image view:" + tw + "," + th);
					if (tw > 0 && th > 0) {

						if (scale != 1.0) {
							bitmap = Picture.resize(bitmap, tw, th);
						}

						if (blur > 0) {
							// Blur returns a new bitmap, so the scaled input is freed once it has
							// been blurred.
							Bitmap oldBitmap = bitmap;
							bitmap = Blur.fastblur(getContext(), bitmap, blur);
							oldBitmap.recycle();
						}
						if (mask != null) {
							maskBitmap = manager.loadImageSyn(mask);
							if (maskBitmap != null) {
								// The mask is stretched to the image's exact size so that merge
								// can combine the two pixel for pixel.
								maskBitmap = Picture
										.resize(maskBitmap, tw, th);
								bitmap = ImageMerger.merge(bitmap, maskBitmap);
							}
						} else {
							// Without a mask, the rounding is left to RoundImageView.onDraw.
							setCorner(corner);
						}

						AFLog.d("run on main:" + bitmap.getWidth());
						final Bitmap cornerBitmap = bitmap;
						((Activity) getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								setScaleType(ScaleType.CENTER_CROP);
								setImageBitmap(cornerBitmap);
							}
						});
					}
				}
			}
		}.start();
	}

	public void setLocalImage(final String filePath, final int corner) {

		new Thread() {
			@Override
			public void run() {
				final ImageDownloadManager manager = ImageDownloadManager
						.GetInstance();
				Bitmap bitmap = manager.loadLocalImageSyn(filePath);
				if (bitmap == null) {
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(getContext(),
									R.string.add_photo_fail);
						}
					});

				} else {
					// A mask from an earlier setImage takes precedence over corner. Otherwise the
					// pixels themselves are rounded, and the unrounded source is freed only when
					// roundCorner returned a different bitmap.
					if (maskBitmap != null)
						bitmap = ImageMerger.merge(bitmap, maskBitmap);
					else if (corner != 0) {
						Bitmap tmpBitmap = bitmap;
						bitmap = Picture.roundCorner(tmpBitmap, corner);
						if (tmpBitmap != bitmap)
							if (!tmpBitmap.isRecycled())
								tmpBitmap.recycle();
					}

					final Bitmap cornerBitmap = bitmap;
					((Activity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setScaleType(ScaleType.FIT_XY);
							setImageBitmap(cornerBitmap);
						}
					});
				}
			}
		}.start();

	}
}
