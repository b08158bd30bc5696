/*
 * Application entry point that publishes itself as a static instance, starts Flurry analytics and
 * prepares storage directories before configuring ConfigManager. The directory paths are static
 * fields that init sets once and other code reads by name.
 */
package com.dalvonix.lockscreen;

import android.app.Application;

import com.torrilin.tools.ConfigManager;
import com.torrilin.tools.DeviceUtils;
import com.torrilin.tools.FileUtils;
import com.flurry.android.FlurryAgent;

import java.io.File;

public class LockScreenApp extends Application {
	public static LockScreenApp instance = null;
	public static String rootPath;
	public static String tmpDir;
	public static String cacheDir;
	public static String imgDir;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		FlurryAgent.init(this, AppConstants.FlurryKey);
		init();
	}

	public static LockScreenApp getInstance() {
		return instance;
	}
	
	/**
	 * The paths are assigned only when the SD card check passes. Otherwise rootPath keeps its
	 * default null, and that null is what ConfigManager.Init receives.
	 */
	public void init() {
		if (DeviceUtils.isSDCardOk()) {
			FileUtils fUtils = new FileUtils();
			rootPath = FileUtils.getSDPATH() + AppConstants.Dir;
			tmpDir = rootPath + File.separator + "tmp";
			cacheDir = rootPath + File.separator + "cache";
			// Unlike tmp and cache, the image directory sits directly under the SD card path
			// rather than under rootPath.
			imgDir = FileUtils.getSDPATH() + File.separator + AppConstants.AppNameNoSpace;
			if (!FileUtils.isFileExist(rootPath)) {
				fUtils.createSDDir(rootPath);
			}
			// On every startup an existing tmp directory is handed to delAllFile, while the other
			// directories are only created when absent.
			if (!FileUtils.isFileExist(tmpDir)) {
				fUtils.createSDDir(tmpDir);
			}else{
				FileUtils.delAllFile(tmpDir);
			}
			if (!FileUtils.isFileExist(cacheDir)) {
				fUtils.createSDDir(cacheDir);
			}
			if (!FileUtils.isFileExist(imgDir)) {
				fUtils.createSDDir(imgDir);
			}			
		}
		// ConfigManager builds its cache and tmp paths by appending "cache" and "tmp" to this
		// root, which matches cacheDir and tmpDir above.
		ConfigManager.GetInstance().Init(getApplicationContext(), AppConstants.AppId, AppConstants.AppNameNoSpace, rootPath, AppConstants.URLRoot, "", AppConstants.Market,AppConstants.SETTING_INFOS);
	}
}
