package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent: it sends nothing and only keeps the count
 * of open sessions.
 */
public final class FlurryAgent {
	private static int openSessions;

	public static void init(Context context, String apiKey) {
	}

	public static void onStartSession(Context context) {
		openSessions++;
	}

	public static void onEndSession(Context context) {
		openSessions--;
	}
}
