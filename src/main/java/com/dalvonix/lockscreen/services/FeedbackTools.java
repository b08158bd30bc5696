/*
 * Sends fire-and-forget GET requests reporting a theme click, share or make, plus an app-open log.
 * Each request is a URL with the app's common query parameters appended, handed to a WWRequestTask
 * whose result is never read.
 */
package com.dalvonix.lockscreen.services;

import android.content.Context;

import com.torrilin.network.WWRequestTask;
import com.torrilin.tools.AFLog;
import com.dalvonix.lockscreen.utils.UrlParams;

public class FeedbackTools {
	public static void postClick(Context ctx, String theme)
	{
		post(ctx,theme,"click");
	}
	public static void postShare(Context ctx,String theme)
	{
		post(ctx,theme,"share");
	}
	public static void postMake(Context ctx,String theme)
	{
		post(ctx,theme,"make");
	}
	private static void post(Context ctx,String theme,String action)
	{
		// The theme name and action are concatenated as-is, so the theme must already be safe to
		// place in a query string.
		StringBuffer urlBuf = new StringBuffer();
		urlBuf.append("http://api.themes.example/");
		urlBuf.append("apiv3/theme/feedback");
		urlBuf.append("?name="+theme);
		urlBuf.append("&action="+action);
		urlBuf.append("&"+UrlParams.getAppParams(ctx));
		AFLog.d(urlBuf.toString());
		WWRequestTask task = new WWRequestTask(ctx,urlBuf.toString());
		task.execute();
	}
	
	public static void openLog(Context ctx)
	{
		StringBuffer urlBuf = new StringBuffer();
		// Here the shared app parameters are the whole query, so they follow the ? directly rather
		// than an &.
		urlBuf.append("http://stats.analytics.example/1/openlog");
		urlBuf.append("?"+UrlParams.getAppParams(ctx));
		AFLog.d(urlBuf.toString());
		WWRequestTask task = new WWRequestTask(ctx,urlBuf.toString());
		task.execute();
	}
	
}
