package com.torrilin.cacheimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout holding one image view that shows the picture at a URL, fetched off the main
 * thread through ImageDownloadManager.
 */
public class CacheImageView extends RelativeLayout {
	protected Context mContext;
	protected ImageView imageView;
	private String mUrl;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public CacheImageView(Context context) {
		super(context);
		init(context);
	}

	public CacheImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// A subclass that overrides CreateView calls it from its own constructors, so the image view
	// is made here only for this class itself.
	private void init(Context context) {
		mContext = context;
		if (getClass() == CacheImageView.class) {
			CreateView();
		}
	}

	/**
	 * Adds the image view, filling this view.
	 */
	protected void CreateView() {
		imageView = new ImageView(mContext);
		addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Loads url on a new thread and shows it on the main thread, unless another URL was set in
	 * the meantime (cells are reused).
	 */
	public void setImage(final String url) {
		mUrl = url;
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageDownloadManager.GetInstance().loadImageSyn(url);
				if (bitmap == null)
					return;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mUrl))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}
}
