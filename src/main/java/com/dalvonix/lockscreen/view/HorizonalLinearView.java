/*
 * A horizontal row that fills itself with views from an AFListAdapter and forwards taps to an
 * AdapterView.OnItemClickListener. Views are added only by notifyDataSetChange, which needs the
 * row to have been measured first.
 */
package com.dalvonix.lockscreen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.torrilin.data.AFListAdapter;

@SuppressLint("NewApi")
public class HorizonalLinearView extends LinearLayout implements
		View.OnClickListener {
	private AFListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	public AFListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(AFListAdapter adapter) {
		this.adapter = adapter;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public HorizonalLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizonalLinearView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	public HorizonalLinearView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Orientation is forced on every layout pass, whatever the XML or the constructor set.
		this.setOrientation(HORIZONTAL);

	}

	@Override
	public void onClick(View v) {
		// There is no AdapterView, so the parent is passed as null and the position also serves as
		// the id.
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(null, v, (Integer) v.getTag(),
					(Integer) v.getTag());
	}

	public void notifyDataSetChange() {
		// Returns without changes when there are no items or the row has no size yet, so calling
		// it before the first layout does nothing.
		if (adapter == null || adapter.getCount() == 0
				|| this.getWidth() == 0 || this.getHeight() == 0)
			return;

		this.removeAllViews();

		int width = this.getWidth() / adapter.getCount();

		for (int i = 0; i < adapter.getCount(); i++) {
			// Each child gets a fixed 100 by 50 px slot, whatever the row's size.
			LayoutParams params = new LayoutParams(100, 50);
			View view = adapter.getView(i, null, this);
			// The position tag is read back in onClick.
			view.setTag(i);
			this.addView(view, params);
			view.setOnClickListener(this);
		}
	}

}
