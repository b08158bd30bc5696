package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class Template9ViewController: a text panel under the elements and a thumb over them.
 */
public class Template9CanvasView extends LocalArtCanvasView {

	public Template9CanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		super.updateData(data);
		addLocalImage(R.drawable.template_9_textbg, 0.5f, 0.75f, 0.9f, 0.25f, false);
		addLocalImage(R.drawable.template_9_thumb, 0.5f, 0.3f, 0.3f, 0.17f, true);
	}
}
