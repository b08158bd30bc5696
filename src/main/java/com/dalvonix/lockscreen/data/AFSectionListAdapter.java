package com.dalvonix.lockscreen.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonix.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One list made of sections: each section is a header row (section_header) followed by the rows
 * of its own adapter.
 */
public class AFSectionListAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ROW = 1;

	private Context context;
	private List<String> titles = new ArrayList<String>();
	private List<Adapter> sections = new ArrayList<Adapter>();

	public AFSectionListAdapter(Context context) {
		this.context = context;
	}

	public void addSection(String title, Adapter adapter) {
		titles.add(title);
		sections.add(adapter);
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections) {
			count += adapter.getCount() + 1;
		}
		return count;
	}

	/**
	 * The section of a list position and the row inside it, -1 for the section's header.
	 */
	private int[] locate(int position) {
		int i = 0;
		while (position > sections.get(i).getCount()) {
			position -= sections.get(i).getCount() + 1;
			i++;
		}
		return new int[] { i, position - 1 };
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? titles.get(at[0]) : sections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ROW;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ROW;
	}

	/**
	 * Rows come from the section adapters without a recycled view, so a row always shows the
	 * current values of its item after notifyDataSetChanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] >= 0) {
			return sections.get(at[0]).getView(at[1], null, parent);
		}
		View header = LayoutInflater.from(context).inflate(R.layout.section_header, parent, false);
		((TextView) header.findViewById(R.id.list_header_title)).setText(titles.get(at[0]));
		return header;
	}
}
