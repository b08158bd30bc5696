package com.dalvonix.lockscreen.data;

import com.torrilin.network.AFData;

/**
 * The update record: the newest version code and where its package is downloaded.
 */
public class VersionData extends AFData {

	private int version;
	private String downloadUrl;

	public VersionData(int version, String downloadUrl) {
		this.version = version;
		this.downloadUrl = downloadUrl;
	}

	public int getVersion() {
		return version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
