package com.torrilin.cacheimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrilin.tools.AFLog;
import com.torrilin.tools.ConfigManager;
import com.torrilin.tools.HttpUtils;
import com.torrilin.tools.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Loads bitmaps from URLs through a file cache in ConfigManager's cache folder (one file per
 * URL, named by the URL's MD5), and from local files. Call it off the main thread.
 */
public class ImageDownloadManager {
	private static ImageDownloadManager instance;

	public static synchronized ImageDownloadManager GetInstance() {
		if (instance == null) {
			instance = new ImageDownloadManager();
		}
		return instance;
	}

	/**
	 * The bitmap at url, downloaded into the cache first when it is not there; null on failure.
	 */
	public Bitmap loadImageSyn(String url) {
		File file = new File(ConfigManager.GetInstance().GetCacheDir(), StringUtils.MD5(url));
		if (!file.exists()) {
			try {
				byte[] body = HttpUtils.get(url);
				OutputStream out = new FileOutputStream(file);
				out.write(body);
				out.close();
			} catch (Exception e) {
				AFLog.e("load " + url + ": " + e);
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * The local file at path decoded, or null when it cannot be decoded.
	 */
	public Bitmap loadLocalImageSyn(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
