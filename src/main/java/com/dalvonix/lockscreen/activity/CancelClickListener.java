/*
 * Dialog button listener whose click does nothing, so pressing its button only closes the dialog.
 */
package com.dalvonix.lockscreen.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	
	final TemplateListActivity activity;
	
	CancelClickListener(TemplateListActivity activity) {
		 this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
