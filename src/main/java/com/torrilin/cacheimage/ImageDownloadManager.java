package com.torrilin.cacheimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrilin.tools.AFLog;
import com.torrilin.tools.ConfigManager;
import com.torrilin.tools.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
			File tmp = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				// Written under a unique name and renamed when complete, so the cache never
				// holds a partial file.
				tmp = File.createTempFile("img", null, file.getParentFile());
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				if (!tmp.renameTo(file))
					return null;
			} catch (Exception e) {
				AFLog.e("load " + url + ": " + e);
				if (tmp != null)
					tmp.delete();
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
