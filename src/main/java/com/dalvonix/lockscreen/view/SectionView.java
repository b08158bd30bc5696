/*
 * Fills a home-list cell from SectionData each time the adapter calls update, rebuilding its row
 * of up to three thumbnails sized to a third of the screen width. Clicks on the more link and on
 * every thumbnail come to onClick, which decides from the section stored by the last update.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.cacheimage.CacheImageView;
import com.torrilin.data.AFCellView;
import com.torrilin.network.AFData;
import com.torrilin.tools.WWScreenUtils;
import com.dalvonix.lockscreen.AppConstants;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.activity.ProcessActivity;
import com.dalvonix.lockscreen.activity.TemplateListActivity;
import com.dalvonix.lockscreen.data.SectionData;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.services.TemplateManager;

/**
 * Home row for a section: title, colour flag, "more" link and the first templates' thumbnails.
 * A history thumbnail opens the editor; anything else opens the section's template list.
 */
public class SectionView extends AFCellView implements View.OnClickListener {
	/**
	 * Both the most thumbnails shown and the divisor of the screen width.
	 */
	private static final int THUMBS = 3;
	/**
	 * Set by update; onClick reads its tag, so after the cell is reused a click follows the item
	 * now shown.
	 */
	private SectionData section;

	public SectionView(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.section_view, null);
		addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// The more link is wired once here; thumbnails get this listener as update creates them.
		findViewById(R.id.section_more).setOnClickListener(this);
	}

	@Override
	public void update(AFData data) {
		section = (SectionData) data;
		((TextView) findViewById(R.id.section_title)).setText(section.getTitle());
		findViewById(R.id.section_flag).setBackgroundColor(section.getDecoColor());
		findViewById(R.id.section_more).setVisibility(section.isShowMore() ? VISIBLE : GONE);

		LinearLayout row = (LinearLayout) findViewById(R.id.section_templates);
		// Cells are reused, so the previous item's thumbnails are dropped before new ones are
		// added.
		row.removeAllViews();
		WWScreenUtils screen = WWScreenUtils.getInstance(getContext());
		int margin = (int) (4 * screen.getScale());
		// With scale 2 and a 1080 px screen: margin 8, w = 360 - 16 = 344, and three thumbnails
		// with margins on both sides fill 3 × (344 + 16) = 1080.
		int w = screen.getWidthByPX() / THUMBS - 2 * margin;
		// A section with fewer templates shows fewer thumbnails; an empty one shows none.
		for (int i = 0; i < Math.min(THUMBS, section.getTemplates().size()); i++) {
			Template t = section.getTemplates().get(i);
			CacheImageView image = new CacheImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The pixel width is appended to the thumbnail URL, e.g. "/s344".
			image.setImage(t.getThumbImage() + "/s" + w);
			// The Template tag is what lets onClick tell a thumbnail from the more link.
			image.setTag(t);
			image.setOnClickListener(this);
			// Same 640x1136 ratio as the template grid.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, (int) (w * AppConstants.HWRatio));
			param.setMargins(margin, margin, margin, margin);
			row.addView(image, param);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getContext(), TemplateListActivity.class);
		// Only a thumbnail in the "history" section opens the editor; the more link and thumbnails
		// of other sections open the list.
		if (v.getTag() instanceof Template && "history".equals(section.getTag())) {
			// Set before starting ProcessActivity, which gets no template in the intent.
			TemplateManager.getInstance().setCurTemplate((Template) v.getTag());
			intent.setClass(getContext(), ProcessActivity.class);
		} else {
			// The list activity receives the section's tag under "tag".
			intent.putExtra("tag", section.getTag());
		}
		getContext().startActivity(intent);
	}
}
