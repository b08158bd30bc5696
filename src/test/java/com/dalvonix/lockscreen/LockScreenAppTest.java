package com.dalvonix.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrilin.tools.ConfigManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start prepares its folders and ConfigManager. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenAppTest {

	@Test
	public void startMakesFoldersEmptiesTmpAndReadsSettings() throws Exception {
		LockScreenApp app = LockScreenApp.getInstance();
		for (String dir : new String[] { LockScreenApp.rootPath, LockScreenApp.tmpDir, LockScreenApp.cacheDir, LockScreenApp.imgDir }) {
			assertTrue(dir, new File(dir).isDirectory());
		}
		File stale = new File(LockScreenApp.tmpDir, "old.jpg");
		assertTrue(stale.createNewFile());
		app.getSharedPreferences(AppConstants.SETTING_INFOS, 0).edit().putString("bannerId", "b1")
				.putBoolean("enableInter", true).commit();

		app.init();

		assertFalse(stale.exists());
		assertTrue(new File(LockScreenApp.tmpDir).isDirectory());
		assertEquals(AppConstants.SETTING_INFOS, ConfigManager.GetInstance().getSetting());
		assertEquals(LockScreenApp.rootPath, ConfigManager.GetInstance().getDir());
		assertEquals("b1", ConfigManager.GetInstance().getAdInfo().getBannerAdId());
		assertEquals("0", ConfigManager.GetInstance().getAdInfo().getInterAdId());
		assertTrue(ConfigManager.GetInstance().getAdInfo().isEnableInter());
		assertFalse(ConfigManager.GetInstance().getAdInfo().isEnableBanner());
	}
}
