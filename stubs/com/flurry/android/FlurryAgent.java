package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent: it sends and keeps nothing.
 */
public final class FlurryAgent {

	public static void init(Context context, String apiKey) {
	}

	public static void onStartSession(Context context) {
	}

	public static void onEndSession(Context context) {
	}
}
