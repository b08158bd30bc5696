/*
 * Builds the cell from share_grid_view, and on each update fills its icon and title from a
 * ShareItemData.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrilin.data.AFCellView;
import com.torrilin.network.AFData;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.ShareItemData;

/**
 * Share bar cell: a platform's icon above its title.
 */
public class ShareGridItem extends AFCellView {

	public ShareGridItem(Context context) {
		super(context);
		// Inflated with this as root, so the layout's views become children that update finds by
		// id.
		LayoutInflater.from(context).inflate(R.layout.share_grid_view, this);
	}

	@Override
	public void update(AFData data) {
		// The adapter must hand this cell ShareItemData items.
		ShareItemData item = (ShareItemData) data;
		((ImageView) findViewById(R.id.share_item_icon)).setImageResource(item.getIcon());
		((TextView) findViewById(R.id.share_item_name)).setText(item.getTitle());
	}
}
