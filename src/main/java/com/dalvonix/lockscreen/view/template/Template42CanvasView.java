/*
 * Builds the base canvas, adds template_42_bg when the template has none, then lays
 * template_42_mask above every element, exactly over the first photo.
 */
package com.dalvonix.lockscreen.view.template;

import android.content.Context;
import android.view.View;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.ImageElement;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class Template42ViewController: template_42_bg behind it and template_42_mask
 * laid over the first photo.
 */
public class Template42CanvasView extends LocalArtCanvasView {

	public Template42CanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		super.updateData(data);
		setLocalBackground(R.drawable.template_42_bg);
		for (int i = 0; i < data.getElements().size(); i++) {
			View photo = elementViews.get(i);
			// Elements without a view are skipped.
			if (data.getElements().get(i) instanceof ImageElement && photo != null) {
				// A copy of the photo's params, with its rotation, keeps the mask on the photo's
				// size and place.
				addLocalImage(R.drawable.template_42_mask,
						new LayoutParams((LayoutParams) photo.getLayoutParams()), true)
						.setRotation(photo.getRotation());
				// Only the first photo gets the mask.
				break;
			}
		}
	}
}
