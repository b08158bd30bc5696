/*
 * Draws the template over the built-in template_174_bg drawable when the template has no
 * background image.
 */
package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class Template174ViewController: template_174_bg behind it.
 */
public class Template174CanvasView extends LocalArtCanvasView {

	public Template174CanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		// setLocalBackground reads the template and background view that this call sets up.
		super.updateData(data);
		setLocalBackground(R.drawable.template_174_bg);
	}
}
