/*
 * Drives TemplateListActivity for the "love" tag against a fresh ThemeServer. It reaches the first
 * page's FlowFragment and image_grid to test paging, the offline retry, the rate and share locks,
 * and the debug jump to a typed template. Separately, it checks FragmentTabs layout and click
 * reporting on a bare FragmentActivity. start builds the activity and captures flow and grid,
 * which every other helper reads, and startLoaded also waits for the first 12 templates. Scrolling
 * is simulated by calling the fragment's scroll callbacks directly.
 */
package com.dalvonix.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.TestServer;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.services.TemplateManager;
import com.dalvonix.lockscreen.view.FragmentTabs;
import com.dalvonix.lockscreen.viewpage.TitleFragmentPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The template list pages, retries, unlocks, jumps; FragmentTabs. */
@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {
	/**
	 * activity, flow and grid are only set by start, so start must run before any helper that
	 * reads them.
	 */
	private Application app;
	private TemplateListActivity activity;
	private FlowFragment flow;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		TestServer.stop();
	}

	private void start() {
		Intent intent = new Intent(app, TemplateListActivity.class).putExtra("tag", "love");
		activity = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
		// Runs posted main-thread work so the fragment's view exists before it is read.
		ShadowLooper.idleMainLooper();
		// Page 0 of the activity's adapter is the FlowFragment whose grid is tested.
		flow = (FlowFragment) activity.mAdapter.getItem(0);
		grid = (GridView) flow.getView().findViewById(R.id.image_grid);
	}

	private void startLoaded() throws Exception {
		start();
		// 12 is the size of the first page served for the tag.
		TestServer.idleUntil(() -> grid.getCount() == 12);
	}

	/**
	 * Reports the last four items as visible and then idles, which is the condition that asks for
	 * the next page. With 12 items, that is first 8, visible 4, total 12.
	 */
	private void scrollToEnd() {
		flow.onScroll(grid, grid.getCount() - 4, 4, grid.getCount());
		flow.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private String name(int i) {
		return ((Template) grid.getAdapter().getItem(i)).getName();
	}

	/**
	 * Returns the next started activity, or null if the click started none.
	 */
	private Intent click(int i) {
		grid.performItemClick(null, i, i);
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertOpensEditor(int i) {
		assertEquals(ProcessActivity.class.getName(), click(i).getComponent().getClassName());
		assertEquals(name(i), TemplateManager.getInstance().getCurTemplate().getName());
	}

	/**
	 * Reads the lock flag from a freshly built item view, so it reflects the current lock state.
	 */
	private int flag(int i) {
		return grid.getAdapter().getView(i, null, grid).findViewById(R.id.template_flag).getVisibility();
	}

	@Test
	public void hotPageLoadsTwelveThenPagingLoadsTheRestAndEnds() throws Exception {
		startLoaded();
		assertEquals("XianYouWeb1", name(0));
		// The footer shows while the second page loads. The page brings the total to 15, ends the
		// list with a load_end toast, and hides the footer.
		scrollToEnd();
		assertEquals(View.VISIBLE, flow.getView().findViewById(R.id.footer_view_layout).getVisibility());
		TestServer.idleUntil(() -> grid.getCount() == 15);
		assertEquals("XianYouWeb15", name(14));
		assertEquals(app.getString(R.string.load_end), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, flow.getView().findViewById(R.id.footer_view_layout).getVisibility());

		// Resetting first means load_end must come from the new scroll. At the end of the list,
		// that scroll starts no load.
		ShadowToast.reset();
		scrollToEnd();
		assertFalse(flow.isLoading());
		assertEquals(app.getString(R.string.load_end), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadShowsRetryThatLoadsOnceOnline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the online NetworkInfo so the test can restore it later. With none active, the
		// first load fails.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		final View retry = flow.getView().findViewById(R.id.click_load_more);
		// A failed first load shows the retry view, its click_load_more message and a load_fail
		// toast.
		TestServer.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
		TextView msg = (TextView) flow.getView().findViewById(R.id.click_load_msg);
		assertEquals(View.VISIBLE, msg.getVisibility());
		assertEquals(app.getString(R.string.click_load_more), msg.getText().toString());
		assertEquals(app.getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Once online, clicking the retry area loads the 12 templates and hides both retry views.
		flow.getView().findViewById(R.id.click_load_wrap).performClick();
		TestServer.idleUntil(() -> grid.getCount() == 12);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.GONE, msg.getVisibility());
	}

	@Test
	public void rateLockOpensTheStoreAndIsUnlockedAfter() throws Exception {
		startLoaded();
		assertEquals("XianYouWeb3", name(2));
		// The third template is rate-locked, and its flag is visible.
		assertEquals(View.VISIBLE, flag(2));
		// Clicking it asks rating_unlock instead of opening the editor, and OK opens the store
		// page.
		click(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.rating_unlock), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.dalvonix.lockscreen", store.getDataString());
		// Afterwards the flag is gone and the same item opens the editor, set as the current
		// template.
		assertEquals(View.GONE, flag(2));
		assertOpensEditor(2);
	}

	@Test
	public void shareLockOpensTheEditorOnceTheShareCompletes() throws Exception {
		startLoaded();
		assertEquals("XianYouWeb6", name(5));
		// Scrolls item 5 into view and keeps its laid-out flag. The child index is 5 minus the
		// first visible position, and the later wait watches this attached view.
		grid.setSelection(5);
		ShadowLooper.idleMainLooper();
		final View shown = grid.getChildAt(5 - grid.getFirstVisiblePosition()).findViewById(R.id.template_flag);
		assertEquals(View.VISIBLE, shown.getVisibility());
		// The share-locked item opens a popup, and its close button hides it.
		click(5);
		Dialog pop = ShadowDialog.getLatestDialog();
		pop.findViewById(R.id.share_pop_close).performClick();
		assertFalse(pop.isShowing());
		// A second click still starts no activity and shows the popup again.
		assertNull(click(5));
		pop = ShadowDialog.getLatestDialog();
		assertTrue(pop.isShowing());
		// Unlocking through the popup shares, hides the popup and eventually clears the visible
		// flag.
		pop.findViewById(R.id.share_pop_unclock).performClick();
		TestServer.idleUntil(() -> shown.getVisibility() == View.GONE);
		assertFalse(pop.isShowing());
		assertEquals(View.GONE, flag(5));
		assertOpensEditor(5);
	}

	@Test
	public void longPressJumpsToTheTypedId() throws Exception {
		startLoaded();
		scrollToEnd();
		TestServer.idleUntil(() -> grid.getCount() == 15);
		// The long press must be consumed and must show a dialog whose view is a text field.
		assertTrue(activity.findViewById(R.id.debug_template_btn).performLongClick());
		// Typing 14 and confirming moves XianYouWeb14 to position 0 and shifts XianYouWeb1 to 1.
		// The count stays 15, so the entry is moved, not added.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("14");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("XianYouWeb14", name(0));
		assertEquals("XianYouWeb1", name(1));
		assertEquals(15, grid.getCount());
	}

	@Test
	public void fragmentTabsBuildATabPerPageAndReportClicks() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentTabs tabs = new FragmentTabs(host);
		// An adapter with 3 pages titled T0, T1 and T2 gives the tabs their count and labels.
		tabs.setDataAdapter(new TitleFragmentPagerAdapter(host.getSupportFragmentManager()) {
			public Fragment getItem(int position) {
				return new Fragment();
			}

			public int getCount() {
				return 3;
			}

			public String getTitle(int position) {
				return "T" + position;
			}
		});
		// Holds from and to, and stays at -1 until the listener runs.
		final int[] change = { -1, -1 };
		tabs.setFragmentTabsListener(new FragmentTabs.FragmentTabsListener() {
			public void onTabChange(int from, int to) {
				change[0] = from;
				change[1] = to;
			}
		});
		// Tab 2 is chosen before layout, so it is the starting tab when T1 is clicked.
		tabs.onTabChoose(2);
		// An exact 300 by 40 layout splits the width into 3 tabs of 100 each.
		tabs.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		tabs.layout(0, 0, 300, 40);
		// The first child is the strip of 3 tab TextViews, and the tab at index 1 shows T1.
		ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
		assertEquals(3, strip.getChildCount());
		TextView tab = (TextView) strip.getChildAt(1);
		assertEquals("T1", tab.getText().toString());
		assertEquals(100, tab.getLayoutParams().width);
		// The second child's left margin is 200, which is tab index 2 times tab width 100.
		assertEquals(200, ((ViewGroup.MarginLayoutParams) tabs.getChildAt(1).getLayoutParams()).leftMargin);
		// Clicking T1 reports the move from tab 2 to tab 1.
		tab.performClick();
		assertEquals(2, change[0]);
		assertEquals(1, change[1]);
	}
}
