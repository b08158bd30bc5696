package com.dalvonix.lockscreen.data;

import android.view.View;

/**
 * Receives toggle and click events from settings rows, each with its view and the item's id.
 */
public interface AFSetEventListener {
	void onToggleStateChange(View v, boolean checked, int id);
	void onSetItemClick(View v, int id);
}
