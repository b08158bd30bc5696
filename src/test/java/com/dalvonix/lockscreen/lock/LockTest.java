/*
 * Tests ProcessActivity's lock button in its two modes, chosen by ShadowWallpaper.allowed. When
 * allowed, the canvas picture goes to the lock-screen wallpaper with a success or failure toast.
 * When not, the editor hands a picture file to LiveLauncher, which opens the system live-wallpaper
 * chooser for LiveWallpaperService and finishes. setUp clears ShadowWallpaper's static lock, home
 * and broken fields, since they outlive a test, and starts a fresh ThemeServer that tearDown
 * stops.
 */
package com.dalvonix.lockscreen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.ShadowWallpaper;
import com.dalvonix.lockscreen.TestServer;
import com.dalvonix.lockscreen.activity.ProcessActivity;
import com.dalvonix.lockscreen.lock.live.LiveLauncher;
import com.dalvonix.lockscreen.lock.live.LiveWallpaperService;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor's lock button, through the lock-screen wallpaper or LiveLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestServer.start();
		ShadowWallpaper.lock = null;
		ShadowWallpaper.home = null;
		ShadowWallpaper.broken = false;
	}

	@After
	public void tearDown() throws Exception {
		TestServer.stop();
	}

	/**
	 * Sets the wallpaper permission before opening editor 1. The wallpaper button must follow it:
	 * visible when allowed and gone otherwise.
	 */
	private ProcessActivity open(boolean allowed) {
		ShadowWallpaper.allowed = allowed;
		ProcessActivity a = TestServer.openEditor(1);
		assertEquals(allowed ? View.VISIBLE : View.GONE, a.findViewById(R.id.action_wallpaper).getVisibility());
		return a;
	}

	@Test
	public void lockScreenGetsThePictureWhenAllowed() throws Exception {
		ProcessActivity a = open(true);
		a.findViewById(R.id.action_lock).performClick();
		// Setting the lock screen ends in a set_lock_success toast.
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(app.getString(R.string.set_lock_success));
			}
		});
		View canvas = ((ViewGroup) a.findViewById(R.id.canvas_wrap)).getChildAt(0);
		// The lock picture has the canvas's exact size, and home stays null, so only the lock
		// screen was set.
		assertEquals(canvas.getWidth(), ShadowWallpaper.lock.getWidth());
		assertEquals(canvas.getHeight(), ShadowWallpaper.lock.getHeight());
		assertNull(ShadowWallpaper.home);
	}

	@Test
	public void lockScreenFailureIsShown() throws Exception {
		// With broken set, the same button must end in a set_lock_fail toast.
		ShadowWallpaper.broken = true;
		open(true).findViewById(R.id.action_lock).performClick();
		TestServer.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(app.getString(R.string.set_lock_fail));
			}
		});
	}

	@Test
	public void liveLauncherOpensChooserWhenNotAllowed() {
		ProcessActivity a = open(false);
		a.findViewById(R.id.action_lock).performClick();
		// Without permission, the button starts LiveLauncher with a "wallpaper" extra naming a
		// non-empty picture file.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(LiveLauncher.class.getName(), started.getComponent().getClassName());
		assertTrue(new File(started.getStringExtra("wallpaper")).length() > 0);

		// Only create() runs, so the chooser launch and the finish both happen during onCreate.
		LiveLauncher launcher = Robolectric.buildActivity(LiveLauncher.class, started).create().get();
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName(app, LiveWallpaperService.class),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// The launcher finishes itself and never sets the lock wallpaper directly.
		assertTrue(launcher.isFinishing());
		assertNull(ShadowWallpaper.lock);
	}

	@Test
	public void liveLauncherWithoutPictureFails() {
		// Names a file in the app cache directory that is never created.
		Intent intent = new Intent(app, LiveLauncher.class).putExtra("wallpaper", new File(app.getCacheDir(), "none.jpg").getPath());
		LiveLauncher launcher = Robolectric.buildActivity(LiveLauncher.class, intent).create().get();
		// A missing picture toasts set_lock_fail, starts nothing and finishes.
		assertTrue(ShadowToast.showedToast(app.getString(R.string.set_lock_fail)));
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertTrue(launcher.isFinishing());
	}
}
