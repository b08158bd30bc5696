package com.dalvonix.lockscreen.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.torrilin.tools.ConfigManager;

import java.util.Locale;

/**
 * The parameters every server request carries, as a query string without a leading "?" or "&".
 */
public class UrlParams {

	/**
	 * "appid=..&market=..&version=..&lang=..": the app id and market from ConfigManager, the
	 * app's version code and the language, each URL-encoded.
	 */
	public static String getAppParams(Context context) {
		int version = 0;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		ConfigManager config = ConfigManager.GetInstance();
		return "appid=" + Uri.encode(config.GetAppID())
				+ "&market=" + config.GetMarket()
				+ "&version=" + version
				+ "&lang=" + Uri.encode(Locale.getDefault().getLanguage());
	}
}
