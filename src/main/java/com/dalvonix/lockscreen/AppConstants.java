/*
 * Collects fixed values shared across the app: identifiers, service roots, storage directory
 * names, and the preference file name and keys. LockScreenApp passes several of them to
 * ConfigManager at startup. FlowFragment reads the rating and share flags from the same preference
 * file.
 */
package com.dalvonix.lockscreen;

public class AppConstants {
	
	public static final String AppId = "com.dalvonix.lockscreen";
	public static final String AppDalvonixId = "AR_Desktop_Android";
	public static final String AppName = "XianYou";
	public static final String AppNameNoSpace = "XianYou";
	public static final String Dir = ".XianYou";
	public static final String URLRoot = "http://forum.example/";
	public static final String ConfigRoot = "http://conf.example/conf?app=AR_Desktop";
	public static final int Market = 2;
	public static final String FlurryKey = "YOUR_FLURRY_KEY";
	public static final boolean DEBUG = false;
	public static final String FacebookId = null;
	/**
	 * AppUrl opens the store app. FlowFragment launches it when the user accepts the
	 * rate-to-unlock prompt.
	 */
	public static final String AppUrl ="market://details?id=com.dalvonix.lockscreen";
	public static final String AppHttpUrl ="https://market.android.com/details?id=com.dalvonix.lockscreen";
	public static final float HWRatio = 1.775f;
	public static final String SiteUrl = "http://site.example/xyzm/";
	public static final String KeyFirstUse = "first_use";
	public static final String KeyPushNotify = "push";
	public static final String KeyShare = "share";
	
	/**
	 * Name of the SharedPreferences file that ConfigManager returns from getSetting. The unlock
	 * flags and the saved ad settings are both stored there.
	 */
	public static final String SETTING_INFOS = "wallpaper_setting";
	public static final String KeyOpenTime = "open_time";
	public static final String KeyRating = "rating";
	public static final String dbName = "lock_screen";
	public static final int VERSION = 1;
	public static final String XIAOMI_PUSH_ID = "YOUR_XIAOMI_PUSH_ID";
	public static final String XIAOMI_PUSH_APP_KEY = "YOUR_XIAOMI_PUSH_APP_KEY";
}
