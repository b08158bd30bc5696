package com.dalvonix.lockscreen.view.template;

import android.content.Context;

import com.dalvonix.lockscreen.view.CanvasView;

/**
 * Canvas of local class Template49ViewController; it has no local art.
 */
public class Template49CanvasView extends CanvasView {

	public Template49CanvasView(Context context) {
		super(context);
	}
}
