/*
 * Drives ProcessActivity under Robolectric against a ThemeServer started fresh for each test. It
 * checks which canvas class is built, how a photo fits its slot, label defaults, history and click
 * feedback, the delayed hint, and the save, wallpaper, share and back flows. setUp first loads the
 * hot "love" list through the TemplateManager singleton, so the cached Template objects can be
 * inspected. Each test then opens an editor with TestServer.openEditor and waits for background
 * work with TestServer.idleUntil, polling for a toast or a server feedback count. tearDown stops
 * the server after every test.
 */
package com.dalvonix.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvonix.lockscreen.LockScreenApp;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.ShadowWallpaper;
import com.dalvonix.lockscreen.TestServer;
import com.dalvonix.lockscreen.data.LabelElement;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.data.TemplateElement;
import com.dalvonix.lockscreen.data.TemplateSortType;
import com.dalvonix.lockscreen.services.TemplateHistory;
import com.dalvonix.lockscreen.services.TemplateManager;
import com.dalvonix.lockscreen.view.CanvasView;
import com.dalvonix.lockscreen.view.CustomImageView;
import com.dalvonix.lockscreen.view.template.ShapeTextCanvasView;
import com.dalvonix.lockscreen.view.template.Template9CanvasView;
import com.example.themes.ThemeServer;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor opening a served template, saving, setting the wallpaper,
 * sharing and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest {
	private Application app;
	private ThemeServer server;
	/**
	 * Hot "love" templates read back from the TemplateManager cache after loadMore. The label test
	 * edits the first entry and then asserts the editor put its defaults back.
	 */
	private List<?> love;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestServer.start();
		// Resets the static ShadowWallpaper fields that outlive a test, so wallpaper setting is
		// allowed and no home picture is recorded yet.
		ShadowWallpaper.allowed = true;
		ShadowWallpaper.home = null;
		// loadMore must run before getCacheTemplates, or the cache read on the next line has
		// nothing for this sort and tag.
		TemplateManager.getInstance().loadMore(app, TemplateSortType.SortHot, "love", 15);
		love = TemplateManager.getInstance().getCacheTemplates(TemplateSortType.SortHot, "love");
	}

	@After
	public void tearDown() throws Exception {
		// Stopping after each test lets the next setUp start a new server.
		TestServer.stop();
	}

	/**
	 * The drawing canvas is the first child of canvas_wrap. Putting any other view first there
	 * makes this cast throw ClassCastException.
	 */
	private static CanvasView canvas(Activity a) {
		return (CanvasView) ((ViewGroup) a.findViewById(R.id.canvas_wrap)).getChildAt(0);
	}

	/**
	 * Blocks until a toast with the given string resource has been shown. Save, wallpaper and
	 * share report their result asynchronously.
	 */
	private void toast(final int res) throws Exception {
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(app.getString(res));
			}
		});
	}

	/** An OK result from the label editor on XianYouWeb1's label (index 1). */
	private static void modify(ProcessActivity a) {
		// Clicking the label view tagged 1 starts the label editor for a result. Answering that
		// captured intent with text, color and font gives the activity a pending edit.
		canvas(a).findViewWithTag(1).performClick();
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(started, Activity.RESULT_OK,
				new Intent().putExtra("text", "Hi").putExtra("color", Color.RED).putExtra("font", "sys_bold"));
	}

	@Test
	public void opensTheCanvasOfTheLocalClass() {
		// assertSame on the exact class, not instanceof, so the base CanvasView case fails if a
		// subclass is built for template 1.
		assertSame(Template9CanvasView.class, canvas(TestServer.openEditor(7)).getClass());
		assertSame(ShapeTextCanvasView.class, canvas(TestServer.openEditor(2)).getClass());
		assertSame(CanvasView.class, canvas(TestServer.openEditor(1)).getClass());
	}

	@Test
	public void portraitPhotoFitsItsPortraitSlot() throws Exception {
		// The slot tagged 0 gets its drawable asynchronously, so the test waits until one is set
		// before measuring it.
		final CustomImageView slot = (CustomImageView) canvas(TestServer.openEditor(10)).findViewWithTag(0);
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return slot.getDrawable() != null;
			}
		});
		// The bitmap may be as tall as the slot but must be strictly narrower, so a portrait
		// picture is fitted by height and not stretched to the slot width.
		Bitmap shown = ((BitmapDrawable) slot.getDrawable()).getBitmap();
		assertTrue(shown.getHeight() <= slot.getLayoutParams().height);
		assertTrue(shown.getWidth() < slot.getLayoutParams().width);
	}

	@Test
	public void opensWithDefaultLabelsRecordsHistoryAndSendsClick() throws Exception {
		// Keeps the last LabelElement of the first cached template. If that template had no label,
		// label would stay null and the setters would throw.
		LabelElement label = null;
		for (TemplateElement e : ((Template) love.get(0)).getElements()) {
			if (e instanceof LabelElement) {
				label = (LabelElement) e;
			}
		}
		label.setText("changed");
		label.setTextColor(Color.RED);
		label.setFontName("other");
		// Opening editor 1 must show the default text and color again, and must also reset text
		// and font on the element itself.
		TextView view = (TextView) canvas(TestServer.openEditor(1)).findViewWithTag(1);
		assertEquals("XianYou 1", view.getText().toString());
		assertEquals(label.getDefaultTextColor(), view.getCurrentTextColor());
		assertEquals("XianYou 1", label.getText());
		assertEquals(label.getDefaultFontName(), label.getFontName());

		// The opened template goes to the head of the history list.
		assertEquals("XianYouWeb1", TemplateHistory.getInstance(app).getHistoryTemplates().get(0).getName());
		// Exactly one click event must be counted. A second send from a single open would fail the
		// wait.
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.feedbackCount("XianYouWeb1", "click") == 1;
			}
		});
	}

	@Test
	public void hintComesTwoSecondsLaterOnTheFirstThreeOpensOnly() {
		String hint = app.getString(R.string.process_hint);
		// For open number i, min(i, 3) dialogs are already shown before idling, and one more
		// appears after two seconds until there are 3. Trace: i=0 gives 0 then 1, i=2 gives 2 then
		// 3, and i=3 gives 3 then 3, so the fourth open shows no hint.
		for (int i = 0; i < 4; i++) {
			TestServer.openEditor(1);
			assertEquals(Math.min(i, 3), ShadowDialog.getShownDialogs().size());
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(Math.min(i + 1, 3), ShadowDialog.getShownDialogs().size());
		}
		// The latest dialog is the third hint, and its text must be process_hint.
		assertEquals(hint, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void saveWritesJpegShowsToastAndClearsChanges() throws Exception {
		ProcessActivity a = TestServer.openEditor(1);
		modify(a);
		// action_ok saves the edited canvas to the gallery directory.
		a.findViewById(R.id.action_ok).performClick();
		toast(R.string.save_gallery);
		File[] saved = new File(LockScreenApp.imgDir).listFiles();
		// Exactly one file is expected, so imgDir must hold no earlier file when the test starts.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		FileInputStream in = new FileInputStream(saved[0]);
		// 0xFF 0xD8 is the JPEG start-of-image marker. It checks the bytes as well as the .jpg
		// name.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
		// Back now finishes at once, with no abandon dialog, which shows that saving cleared the
		// pending change.
		a.findViewById(R.id.action_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void wallpaperGetsThePicture() throws Exception {
		ProcessActivity a = TestServer.openEditor(1);
		View button = a.findViewById(R.id.action_wallpaper);
		// The button is visible because setUp set ShadowWallpaper.allowed.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		toast(R.string.set_wallpaper_success);
		// The home wallpaper picture has exactly the canvas's width and height.
		assertEquals(canvas(a).getWidth(), ShadowWallpaper.home.getWidth());
		assertEquals(canvas(a).getHeight(), ShadowWallpaper.home.getHeight());
	}

	@Test
	public void sharePlatformShowsSuccess() throws Exception {
		ProcessActivity a = TestServer.openEditor(1);
		a.findViewById(R.id.action_share).performClick();
		// Share reveals share_bar, and picking the first platform in the grid hides it again.
		View bar = a.findViewById(R.id.share_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		((GridView) a.findViewById(R.id.share_grid)).performItemClick(null, 0, 0);
		assertEquals(View.GONE, bar.getVisibility());
		// Success takes both a share_sucess toast and exactly one share event counted by the
		// server.
		toast(R.string.share_sucess);
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.feedbackCount("XianYouWeb1", "share") == 1;
			}
		});
	}

	@Test
	public void shareMoreStartsChooserWithSavedFile() {
		ProcessActivity a = TestServer.openEditor(1);
		a.findViewById(R.id.action_share).performClick();
		GridView grid = (GridView) a.findViewById(R.id.share_grid);
		// The last grid item hands off to the system chooser instead of a platform.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The ACTION_SEND stream must point to a non-empty file written directly into imgDir.
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(file.length() > 0);
		assertEquals(new File(LockScreenApp.imgDir), file.getParentFile());
	}

	@Test
	public void backWithChangesAsksAndAbandonFinishes() {
		ProcessActivity a = TestServer.openEditor(1);
		modify(a);
		a.findViewById(R.id.action_back).performClick();
		// With an unsaved edit, back asks abandon_modify instead of finishing.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.abandon_modify), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idles so any posted finish would already have run before isFinishing is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.action_back).performClick();
		// Positive confirms abandoning the edit and finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backWithShareBarOpenOnlyClosesIt() {
		ProcessActivity a = TestServer.openEditor(1);
		a.findViewById(R.id.action_share).performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only hides the open share bar. The second back, with nothing open and no
		// edits, finishes.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.GONE, a.findViewById(R.id.share_bar).getVisibility());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}
}
