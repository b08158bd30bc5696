/*
 * Shows template lists as pages in a ViewPager, one page per TemplateSortType, with two tab
 * buttons that switch pages and whose backgrounds follow the selected page. The adapter creates a
 * FlowFragment per sort type on demand, passing it the tag string from the launching intent, and
 * keeps it in a map for reuse. A long press on a debug button opens a dialog whose number goes to
 * ScrollToIdListener, which reads this activity's adapter and pager to scroll the current page.
 */
package com.dalvonix.lockscreen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.TemplateSortType;
import com.dalvonix.lockscreen.view.FragmentTabs.FragmentTabsListener;
import com.dalvonix.lockscreen.viewpage.TitleFragmentPagerAdapter;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class TemplateListActivity extends FragmentActivity implements
		OnClickListener, OnPageChangeListener, FragmentTabsListener, OnLongClickListener {
	
	/**
	 * Package-private so ScrollToIdListener can look up the fragment on the current page through
	 * this adapter and mPager.
	 */
	TemplateFragmentAdapter mAdapter;
	ViewPager mPager;
	Button tabLeft;
	Button tabRight;
	private String tag;
	private HashMap<String, Fragment> fragmentCache = new HashMap<String, Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.template_list);
		
		findViewById(R.id.action_back).setOnClickListener(this);
		
		// Null when the launching intent has no "tag" extra; the value goes unchanged to every
		// page's fragment.
		tag = getIntent().getStringExtra("tag");

		mAdapter = new TemplateFragmentAdapter(getSupportFragmentManager(),
				TemplateListActivity.this);

		mPager = (ViewPager) findViewById(R.id.template_list_pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		
		tabLeft = (Button) findViewById(R.id.tab_left);
		tabRight = (Button) findViewById(R.id.tab_right);
		tabLeft.setOnClickListener(this);
		tabRight.setOnClickListener(this);
		// Starts with the left tab highlighted because the pager opens on page 0.
		tabLeft.setBackgroundResource(R.drawable.tab_left_select);
		
		findViewById(R.id.debug_template_btn).setOnLongClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	class TemplateFragmentAdapter extends TitleFragmentPagerAdapter {
		private Activity mContext;
		/**
		 * One fragment per sort type, filled lazily by getItem so repeated lookups return the same
		 * instance.
		 */
		private HashMap<TemplateSortType, Fragment> fragmentMap;

		public TemplateFragmentAdapter(FragmentManager fm, Activity activity) {
			super(fm);
			mContext = activity;
			fragmentMap = new HashMap<TemplateSortType, Fragment>();
		}

		// 得到指定位置的Fragment
		@Override
		public Fragment getItem(int position) {
			// A position with no matching sort type yields no fragment.
			TemplateSortType type = TemplateSortType.get(position);
			if (type == null)
				return null;

			Fragment rtn = fragmentMap.get(type);
			// The first request for a type creates and stores its fragment; later requests reuse
			// it.
			if (rtn == null) {

				rtn = FlowFragment.newInstance(type, tag);
				fragmentMap.put(type, rtn);
			}
			return rtn;
		}

		// ViewPager的fragment个数
		@Override
		public int getCount() {
			// Reports no pages while the activity or its application is unavailable, otherwise one
			// page per sort type value.
			if (mContext == null) {
				return 0;
			} else {
				if (mContext.getApplication() == null) {
					return 0;
				} else {
					return TemplateSortType.values().length;
				}
			}
		}

		@Override
		public String getTitle(int position) {
			// Each title comes from the string resource of the sort type at that position.
			return mContext.getResources().getString(
					TemplateSortType.get(position).getNameRes());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_back) {
			finish();
		} else if (v.getId() == R.id.tab_left) {
			// The tab buttons map to fixed pages 0 and 1, and onPageSelected then updates their
			// backgrounds.
			mPager.setCurrentItem(0);
		} else if (v.getId() == R.id.tab_right) {
			mPager.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int select) {
		// Page 0 highlights the left tab; any other page highlights the right one.
		if (select == 0) {
			tabLeft.setBackgroundResource(R.drawable.tab_left_select);
			tabRight.setBackgroundResource(R.drawable.tab_right_unselect);
		} else {
			tabLeft.setBackgroundResource(R.drawable.tab_left_unselect);
			tabRight.setBackgroundResource(R.drawable.tab_right_select);
		}
	}

	@Override
	public void onTabChange(int from, int to) {
		// Only the target page is used, and the pager's selection callback then updates the tab
		// backgrounds.
		mPager.setCurrentItem(to);
	}

	@Override
	public boolean onLongClick(View v) {
		EditText input = new EditText(this);
		// The EditText is shared with ScrollToIdListener, which reads its text when OK is pressed,
		// while Cancel just closes the dialog.
		new AlertDialog.Builder(this).setView(input).setPositiveButton(R.string.ok, new ScrollToIdListener(this, input))
				.setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
		// Returning true consumes the long press so no click follows it.
		return true;
	}

}
