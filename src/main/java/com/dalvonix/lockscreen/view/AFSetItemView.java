/*
 * Common base type for settings rows. The constructor ignores the item it is given and only passes
 * the context to RelativeLayout.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dalvonix.lockscreen.data.AFSetItem;

public class AFSetItemView extends RelativeLayout{
	public AFSetItemView(Context context, AFSetItem data) {
		super(context);
	}

}
