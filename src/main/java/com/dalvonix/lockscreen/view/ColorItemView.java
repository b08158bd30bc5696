/*
 * Grid cell that shows a colour swatch. The font_color layout is added as a centred, full-height
 * strip one twenty-second of the screen width, and update paints this cell's background with the
 * colour from a ColorData. Data of any other type leaves the background unchanged.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torrilin.data.AFCellView;
import com.torrilin.network.AFData;
import com.torrilin.tools.WWScreenUtils;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.ColorData;

public class ColorItemView extends AFCellView{

	public ColorItemView(Context context) {
		super(context);

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.font_color, null);
		// Integer division: a 1080 px wide screen gives a 49 px strip.
		int   width    = WWScreenUtils.getInstance(context).getWidthByPX() / 22;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(layout,param);
	}

	@Override
	public void update(AFData data) {
		
		if(data instanceof ColorData)
		{
			ColorData cData = (ColorData)data;
			this.setBackgroundColor(cData.getColor());
		}
		
	}

}
