/*
 * Pins down the FileUtils folder helpers on temporary folders under Robolectric. It covers the SD
 * root path with its trailing separator, emptying a folder tree while keeping the folder itself,
 * summing the sizes of files older than a given time, and a null read of a missing file.
 */
package com.torrilin.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The folder rules that app start and the settings screen rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sdPathEndsWithSeparator() {
		assertEquals(Environment.getExternalStorageDirectory() + File.separator,
				FileUtils.getSDPATH());
	}

	@Test
	public void delAllFileEmptiesButKeepsFolder() throws Exception {
		File dir = tmp.newFolder("tmp");
		new File(dir, "sub").mkdir();
		FileUtils.writeString2SD("x", dir + "/sub/a.txt");
		FileUtils.writeString2SD("y", dir + "/b.txt");
		FileUtils.delAllFile(dir.getPath());
		assertTrue(dir.isDirectory());
		// Both the nested file and the sub folder are gone, not just the top-level files.
		assertEquals(0, dir.list().length);
	}

	@Test
	public void dirSizeCountsFilesModifiedBeforeTime() throws Exception {
		File dir = tmp.newFolder("cache");
		new File(dir, "sub").mkdir();
		long now = System.currentTimeMillis();
		FileUtils.writeString2SD("12345", dir + "/sub/old");
		FileUtils.writeString2SD("1234567", dir + "/new");
		new File(dir, "sub/old").setLastModified(now - 60000);
		new File(dir, "new").setLastModified(now + 60000);
		// Only the five-byte file, dated a minute before now, counts, which also shows the sum
		// reaches into sub. The seven-byte file, dated a minute after, is left out.
		assertEquals(5, FileUtils.getDirSize(dir.getPath(), now));
	}

	@Test
	public void readFromSDMissingFileIsNull() {
		assertNull(FileUtils.readFromSD(tmp.getRoot() + "/none.json"));
	}
}
