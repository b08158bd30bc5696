package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient. registerPush answers at once with a "register"
 * command result (code 0, registration id = MD5 of the app id and the device's ANDROID_ID),
 * broadcast to the app's own PushMessageReceiver; unregisterPush stops all delivery.
 */
public class MiPushClient {
	public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
	public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	static boolean registered;

	public static void registerPush(Context context, String appId, String appKey) {
		registered = true;
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String regId;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((appId + device).getBytes());
			regId = String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE,
				new MiPushCommandMessage("register", Collections.singletonList(regId), 0));
		context.sendBroadcast(intent);
	}

	public static void unregisterPush(Context context) {
		registered = false;
	}
}
