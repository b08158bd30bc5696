/*
 * Puts template_46_bg behind the elements whenever the template gives no background image of its
 * own.
 */
package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class Template46ViewController: template_46_bg behind it.
 */
public class Template46CanvasView extends LocalArtCanvasView {

	public Template46CanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		// Runs before setLocalBackground, which needs the template and background view it sets.
		super.updateData(data);
		setLocalBackground(R.drawable.template_46_bg);
	}
}
