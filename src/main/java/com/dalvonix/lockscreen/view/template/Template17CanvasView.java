package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class Template17ViewController: template_17_bg behind it, a border round the
 * canvas and an icon over the elements.
 */
public class Template17CanvasView extends LocalArtCanvasView {

	public Template17CanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		super.updateData(data);
		setLocalBackground(R.drawable.template_17_bg);
		addLocalImage(R.drawable.template_17_border, 0.5f, 0.5f, 1f, 1f, true);
		addLocalImage(R.drawable.template_17_icon, 0.5f, 0.1f, 0.15f, 0.085f, true);
	}
}
