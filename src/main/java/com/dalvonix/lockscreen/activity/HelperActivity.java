/*
 * Shows the help layout without a title bar and closes itself when the start button is tapped,
 * going back to the screen that opened it.
 */
package com.dalvonix.lockscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalvonix.lockscreen.R;

/**
 * Help screen: a description and a start button that closes it.
 */
public class HelperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must be called before setContentView, because the platform throws once
		// content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helper_layout);

		findViewById(R.id.start_use).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
