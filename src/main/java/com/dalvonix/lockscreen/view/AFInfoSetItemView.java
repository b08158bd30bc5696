/*
 * Builds a tappable settings row with a title, an optional icon and, when the data is an
 * AFInfoSetItem, an info text from that item. Taps are passed to the item's listener with the item
 * id, and they are ignored when the item has no listener.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.AFInfoSetItem;
import com.dalvonix.lockscreen.data.AFSetItem;

public class AFInfoSetItemView extends AFSetItemView{

	public AFInfoSetItemView(Context context,final AFSetItem data) {
		super(context,data);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.set_info_item, null);
		TextView titleView = (TextView)layout.findViewById(R.id.set_title);
		titleView.setText(data.getTitle());
		ImageView iconView = (ImageView)layout.findViewById(R.id.set_icon);
		// A zero icon id hides the image view instead of leaving an empty slot.
		if(data.getIcon() != 0)
		{
			iconView.setImageResource(data.getIcon());
		}	
		else		
		{
			iconView.setVisibility(View.GONE);
		}	
		// Items of other types leave the info view showing the layout's own text.
		if(data instanceof AFInfoSetItem)
		{
			AFInfoSetItem infoItem = (AFInfoSetItem)data;	
			TextView infoView = (TextView)layout.findViewById(R.id.set_info);
			infoView.setText(infoItem.getInfo());
		}	
		addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// The handler is set on the whole row, and the listener is checked for null on each tap,
		// so it can be attached after the row is built.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(data.getListener() != null)
				{
					data.getListener().onSetItemClick(AFInfoSetItemView.this, data.getId());
				}
			}
		});

	}


}
