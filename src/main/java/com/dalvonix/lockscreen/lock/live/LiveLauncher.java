package com.dalvonix.lockscreen.lock.live;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.torrilin.tools.FileUtils;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * For systems without a lock-screen wallpaper: keeps the picture named by the extra "wallpaper"
 * as the live wallpaper's picture and opens the system chooser on LiveWallpaperService.
 */
public class LiveLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			byte[] picture = FileUtils.readAll(new FileInputStream(getIntent().getStringExtra("wallpaper")));
			OutputStream out = new FileOutputStream(LiveWallpaperService.getPicture(this));
			out.write(picture);
			out.close();
		} catch (IOException e) {
			ToastUtils.showToast(this, R.string.set_lock_fail);
			finish();
			return;
		}

		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(this, LiveWallpaperService.class));
		startActivity(intent);
		finish();
	}
}
