package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi push SDK's MiPushCommandMessage: the result of a command such as
 * "register", with its arguments and result code (0 is success).
 */
public class MiPushCommandMessage implements Serializable {
	private final String command;
	private final ArrayList<String> arguments;
	private final long resultCode;

	public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
		this.command = command;
		this.arguments = new ArrayList<String>(arguments);
		this.resultCode = resultCode;
	}

	public String getCommand() {
		return command;
	}

	public List<String> getCommandArguments() {
		return arguments;
	}

	public long getResultCode() {
		return resultCode;
	}
}
