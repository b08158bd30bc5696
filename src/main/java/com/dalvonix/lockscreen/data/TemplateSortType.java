package com.dalvonix.lockscreen.data;

import com.dalvonix.lockscreen.R;

/**
 * The pages of the template list in order: the server's hot sort, then the newest.
 */
public enum TemplateSortType {
	SortHot("hot", R.string.hot),
	SortNew("new", R.string.newest);

	private final String key;
	private final int nameRes;

	TemplateSortType(String key, int nameRes) {
		this.key = key;
		this.nameRes = nameRes;
	}

	/**
	 * The page at position, or null past the end.
	 */
	public static TemplateSortType get(int position) {
		TemplateSortType[] all = values();
		if (position >= all.length) {
			return null;
		}
		return all[position];
	}

	public String getKey() {
		return key;
	}

	public int getNameRes() {
		return nameRes;
	}
}
