package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class LensTemplateViewController: template_lens_bg behind it and a lens circle
 * over the elements.
 */
public class TemplateLensCanvasView extends LocalArtCanvasView {

	public TemplateLensCanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		super.updateData(data);
		setLocalBackground(R.drawable.template_lens_bg);
		addLocalImage(R.drawable.template_lens_circle, 0.5f, 0.5f, 0.8f, 0.45f, true);
	}
}
