package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver: takes the broadcast of
 * MiPushClient.ACTION_RECEIVE_MESSAGE and hands the message in its EXTRA_MESSAGE to
 * onReceiveMessage or onCommandResult. Nothing is handed on while push is unregistered.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String EXTRA_MESSAGE = "mipush_message";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!MiPushClient.registered) {
			return;
		}
		Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
		if (message instanceof MiPushCommandMessage) {
			onCommandResult(context, (MiPushCommandMessage) message);
		} else if (message instanceof MiPushMessage) {
			onReceiveMessage(context, (MiPushMessage) message);
		}
	}

	public abstract void onReceiveMessage(Context context, MiPushMessage message);

	public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
