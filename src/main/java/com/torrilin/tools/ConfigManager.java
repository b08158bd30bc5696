/*
 * Holds app-wide settings supplied once through Init and loads the saved ad settings from the
 * SharedPreferences file it names. A single lazily created instance is shared through GetInstance,
 * and the plain field getters return null or zero until Init has run. setAdInfo and loadAdInfo use
 * the same four preference keys, so values saved by one are read back by the other.
 */
package com.torrilin.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrilin.statistic.AFAppAdInfo;

import java.io.File;

public class ConfigManager {
	private static ConfigManager instance = null;

	private String mAppID;
	private String mAppName;
	private String mDir;
	private String mRootURL;
	private String mConfigRoot;
	private int mMarket;
	private String mSetting;
	private AFAppAdInfo mAdInfo;
	
	public static ConfigManager GetInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}
	
	public boolean Init(Context context,String appid,String appname,String dir,String rooturl,String configroot,int market,String setting)
	{
		mAppID = appid;
		mAppName = appname;
		mDir = dir;
		mRootURL = rooturl;
		mConfigRoot = configroot;
		mMarket = market;
		mSetting = setting;
		// mSetting must be assigned before this call, because loadAdInfo opens the preference file
		// by that name.
		loadAdInfo(context);
		return true;
	}
	
	public String getDir() {
		return mDir;
	}
	public String GetAppID() {
		return mAppID;
	}


	public String getRootURL() {
		return mRootURL;
	}


	public String getSetting() {
		return mSetting;
	}


	public String getConfigRoot() {
		return mConfigRoot;
	}
	
	/**
	 * Built from the dir given to Init. LockScreenApp passes its root path, so the result matches
	 * its cache directory.
	 */
	public String GetCacheDir() {
		return mDir+File.separator+"cache";
	}

	public String GetTmpDir() {
		return mDir+File.separator+"tmp";
	}
	
	public int GetMarket() {
		return mMarket;
	}
	
	public String GetAppNameNoSpace() {
		return mAppName;
	}


	public AFAppAdInfo getAdInfo() {
		return mAdInfo;
	}


	public void setAdInfo(Context context,AFAppAdInfo adInfo) {
		// A null argument is ignored, leaving both the in-memory and the saved ad settings
		// unchanged.
		if (adInfo == null)
			return;
		this.mAdInfo = adInfo;
		SharedPreferences settings = context.getSharedPreferences(mSetting,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("bannerId", mAdInfo.getBannerAdId());
		editor.putString("interId", mAdInfo.getInterAdId());
		editor.putBoolean("enableBanner", mAdInfo.isEnableBanner());
		editor.putBoolean("enableInter", mAdInfo.isEnableInter());
		editor.commit();
	}

	public void loadAdInfo(Context context){
		mAdInfo = new AFAppAdInfo();
		SharedPreferences settings = context.getSharedPreferences(mSetting,Context.MODE_PRIVATE);
		// When nothing has been saved yet, both ids are "0" and both ad kinds are disabled.
		mAdInfo.setBannerAdId(settings.getString("bannerId","0"));
		mAdInfo.setInterAdId(settings.getString("interId","0"));
		mAdInfo.setEnableBanner(settings.getBoolean("enableBanner", false));
		mAdInfo.setEnableInter(settings.getBoolean("enableInter", false));
	}
	
}
