package com.dalvonix.lockscreen.lock;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the lock-screen (and home-screen) wallpaper through WallpaperManager, where the system
 * allows it.
 */
public class LockWallpaper {

	private WallpaperManager manager;

	private LockWallpaper(Context context) {
		manager = WallpaperManager.getInstance(context);
	}

	public static LockWallpaper Create(Context context) {
		return new LockWallpaper(context);
	}

	/**
	 * True when the system has a lock-screen wallpaper (API 24) and lets this app set it.
	 */
	public boolean isEnable() {
		return Build.VERSION.SDK_INT >= 24 && manager.isWallpaperSupported()
				&& manager.isSetWallpaperAllowed();
	}

	/**
	 * The picture in file becomes the lock-screen wallpaper when lock is true and the home-screen
	 * one when home is true. Throws when the file can't be read or set.
	 */
	public void setWallpaperByFile(File file, boolean lock, boolean home) throws IOException {
		int flags = (lock ? WallpaperManager.FLAG_LOCK : 0)
				| (home ? WallpaperManager.FLAG_SYSTEM : 0);
		InputStream in = new FileInputStream(file);
		try {
			manager.setStream(in, null, true, flags);
		} finally {
			in.close();
		}
	}
}
