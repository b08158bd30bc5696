/*
 * Builds the home list from one shared rows list. The history section from TemplateHistory is kept
 * first, and the server's sections are fetched on a background thread and appended on the UI
 * thread. The only click handled is the settings button, which opens SettingActivity. onStart and
 * onStop open and close a Flurry session.
 */
package com.dalvonix.lockscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.torrilin.network.AFData;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.SectionAdapter;
import com.dalvonix.lockscreen.data.SectionData;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.services.FeedbackTools;
import com.dalvonix.lockscreen.services.TemplateHistory;
import com.dalvonix.lockscreen.services.TemplateManager;
import com.dalvonix.lockscreen.utils.ToastUtils;
import com.dalvonix.lockscreen.view.SectionView;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen (the launcher): the history section, then the server's sections, and the settings
 * button.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		TemplateHistory.HistoryChangeListener {

	private SectionAdapter adapter;
	/**
	 * The adapter is given this same list through setList, so changes made here show once
	 * notifyDataSetChanged is called.
	 */
	private List<AFData> rows = new ArrayList<AFData>();
	private SectionData history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		findViewById(R.id.main_action_bar_setting).setOnClickListener(this);

		adapter = new SectionAdapter(this, SectionView.class);
		adapter.setList(rows);
		((ListView) findViewById(R.id.main_list)).setAdapter(adapter);

		TemplateHistory.getInstance(getApplicationContext()).setListChangeListener(this);
		// This is called once directly so the history row is in place before any change is
		// reported.
		onHistoryChanged();
		FeedbackTools.openLog(this);

		new Thread() {
			public void run() {
				final List<SectionData> sections = new ArrayList<SectionData>();
				// Banners are fetched into a list that is thrown away; only the sections are used.
				final boolean ok = TemplateManager.getInstance().getBannersAndSections(
						MainActivity.this, new ArrayList<Template>(), sections);
				runOnUiThread(new Runnable() {
					public void run() {
						if (ok) {
							// Sections are appended after any rows already present, so a history
							// row stays first.
							rows.addAll(sections);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.showToast(MainActivity.this, R.string.load_fail);
						}
					}
				});
			}
		}.start();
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

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, SettingActivity.class));
	}

	/** Replaces the history row, which is always the first one when there is history. */
	@Override
	public void onHistoryChanged() {
		// The old history section is dropped before the new one is put at index 0, so one call
		// never leaves two history rows.
		rows.remove(history);
		history = TemplateHistory.getInstance(this).getHistorySection();
		if (history != null) {
			rows.add(0, history);
		}
		adapter.notifyDataSetChanged();
	}
}
