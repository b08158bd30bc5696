package com.dalvonix.lockscreen.data;

import android.view.View;

/**
 * Receives toggle and click events from settings rows, each with its view and an index.
 */
public interface AFSetEventListener {
	void onToggleStateChange(View v, boolean checked, int index);
	void onSetItemClick(View v, int index);
}
