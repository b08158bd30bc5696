package com.dalvonix.lockscreen.view.template;

import android.content.Context;
import android.widget.ImageView;

import com.dalvonix.lockscreen.view.CanvasView;

/**
 * A CanvasView for a template with built-in art: a drawable background when the template gives
 * none, and fixed images that take no taps. Call these after super.updateData.
 */
public abstract class LocalArtCanvasView extends CanvasView {

	public LocalArtCanvasView(Context context) {
		super(context);
	}

	/**
	 * Shows the drawable on the background view when the template has no background image.
	 */
	protected void setLocalBackground(int resId) {
		if (template.getBgImage() == null) {
			((ImageView) elementViews.get(-1)).setImageResource(resId);
		}
	}

	/**
	 * Adds a fixed image centred at (cx, cy), sized w by h; all are fractions of the canvas width
	 * and height. Below the elements (just above the background) unless above is true.
	 */
	protected ImageView addLocalImage(int resId, float cx, float cy, float w, float h,
			boolean above) {
		int width = (int) (getWidth() * w);
		int height = (int) (getHeight() * h);
		LayoutParams params = new LayoutParams(width, height);
		params.leftMargin = (int) (getWidth() * cx - width / 2);
		params.topMargin = (int) (getHeight() * cy - height / 2);
		return addLocalImage(resId, params, above);
	}

	protected ImageView addLocalImage(int resId, LayoutParams params, boolean above) {
		ImageView view = new ImageView(getContext());
		view.setImageResource(resId);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(view, above ? getChildCount() : 1, params);
		return view;
	}
}
