package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class Template16ViewController: template_16_bg behind it, a card under the
 * elements and an avatar over them.
 */
public class Template16CanvasView extends LocalArtCanvasView {

	public Template16CanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		super.updateData(data);
		setLocalBackground(R.drawable.template_16_bg);
		addLocalImage(R.drawable.template_16_card, 0.5f, 0.5f, 0.85f, 0.3f, false);
		addLocalImage(R.drawable.template_16_avatar, 0.5f, 0.3f, 0.25f, 0.14f, true);
	}
}
