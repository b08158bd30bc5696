package com.dalvonix.lockscreen.lock.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * The app's live wallpaper: draws the picture kept by LiveLauncher, scaled to cover the screen,
 * whenever it becomes visible.
 */
public class LiveWallpaperService extends WallpaperService {

	/**
	 * Where LiveLauncher keeps the picture.
	 */
	static File getPicture(Context context) {
		return new File(context.getFilesDir(), "live_wallpaper.jpg");
	}

	@Override
	public Engine onCreateEngine() {
		return new PictureEngine();
	}

	private class PictureEngine extends Engine {

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (!visible) {
				return;
			}
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = holder.lockCanvas();
			if (canvas == null) {
				return;
			}
			// Nothing is kept until LiveLauncher has run once.
			Bitmap bitmap = BitmapFactory.decodeFile(getPicture(LiveWallpaperService.this).getPath());
			if (bitmap != null) {
				float scale = Math.max(canvas.getWidth() / (float) bitmap.getWidth(),
						canvas.getHeight() / (float) bitmap.getHeight());
				float w = bitmap.getWidth() * scale;
				float h = bitmap.getHeight() * scale;
				float left = (canvas.getWidth() - w) / 2;
				float top = (canvas.getHeight() - h) / 2;
				canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), null);
				bitmap.recycle();
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
