package com.torrilin.statistic;

/**
 * Ad settings that ConfigManager stores: the banner and interstitial ids and whether each is on.
 */
public class AFAppAdInfo {
	private String bannerAdId;
	private String interAdId;
	private boolean enableBanner;
	private boolean enableInter;

	public String getBannerAdId() {
		return bannerAdId;
	}

	public void setBannerAdId(String bannerAdId) {
		this.bannerAdId = bannerAdId;
	}

	public String getInterAdId() {
		return interAdId;
	}

	public void setInterAdId(String interAdId) {
		this.interAdId = interAdId;
	}

	public boolean isEnableBanner() {
		return enableBanner;
	}

	public void setEnableBanner(boolean enableBanner) {
		this.enableBanner = enableBanner;
	}

	public boolean isEnableInter() {
		return enableInter;
	}

	public void setEnableInter(boolean enableInter) {
		this.enableInter = enableInter;
	}
}
