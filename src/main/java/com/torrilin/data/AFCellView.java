package com.torrilin.data;

import android.content.Context;
import android.widget.RelativeLayout;

import com.torrilin.network.AFData;

/**
 * Base of the cells that AFListAdapter makes: a RelativeLayout that shows one item.
 */
public abstract class AFCellView extends RelativeLayout {

	public AFCellView(Context context) {
		super(context);
	}

	public abstract void update(AFData data);
}
