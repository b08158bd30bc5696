/*
 * Builds one settings row showing a title, an optional icon and a check box for an AFSetItem, and
 * reports each toggle to the item's listener along with the item id. The row layout is inflated
 * without a parent and then added to fill this view. When the data is an AFCheckSetItem, its
 * stored state sets the box's starting value and is rewritten after every toggle.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.AFCheckSetItem;
import com.dalvonix.lockscreen.data.AFSetItem;

public class AFCheckSetItemView extends AFSetItemView{

	
	public AFCheckSetItemView(Context context,final AFSetItem data) {
		super(context,data);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.set_check_item, null);
		TextView titleView = (TextView)layout.findViewById(R.id.set_check_title);
		titleView.setText(data.getTitle());
		ImageView iconView = (ImageView)layout.findViewById(R.id.set_icon);
		// An icon value of zero means the row has no icon, so the image view is set to GONE and
		// the title takes its space.
		if(data.getIcon() != 0)
		{
			iconView.setImageResource(data.getIcon());
		}
		else		
		{
			iconView.setVisibility(View.GONE);
		}	
		CheckBox checkButton = (CheckBox)layout.findViewById(R.id.set_check_button);
		// For other item types the box keeps the default checked state from the layout.
		if(data instanceof AFCheckSetItem)
		{
			AFCheckSetItem checkitem = (AFCheckSetItem)data;
			checkButton.setChecked(checkitem.isState());
		}		
		
		
		addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// The listener is attached only after setChecked, so setting the starting state does not
		// raise a toggle callback.
		checkButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// The listener runs before the item's state is written, so during the callback the
				// item still holds the previous value.
				data.getListener().onToggleStateChange(AFCheckSetItemView.this,isChecked, data.getId());
				if(data instanceof AFCheckSetItem)
				{
					AFCheckSetItem checkitem = (AFCheckSetItem)data;
					checkitem.setState(isChecked);
				}	

			}
		});	

	}



}
