package com.dalvonix.lockscreen;

import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper service for the tests (registered in robolectric.properties): Robolectric
 * 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks. It keeps the pictures set, or fails when broken.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {
	public static boolean allowed = true;
	public static boolean broken;
	public static Bitmap lock;
	public static Bitmap home;
	private Context context;

	@Implementation
	protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
		this.context = context;
	}

	@Implementation
	protected boolean isWallpaperSupported() {
		return true;
	}

	@Implementation
	protected boolean isSetWallpaperAllowed() {
		return allowed;
	}

	@Implementation
	protected int getDesiredMinimumWidth() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		home = bitmap;
	}

	@Implementation
	protected int setStream(InputStream in, Rect hint, boolean backup, int which) throws IOException {
		if (broken) {
			throw new IOException("wallpaper service failed");
		}
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		if ((which & WallpaperManager.FLAG_LOCK) != 0) {
			lock = bitmap;
		}
		if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
			home = bitmap;
		}
		return 1;
	}
}
