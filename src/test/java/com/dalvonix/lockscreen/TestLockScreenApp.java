package com.dalvonix.lockscreen;

import android.os.Environment;

import com.dalvonix.lockscreen.services.DatabaseHelper;
import com.dalvonix.lockscreen.services.TemplateHistory;
import com.dalvonix.lockscreen.services.TemplateManager;
import com.torrilin.tools.WWScreenUtils;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The application Robolectric runs in place of LockScreenApp: like a fresh process, it starts
 * without the singletons of an earlier test, and with external storage mounted before
 * LockScreenApp sets up its folders.
 */
public class TestLockScreenApp extends LockScreenApp {
	@Override
	public void onCreate() {
		try {
			for (Class<?> c : new Class<?>[] { TemplateManager.class, TemplateHistory.class, DatabaseHelper.class, WWScreenUtils.class }) {
				Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
