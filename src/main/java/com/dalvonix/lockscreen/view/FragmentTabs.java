/*
 * A tab bar that, once laid out, builds one equal-width text tab per adapter page and moves a
 * coloured underline beneath the selected tab. Colours and text size must be set before the first
 * build, because onLayout applies them only while creating tabs. setDataAdapter clears the built
 * flag so the next layout pass rebuilds the row. A click only reports the change to the listener;
 * the colours and underline move only when onTabChoose is called.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.viewpage.TitleFragmentPagerAdapter;

public class FragmentTabs extends RelativeLayout implements View.OnClickListener {
	private TitleFragmentPagerAdapter mAdapter;
	private FragmentTabsListener listener;
	/**
	 * Selected tab index. It is kept even before tabs exist, so the first build can highlight it.
	 */
	private int curSel = 0;

	private LinearLayout tabWrap;
	private View footView;
	/**
	 * Set once tabs exist for the current adapter, so that later layout passes do not rebuild
	 * them.
	 */
	private boolean built = false;

	private int height;
	private int width;
	private int footHeight;
	private int bgColor;
	private int footColor;
	private int textSelectColor;
	private int textUnselectColor;
	private float textSize;

	public int getFootColor() {
		return footColor;
	}

	public void setFootColor(int footColor) {
		this.footColor = footColor;
	}

	public int getTextSelectColor() {
		return textSelectColor;
	}

	public void setTextSelectColor(int textSelectColor) {
		this.textSelectColor = textSelectColor;
	}

	public int getTextUnselectColor() {
		return textUnselectColor;
	}

	public void setTextUnselectColor(int textUnselectColor) {
		this.textUnselectColor = textUnselectColor;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setDataAdapter(TitleFragmentPagerAdapter adapter) {
		mAdapter = adapter;
		built = false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Nothing is built until an adapter with pages exists and the view has a width to divide.
		if (mAdapter == null || mAdapter.getCount() == 0
				|| this.getWidth() == 0 || built) {
			return;
		}
		tabWrap.removeAllViews();

		// Integer division: a 720 px bar with 3 pages gives 240 px tabs, and any leftover pixels
		// stay empty.
		width = this.getWidth() / mAdapter.getCount();
		height = this.getHeight();

		for (int i = 0; i < mAdapter.getCount(); i++) {
			TextView textView = new TextView(getContext());
			// The tag carries the index that onClick reads back.
			textView.setTag(i);
			textView.setBackgroundColor(bgColor);
			textView.setText(mAdapter.getTitle(i));
			textView.setTextSize(textSize);
			textView.setGravity(Gravity.CENTER);
			textView.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			tabWrap.addView(textView, params);
		}

		footView.setBackgroundColor(footColor);

		onTabChoose(curSel); // reset start point

		built = true;

	}

	public void init() {

		tabWrap = new LinearLayout(getContext());
		tabWrap.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(tabWrap, params);

		footHeight = (int) getContext().getResources().getDimension(
				R.dimen.fragment_tab_foot_height);

		footView = new View(getContext());

		// Placeholder size only; onTabChoose gives the underline its real width, height and
		// position.
		LayoutParams footParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		addView(footView, footParam);

	}

	public FragmentTabs(Context context) {
		super(context);
		init();
	}

	public FragmentTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FragmentTabs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setFragmentTabsListener(FragmentTabsListener l) {
		listener = l;
	}

	public void onTabChoose(final int to) {

		// Before onLayout has built the tabs, the choice is only remembered.
		if (tabWrap.getChildCount() == 0) {
			curSel = to;
			return;
		}

		for (int i = 0; i < tabWrap.getChildCount(); i++) {
			TextView fromView = (TextView) tabWrap.getChildAt(i);
			fromView.setTextColor(this.textUnselectColor);
		}

		// to must be a valid tab index here.
		TextView toView = (TextView) tabWrap.getChildAt(to);
		toView.setTextColor(this.textSelectColor);

		LayoutParams footParam = new LayoutParams(width, footHeight);
		footParam.addRule(ALIGN_PARENT_BOTTOM);
		// The left margin shifts the underline under the chosen tab: with 240 px tabs, tab 2
		// starts at 480 px.
		footParam.setMargins(width * to, 0, 0, 0);
		footView.setLayoutParams(footParam);

	}

	public interface FragmentTabsListener {
		public void onTabChange(int from, int to);
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null)
			return;
		int cur = (Integer) v.getTag();
		if (listener != null) {
			// Arguments are evaluated left to right, so from receives the old selection before
			// curSel is overwritten. With no listener set, the new selection is not recorded.
			listener.onTabChange(curSel, curSel = cur);
		}

	}

}
