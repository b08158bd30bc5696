/*
 * Reads the number typed into a dialog's text field and asks the page currently shown in the
 * activity's pager to scroll to that id, when that page is a FlowFragment.
 */
package com.dalvonix.lockscreen.activity;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.EditText;

class ScrollToIdListener implements DialogInterface.OnClickListener {
	
	 final TemplateListActivity activity;
	 private final EditText text;	
	 
	 ScrollToIdListener(TemplateListActivity activity, final EditText input) {
		  this.activity = activity;
		  this.text = input;
	 }
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		
		
		String value = text.getText().toString();
		int id = 0;
		// Empty or non-numeric input such as "abc" ends the click silently, while "42" scrolls to
		// id 42.
		try{
			id = Integer.parseInt(value);
		}catch(NumberFormatException error){
			return;
		}
		// The adapter keeps one fragment per sort type, so this lookup returns the instance
		// already shown for the current position.
		Fragment frag = activity.mAdapter.getItem(activity.mPager.getCurrentItem());
		if (frag!=null && frag instanceof FlowFragment) {
			((FlowFragment) frag).scrollToId(id);
		}
	}
}
