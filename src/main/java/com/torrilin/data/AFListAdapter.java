package com.torrilin.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrilin.network.AFData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of AFData that shows each item in a cell of the given AFCellView class.
 */
public class AFListAdapter extends BaseAdapter {
	protected List<AFData> mObjects = new ArrayList<AFData>();
	private Context mContext;
	private Class mCellClass;

	/**
	 * cellClass is an AFCellView subclass with a (Context) constructor.
	 */
	public AFListAdapter(Context context, Class cellClass) {
		mContext = context;
		mCellClass = cellClass;
	}

	/**
	 * Shows list itself, not a copy: later changes to it show after notifyDataSetChanged.
	 */
	public void setList(List<AFData> list) {
		mObjects = list;
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends AFData> collection) {
		mObjects.addAll(collection);
		notifyDataSetChanged();
	}

	public void clear() {
		mObjects.clear();
		notifyDataSetChanged();
	}

	public void remove(AFData object) {
		mObjects.remove(object);
		notifyDataSetChanged();
	}

	public void insert(AFData object, int index) {
		mObjects.add(index, object);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public AFData getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when it is a cell (a subclass may hand out other views too), or makes a
	 * new one, and shows the item in it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AFCellView cell;
		if (convertView instanceof AFCellView) {
			cell = (AFCellView) convertView;
		} else {
			try {
				cell = (AFCellView) mCellClass.getConstructor(Context.class).newInstance(mContext);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		cell.update(getItem(position));
		return cell;
	}
}
