/*
 * A list cell that inflates font_item, centres it, and on each update shows a font's preview text
 * in the typeface that FontManager returns for that font.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.data.AFCellView;
import com.torrilin.network.AFData;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.activity.FontData;
import com.dalvonix.lockscreen.services.FontManager;

public class FontItemView extends AFCellView {
	TextView preview;

	public FontItemView(Context context) {
		super(context);
		RelativeLayout view = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.font_item, null);

		// The inflated layout keeps its own width, fills the cell's height and is centred.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);

		preview = (TextView) view.findViewById(R.id.font_preview);

		addView(view, param);

	}

	/**
	 * Data of any other type is ignored, leaving whatever text and typeface the cell already
	 * showed.
	 */
	@Override
	public void update(AFData data) {

		if (data instanceof FontData) {
			FontData cData = (FontData) data;
			preview.setTypeface(FontManager.getInstance().getTypeface(
					getContext(), cData));
			preview.setText(cData.getPreview());
		}

	}

}
