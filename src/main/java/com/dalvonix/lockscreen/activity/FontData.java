package com.dalvonix.lockscreen.activity;

import com.torrilin.network.AFData;

/**
 * A font the label editor offers: its name in templates, the preview text and its asset path
 * (null for a system face).
 */
public class FontData extends AFData {

	private String name;
	private String preview;
	private String path;

	public FontData(String name, String preview, String path) {
		this.name = name;
		this.preview = preview;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPreview() {
		return preview;
	}

	public String getPath() {
		return path;
	}
}
