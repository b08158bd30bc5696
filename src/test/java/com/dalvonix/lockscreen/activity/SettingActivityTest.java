/*
 * Runs SettingActivity under Robolectric with a fresh ThemeServer per test and reaches its rows by
 * list position through the adapter. It covers cache size and clearing, the push checkbox together
 * with the push message receiver, the update check, and the feedback, rating and help rows. Rows
 * are rebuilt with getView on every read, so each read reflects the currently stored state.
 * Background work is awaited with TestServer.idleUntil, and tearDown stops the server.
 */
package com.dalvonix.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvonix.lockscreen.LockScreenApp;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.TestServer;
import com.dalvonix.lockscreen.services.XiaomiMessageReceiver;
import com.example.themes.ThemeServer;
import com.torrilin.tools.ConfigManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings rows (cache, push, update, feedback, rating, help), the push receiver
 * and the help screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	// list positions: headers at 0, 2, 4
	private static final int CACHE = 1, PUSH = 3, UPDATE = 5, FEEDBACK = 6, RATING = 7, HELP = 8;
	private Application app;
	private ThemeServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		TestServer.stop();
	}

	/**
	 * setup() creates, starts and resumes the activity in one call.
	 */
	private SettingActivity start() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Passes no convertView, so the adapter builds a new row view from its current data. The
	 * result is not the view attached to the ListView.
	 */
	private View row(SettingActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.set_list);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The name f plus the byte count keeps two files of different sizes in one directory from
	 * overwriting each other. The content is all zero bytes.
	 */
	private static File write(String dir, int bytes) throws Exception {
		File f = new File(dir, "f" + bytes);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[bytes]);
		out.close();
		f.setLastModified(System.currentTimeMillis() - 60000);
		return f;
	}

	@Test
	public void cacheRowShowsSizeAndClearEmptiesTmpAndCache() throws Exception {
		// 300000 bytes is about 0.29 of 1048576 or 0.30 of a million, and either rounds to the
		// "0.3M" the row must settle on.
		write(LockScreenApp.cacheDir, 300000);
		write(LockScreenApp.tmpDir, 10);
		final SettingActivity activity = start();
		// Polls the freshly built row, because the size text can change after the activity starts.
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "0.3M".equals(((TextView) row(activity, CACHE).findViewById(R.id.set_info)).getText().toString());
			}
		});
		// Clicking the row clears the cache. After the finish_cache toast, both cacheDir and
		// tmpDir must be empty.
		row(activity, CACHE).performClick();
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(app.getString(R.string.finish_cache));
			}
		});
		assertEquals(0, new File(LockScreenApp.cacheDir).list().length);
		assertEquals(0, new File(LockScreenApp.tmpDir).list().length);
	}

	@Test
	public void pushToggleStoresAndRegistersThroughTheReceiver() throws Exception {
		SettingActivity activity = start();
		CheckBox box = (CheckBox) row(activity, PUSH).findViewById(R.id.set_check_button);
		// Push is on by default.
		assertTrue(box.isChecked());
		box.setChecked(false);
		// Reading with default true proves that false was actually stored as soon as the box
		// changed.
		assertFalse(settings().getBoolean("push", true));
		box = (CheckBox) row(activity, PUSH).findViewById(R.id.set_check_button);
		assertFalse(box.isChecked());
		box.setChecked(true);
		assertTrue(settings().getBoolean("push", false));

		// The last broadcast after re-enabling push carries the push SDK's RECEIVE_MESSAGE action.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent intent = sent.get(sent.size() - 1);
		assertEquals("com.xiaomi.mipush.RECEIVE_MESSAGE", intent.getAction());
		// The manifest must resolve exactly one receiver for it, XiaomiMessageReceiver.
		List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(1, found.size());
		assertEquals(XiaomiMessageReceiver.class.getName(), found.get(0).activityInfo.name);
		// The registration id is the first command argument of the serialized
		// MiPushCommandMessage.
		String regId = ((MiPushCommandMessage) intent.getSerializableExtra(PushMessageReceiver.EXTRA_MESSAGE)).getCommandArguments().get(0);
		XiaomiMessageReceiver receiver = new XiaomiMessageReceiver();
		// A new receiver fed that intent while push is on keeps the id in its private mRegId.
		receiver.onReceive(app, intent);
		assertEquals(regId, regId(receiver));

		// With push off, the same intent leaves a new receiver's mRegId null.
		box.setChecked(false);
		receiver = new XiaomiMessageReceiver();
		receiver.onReceive(app, intent);
		assertNull(regId(receiver));
		assertFalse(settings().getBoolean("push", true));
	}

	/**
	 * Private preferences file whose name comes from ConfigManager's setting name. The push flag
	 * is stored there.
	 */
	private android.content.SharedPreferences settings() {
		return app.getSharedPreferences(ConfigManager.GetInstance().getSetting(), Context.MODE_PRIVATE);
	}

	/**
	 * Reads the private mRegId field by reflection. Renaming the field makes this throw
	 * NoSuchFieldException.
	 */
	private static String regId(XiaomiMessageReceiver receiver) throws Exception {
		Field f = XiaomiMessageReceiver.class.getDeclaredField("mRegId");
		f.setAccessible(true);
		return (String) f.get(receiver);
	}

	@Test
	public void newerVersionDownloadsAfterOk() throws Exception {
		SettingActivity activity = start();
		row(activity, UPDATE).performClick();
		// A ProgressDialog is also an AlertDialog, so the wait skips it and ends on the update
		// prompt.
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && !(d instanceof ProgressDialog);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.set_update_title), shadowOf(dialog).getTitle().toString());
		// OK must enqueue exactly one DownloadManager request, for the served apk URL.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		assertEquals(Uri.parse("http://api.themes.example/download/xianyou.apk"), shadowOf(dm.getRequest(0)).getUri());
	}

	@Test
	public void sameVersionOrOfflineOnlyToasts() throws Exception {
		// With the server at version 1, the check only toasts is_new_version and leaves no dialog
		// showing.
		server.setVersion(1);
		SettingActivity activity = start();
		row(activity, UPDATE).performClick();
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(app.getString(R.string.is_new_version));
			}
		});
		// Whatever dialog was shown last, for example a progress dialog, must be closed by now.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// No active network: the check toasts check_update_no_network after one idle and shows no
		// prompt.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row(activity, UPDATE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.check_update_no_network), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void feedbackRatingHelpAndBack() throws Exception {
		SettingActivity activity = start();
		// Each row click starts one activity, read off in order: the FeedBack screen, the store
		// page, then HelperActivity.
		row(activity, FEEDBACK).performClick();
		assertEquals(com.appdao.android.feedback.FeedBack.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		row(activity, RATING).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(Uri.parse("market://details?id=com.dalvonix.lockscreen"), rate.getData());
		row(activity, HELP).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(HelperActivity.class.getName(), help.getComponent().getClassName());
		// Builds the help screen from the captured intent. start_use finishes it.
		HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, help).setup().get();
		helper.findViewById(R.id.start_use).performClick();
		assertTrue(helper.isFinishing());
		// set_back finishes the settings screen.
		activity.findViewById(R.id.set_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
