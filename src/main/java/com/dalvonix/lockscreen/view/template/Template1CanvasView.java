/*
 * Gives this template template_1_bg as its background unless the template brings a background
 * image.
 */
package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class Template1ViewController: template_1_bg behind it.
 */
public class Template1CanvasView extends LocalArtCanvasView {

	public Template1CanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		// Must run first: the local background is set on the view this call creates.
		super.updateData(data);
		setLocalBackground(R.drawable.template_1_bg);
	}
}
