/*
 * Builds a tappable settings row with a title and an optional icon, and adds a subtitle when the
 * data is an AFDescriptionSetItem. A tap anywhere on the row calls the item's listener with this
 * view and the item id. A row whose item has no listener ignores taps.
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
import com.dalvonix.lockscreen.data.AFDescriptionSetItem;
import com.dalvonix.lockscreen.data.AFSetItem;

public class AFDescripSetItemView extends AFSetItemView{

	
	public AFDescripSetItemView(Context context,final AFSetItem data) {
		super(context,data);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.set_descript_item, null);
		TextView titleView = (TextView)layout.findViewById(R.id.set_simple_title);
		titleView.setText(data.getTitle());
		ImageView iconView = (ImageView)layout.findViewById(R.id.set_icon);
		// Zero means no icon, so the image view is hidden and takes no space.
		if(data.getIcon() != 0)
		{
			iconView.setImageResource(data.getIcon());
		}
		else		
		{
			iconView.setVisibility(View.GONE);
		}	
		// Other item types leave the subtitle view showing whatever the layout gives it.
		if(data instanceof AFDescriptionSetItem)
		{
			AFDescriptionSetItem descriptionItem = (AFDescriptionSetItem)data;	
			TextView infoView = (TextView)layout.findViewById(R.id.set_simple_sub);
			infoView.setText(descriptionItem.getDescription());
		}	
		



		addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// The click listener goes on this outer view rather than the inflated layout, so the whole
		// row responds to a tap.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(data.getListener() != null)
				{
					data.getListener().onSetItemClick(AFDescripSetItemView.this, data.getId());
				}
			}
		});

	}



}
