/*
 * Drives MainActivity under Robolectric against the local ThemeServer that TestServer starts
 * before each test and stops after each test, and reads the home list's rows by their section
 * tags. The first test seeds the template history, waits for the served sections and the open-log
 * request, and follows taps into ProcessActivity and TemplateListActivity. The second test removes
 * the active network through the ConnectivityManager shadow to check the load-failure toast and
 * the sections kept from an online start.
 */
package com.dalvonix.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.TestServer;
import com.dalvonix.lockscreen.data.SectionData;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.services.TemplateHistory;
import com.dalvonix.lockscreen.services.TemplateManager;
import com.example.themes.ThemeServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home lists the history and the served sections; a section opens its list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ThemeServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		TestServer.stop();
	}

	/**
	 * Builds a Template from only a Name and a Thumb_Image; n = 4 gives the name XianYouWeb4,
	 * which the history test later expects as the current template.
	 */
	private Template template(int n) throws Exception {
		return Template.parseJson(new JSONObject("{\"Name\":\"XianYouWeb" + n + "\",\"Thumb_Image\":\"http://img.themes.example/thumb/" + n + ".png\"}"));
	}

	/**
	 * Joins each row's SectionData tag with single spaces, so rows for history, love and scenery
	 * read "history love scenery"; an empty adapter gives "".
	 */
	private String tags(ListAdapter adapter) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			b.append(((SectionData) adapter.getItem(i)).getTag()).append(' ');
		}
		return b.toString().trim();
	}

	/**
	 * setup() takes the activity through create, start and resume, so any loading it begins there
	 * is already under way when the list comes back.
	 */
	private ListView start() {
		return (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_list);
	}

	@Test
	public void listsHistoryThenSectionsAndMoreOpensTheTagList() throws Exception {
		TemplateHistory history = TemplateHistory.getInstance(app);
		history.add(template(4));
		final ListView list = start();
		// Loading ends off the test thread, so the test waits for both the three rows (history
		// plus two served sections) and exactly one open-log request before reading the adapter.
		TestServer.idleUntil(() -> list.getCount() == 3 && server.openLogCount() == 1);
		assertEquals("history love scenery", tags(list.getAdapter()));

		View historyRow = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, historyRow.findViewById(R.id.section_more).getVisibility());
		((ViewGroup) historyRow.findViewById(R.id.section_templates)).getChildAt(0).performClick();
		// The thumbnail tap above must start ProcessActivity and make the history template current
		// in TemplateManager.
		assertEquals(ProcessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("XianYouWeb4", TemplateManager.getInstance().getCurTemplate().getName());
		View love = list.getAdapter().getView(1, null, list);
		assertEquals(3, ((ViewGroup) love.findViewById(R.id.section_templates)).getChildCount());
		// The love row's more button opens TemplateListActivity with the row's tag as the "tag"
		// extra.
		love.findViewById(R.id.section_more).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TemplateListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("love", next.getStringExtra("tag"));

		// Adding to the history while the list is shown keeps three rows, but the history row's
		// SectionData now holds two templates, read from the same adapter without restarting the
		// activity.
		history.add(template(7));
		assertEquals("history love scenery", tags(list.getAdapter()));
		assertEquals(2, ((SectionData) list.getAdapter().getItem(0)).getTemplates().size());
	}

	@Test
	public void offlineShowsTheCachedSectionsOrLoadFail() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network and nothing loaded before, the start can only fail and show
		// load_fail with an empty list.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView list = start();
		TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());

		// Restoring the saved NetworkInfo lets this start fetch the two sections; no history row
		// appears because this test adds no history.
		shadowOf(cm).setActiveNetworkInfo(online);
		final ListView first = start();
		TestServer.idleUntil(() -> first.getCount() == 2);

		// Toasts are cleared first so that the null check below proves the offline start showed no
		// load_fail toast while it listed the cached sections.
		ShadowToast.reset();
		shadowOf(cm).setActiveNetworkInfo(null);
		final ListView cached = start();
		TestServer.idleUntil(() -> cached.getCount() == 2);
		assertEquals("love scenery", tags(cached.getAdapter()));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
