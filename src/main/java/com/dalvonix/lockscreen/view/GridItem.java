/*
 * A grid cell that shows a template's thumbnail at half the screen width. It adds a badge when the
 * template is locked behind rating or sharing and that unlock flag is not yet true in the settings
 * preferences.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.cacheimage.CacheImageView;
import com.torrilin.data.AFCellView;
import com.torrilin.network.AFData;
import com.torrilin.tools.ConfigManager;
import com.torrilin.tools.WWScreenUtils;
import com.dalvonix.lockscreen.AppConstants;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.Template;

public class GridItem extends AFCellView {

	ImageView flagView;

	public GridItem(Context context) {
		super(context);
		RelativeLayout view = (RelativeLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.grid_view, null);
		int w = WWScreenUtils.getInstance(context).getWidthByPX();
		float scale = WWScreenUtils.getInstance(context).getScale();

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(view, param);

		CacheImageView image = (CacheImageView) this
				.findViewById(R.id.item_image);
		RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) image
				.getLayoutParams();
		// Two cells per row with a small scaled gap: on a 1080 px screen at scale 3, the width is
		// 540 - 24 = 516 px.
		imageParam.width = (int) (w / 2 - 8 * scale);
		imageParam.height = (int) (imageParam.width * AppConstants.HWRatio); // keep ratio for
																// 640*1136

		flagView = (ImageView) view.findViewById(R.id.template_flag);

	}

	@Override
	public void update(AFData data) {

		CacheImageView image = (CacheImageView) this
				.findViewById(R.id.item_image);

		image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (data instanceof Template) {
			Template t = (Template) data;

			// The requested thumbnail width is half the screen but never below 480: a 720 px
			// screen asks for /s480, and a 1440 px screen for /s720.
			int w = WWScreenUtils.getInstance(getContext()).getWidthByPX() / 2;
			w = Math.max(w, 480);
			image.setImage(t.getThumbImage() + "/s" + w);

			TextView textView = (TextView) findViewById(R.id.item_template_name);
			textView.setText(t.getName());

			// The name is set but then hidden, so only the picture shows.
			findViewById(R.id.item_template_name).setVisibility(GONE);

			image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The rating lock is checked before the share lock, so a template flagged for both
			// shows only the rating badge. Each badge is hidden once its flag reads true in the
			// preferences file named by ConfigManager.
			if (t.isLockForRate()) {
				boolean unlocked = getContext().getSharedPreferences(
						ConfigManager.GetInstance().getSetting(),
						Context.MODE_PRIVATE).getBoolean(AppConstants.KeyRating, false);

				if (!unlocked) {
					flagView.setVisibility(VISIBLE);
					flagView.setImageResource(R.drawable.flag_lock_rate);
				} else
					flagView.setVisibility(GONE);

			} else if (t.isLockForShare()) {
				boolean unlocked = getContext().getSharedPreferences(
						ConfigManager.GetInstance().getSetting(),
						Context.MODE_PRIVATE).getBoolean(AppConstants.KeyShare, false);

				if (!unlocked) {
					flagView.setVisibility(VISIBLE);
					flagView.setImageResource(R.drawable.flag_share_wechat);
				} else
					flagView.setVisibility(GONE);
			} else
				flagView.setVisibility(GONE);
		}

	}
}
