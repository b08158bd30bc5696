/*
 * Backs the list of one settings section. Count and item come straight from the items list, the id
 * is the position, and getView picks a row class by the item's type.
 */
package com.dalvonix.lockscreen.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvonix.lockscreen.view.AFCheckSetItemView;
import com.dalvonix.lockscreen.view.AFDescripSetItemView;
import com.dalvonix.lockscreen.view.AFInfoSetItemView;

import java.util.List;

/**
 * The rows of one settings section, each built fresh from its item so that changed item values
 * show.
 */
public class AFSectionItemAdapter extends BaseAdapter {

	private Context context;
	private List<AFSetItem> items;

	public AFSectionItemAdapter(Context context, List<AFSetItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AFSetItem item = items.get(position);
		// INFO_ITEM and TOGGLE_ITEM have their own view classes, while SIMPLE_ITEM and any other
		// type fall to AFDescripSetItemView. convertView is ignored, so every call builds a new
		// view that shows the item's current values.
		switch (item.getType()) {
		case INFO_ITEM:
			return new AFInfoSetItemView(context, item);
		case TOGGLE_ITEM:
			return new AFCheckSetItemView(context, item);
		default:
			return new AFDescripSetItemView(context, item);
		}
	}
}
