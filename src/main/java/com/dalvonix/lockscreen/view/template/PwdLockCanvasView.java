package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of local class PwdLockTemplateViewController: template_pwd_bg behind it and a panel for the
 * photo under the elements.
 */
public class PwdLockCanvasView extends LocalArtCanvasView {

	public PwdLockCanvasView(Context context) {
		super(context);
	}

	@Override
	public void updateData(Template data) {
		super.updateData(data);
		setLocalBackground(R.drawable.template_pwd_bg);
		addLocalImage(R.drawable.pwd_image_bg, 0.5f, 0.4f, 0.8f, 0.45f, false);
	}
}
