/*
 * Exercises two torrilin library parts under Robolectric. One test adds an item to a list after
 * handing that list to an AFListAdapter, then checks what the adapter reports and the view class
 * it builds. The other writes a PNG into a temporary cache folder under the MD5 of a URL and
 * checks that loading that URL reads the image back. It also checks that a URL that cannot load
 * gives null.
 */
package com.torrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.torrilin.cacheimage.ImageDownloadManager;
import com.torrilin.data.AFListAdapter;
import com.torrilin.data.AFCellView;
import com.torrilin.network.AFData;
import com.torrilin.tools.ConfigManager;
import com.torrilin.tools.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list adapter's shared list and the image cache.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A cell whose update does nothing; getView below returns an instance of this class, which was
	 * passed to the adapter only as a class.
	 */
	public static class Cell extends AFCellView {
		public Cell(Context context) {
			super(context);
		}

		@Override
		public void update(AFData data) {
		}
	}

	@Test
	public void adapterShowsTheCallersList() {
		List<AFData> list = new ArrayList<AFData>();
		AFListAdapter adapter = new AFListAdapter(RuntimeEnvironment.getApplication(), Cell.class);
		adapter.setList(list);
		AFData item = new AFData();
		// The item is added after setList, so a count of 1 shows the adapter reads the caller's
		// own list, not a snapshot of it.
		list.add(item);
		assertEquals(1, adapter.getCount());
		assertSame(item, adapter.getItem(0));
		assertEquals(Cell.class, adapter.getView(0, null, null).getClass());
	}

	@Test
	public void imageCacheHitAndFailure() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File root = tmp.getRoot();
		new File(root, "cache").mkdir();
		ConfigManager.GetInstance().Init(context, "", "", root.getPath(), "", "", 0, "test");
		String url = "http://img.themes.example/thumb/1.png";
		FileOutputStream out = new FileOutputStream(new File(root, "cache/" + StringUtils.MD5(url)));
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertEquals(3, ImageDownloadManager.GetInstance().loadImageSyn(url).getWidth());
		// A failed load gives null rather than throwing.
		assertNull(ImageDownloadManager.GetInstance().loadImageSyn("http://127.0.0.1:1/x"));
	}
}
