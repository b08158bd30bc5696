package com.dalvonix.lockscreen;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The application Robolectric runs in place of LockScreenApp: it marks external storage mounted
 * before LockScreenApp sets up its folders.
 */
public class TestLockScreenApp extends LockScreenApp {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
