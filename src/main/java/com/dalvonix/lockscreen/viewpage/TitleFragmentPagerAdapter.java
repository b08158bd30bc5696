package com.dalvonix.lockscreen.viewpage;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A fragment pager adapter that also names each page, for the tabs over it.
 */
public abstract class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

	public TitleFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public abstract String getTitle(int position);
}
