/*
 * List adapter that can append one extra tail row, a caller-supplied view, after the data rows of
 * its AFListAdapter base. While showTail is true, getCount adds one, and the last position returns
 * null from getItem and tailView from getView; other positions, and every position when showTail
 * is false, go to the base class.
 */
package com.dalvonix.lockscreen.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrilin.data.AFListAdapter;
import com.torrilin.network.AFData;

public class SectionAdapter extends AFListAdapter {

	private boolean showTail = false;
	private View tailView;
	
	public SectionAdapter(Context context, Class classObject) {
		super(context, classObject);
	}

	public SectionAdapter(Context context, Class classObject, View tailView) {
		super(context, classObject);
		this.tailView = tailView;
	}

	@Override
	public int getCount() {
        return showTail ? mObjects.size() + 1 : mObjects.size();
    }

	@Override
	public AFData getItem(int position) {
		if(showTail){
			if(position == getCount() - 1){
				return null;
			}else{
				return super.getItem(position);
			}
		} else {
			return super.getItem(position);
		}
    }

	@Override
	public long getItemId(int position) {
        // Ids are plain positions, so the tail row's id equals the number of data rows.
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(showTail){
			if(position == getCount() - 1){
				return tailView;
			} else {
				return super.getView(position, convertView, parent);
			}
		} else {
			return super.getView(position, convertView, parent);
		}
    }

	public void setShowTail(boolean showTail) {
		this.showTail = showTail;
	}
}
