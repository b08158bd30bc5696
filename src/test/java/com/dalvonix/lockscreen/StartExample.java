package com.dalvonix.lockscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.dalvonix.lockscreen.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example, not a test: Robolectric plays the host, the theme-server stand-in plays the
 * servers; the launcher starts, loads its sections, and its screen is saved as target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Native graphics is first used here, on the test's own thread: a first use on one of the
		// app's worker threads can abort the JVM.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		TestServer.start();
		try {
			MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
			final ListView list = (ListView) home.findViewById(R.id.main_list);
			TestServer.idleUntil(() -> list.getCount() > 0);
			Thread.sleep(1000);
			TestServer.idleUntil(() -> true);
			View screen = home.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(new File("target", "start.png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} finally {
			TestServer.stop();
		}
	}
}
