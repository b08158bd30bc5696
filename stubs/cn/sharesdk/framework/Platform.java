package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform: share() answers the listener on a thread of its own, with a map
 * of what was shared when the params hold a text, an image or a URL, and with an error otherwise.
 */
public class Platform {
	private static final int ACTION_SHARE = 9;
	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final HashMap<String, Object> shared = params.values;
		new Thread() {
			public void run() {
				if (shared.get("text") != null || shared.get("imageData") != null
						|| shared.get("imagePath") != null || shared.get("url") != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(shared));
				} else {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
				}
			}
		}.start();
	}

	/** What to share, keyed by the setter's name. */
	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setImageData(Bitmap imageData) {
			values.put("imageData", imageData);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}
	}
}
