/*
 * Opens the editor for template 1 through TestServer and drives PhotoCropActivity under
 * Robolectric with native graphics. The tests check the intent that the editor sends to the crop
 * screen, the picker intent that the crop screen starts, and the cropped file fed back into the
 * editor's photo slot. Helpers write red-and-blue PNGs to the cache folder and replay a picker
 * result into a newly built crop activity. Further tests cover a cancelled pick, an unreadable
 * pick, the toast for the fixed background, and the rotate and blur controls.
 */
package com.dalvonix.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.TestServer;
import com.dalvonix.lockscreen.view.CanvasView;
import com.dalvonix.lockscreen.view.CustomImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A photo slot of the editor, the crop screen's gallery pick, rotate and blur, and the
 * cropped file back in the slot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropActivityTest {
	private Application app;
	private ProcessActivity process;
	private CanvasView canvas;

	@Before
	public void setUp() throws Exception {
		// Native graphics is first used here, on the test's own thread: a first use on one of the
		// app's worker threads can abort the JVM.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		app = RuntimeEnvironment.getApplication();
		TestServer.start();
		// XianYouWeb1: photo slot 0, label 1, no other backgrounds
		process = TestServer.openEditor(1);
		// The CanvasView is the first child of canvas_wrap; the tests find its elements by view
		// tag: 0 for the photo slot and -1 for the background.
		canvas = (CanvasView) ((ViewGroup) process.findViewById(R.id.canvas_wrap)).getChildAt(0);
	}

	@After
	public void tearDown() throws Exception {
		TestServer.stop();
	}

	/**
	 * Writes a w×h PNG whose left half is blue and whose right half is red, so 400×300 gives blue
	 * over x 0 to 200; the left half lets a rotation or a blur change the pixels visibly.
	 */
	private Uri picture(String name, int w, int h) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		new Canvas(bitmap).drawRect(0, 0, w / 2, h, blue);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	/**
	 * Builds a crop screen, takes the picker request it started during setup, and answers it with
	 * resultCode and a data intent holding picked, or with no intent for null. The main looper is
	 * idled so that the result is handled before the activity is returned.
	 */
	private PhotoCropActivity crop(Intent intent, int resultCode, Uri picked) {
		PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
		ShadowActivity shadow = shadowOf(crop);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pick, resultCode, picked == null ? null : new Intent().setData(picked));
		ShadowLooper.idleMainLooper();
		return crop;
	}

	@Test
	public void galleryPhotoIsCroppedToSlotSizeAndLandsInSlot() throws Exception {
		// The slot's first picture loads asynchronously, so the test waits for it and keeps that
		// drawable to detect its replacement later.
		final CustomImageView slot = (CustomImageView) canvas.findViewWithTag(0);
		TestServer.idleUntil(() -> slot.getDrawable() != null);
		final Drawable before = slot.getDrawable();

		// Tapping the slot shows the choose bar; its gallery button must start PhotoCropActivity
		// for a result, with the slot size as float extras w and h and type 0.
		slot.performClick();
		assertEquals(View.VISIBLE, process.findViewById(R.id.process_choose_bar).getVisibility());
		process.findViewById(R.id.process_gallery).performClick();
		Intent started = shadowOf(process).getNextStartedActivityForResult().intent;
		Pair<Float, Float> size = canvas.getImageSize(0);
		assertEquals(PhotoCropActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(size.first, started.getFloatExtra("w", 0), 0);
		assertEquals(size.second, started.getFloatExtra("h", 0), 0);
		assertEquals(0, started.getIntExtra("type", -1));

		PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, started).setup().get();
		Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
		// Either picker action is accepted, but the picker must ask for images of any subtype.
		assertTrue(Intent.ACTION_PICK.equals(pick.getAction()) || Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
		assertEquals("image/*", pick.getType());
		shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("p.png", 400, 300)));
		ShadowLooper.idleMainLooper();
		// The 400×300 pick is cropped to the slot on OK, and the screen finishes with RESULT_OK.
		crop.findViewById(R.id.crop_action_ok).performClick();

		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Intent result = shadowOf(crop).getResultIntent();
		// inJustDecodeBounds reads only the dimensions of the file named by the "bitmap" extra;
		// these must equal the slot size truncated to int, so a width of 150.6 would expect 150.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		FileInputStream in = new FileInputStream(result.getStringExtra("bitmap"));
		BitmapFactory.decodeStream(in, null, opts);
		in.close();
		assertEquals((int) (float) size.first, opts.outWidth);
		assertEquals((int) (float) size.second, opts.outHeight);

		// The result is replayed to the editor under its original request intent; the slot updates
		// asynchronously, so the test waits until the drawable is a different object.
		shadowOf(process).receiveResult(started, Activity.RESULT_OK, result);
		TestServer.idleUntil(() -> slot.getDrawable() != before);
		assertNotSame(before, slot.getDrawable());
	}

	@Test
	public void cancelledOrUnreadablePickAndFixedElement() throws Exception {
		// the background (-1) of a template without other backgrounds is fixed
		canvas.findViewWithTag(-1).performClick();
		// Tapping the fixed background must only toast disable_change_background and start no
		// activity.
		assertEquals(app.getString(R.string.disable_change_background), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(process).getNextStartedActivity());

		// The same float extras as the editor's request, which lets the crop screen run without an
		// editor.
		Intent intent = new Intent(app, PhotoCropActivity.class).putExtra("w", 100f).putExtra("h", 50f).putExtra("type", 0);
		PhotoCropActivity cancelled = crop(intent, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

		// A file URI that was never written is an unreadable pick: the screen finishes with
		// RESULT_CANCELED and toasts fail_load_image.
		PhotoCropActivity bad = crop(intent, Activity.RESULT_OK, Uri.fromFile(new File(app.getCacheDir(), "gone.png")));
		assertTrue(bad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
		assertEquals(app.getString(R.string.fail_load_image), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rotateTurnsAndBlurChangesShownPicture() throws Exception {
		Intent intent = new Intent(app, PhotoCropActivity.class).putExtra("w", 100f).putExtra("h", 50f).putExtra("type", 0);
		// A landscape 400×300 picture for a 100×50 frame; the shown bitmap keeps its landscape
		// shape.
		PhotoCropActivity crop = crop(intent, Activity.RESULT_OK, picture("wide.png", 400, 300));
		ImageView image = (ImageView) crop.findViewById(R.id.crop_image_view);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertTrue(shown.getWidth() > shown.getHeight());

		// Rotate swaps the orientation, so the shown bitmap becomes taller than it is wide.
		crop.findViewById(R.id.crop_action_rotate).performClick();
		Bitmap turned = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertTrue(turned.getHeight() > turned.getWidth());

		SeekBar bar = (SeekBar) crop.findViewById(R.id.crop_blur_bar);
		// The blur bar stays hidden until the blur action shows it.
		assertFalse(bar.getVisibility() == View.VISIBLE);
		crop.findViewById(R.id.crop_action_blur).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Setting the progress changes the shown bitmap right away, with no looper idle: its width
		// stays that of the rotated bitmap, but its pixels differ.
		bar.setProgress(10);
		Bitmap blurred = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(turned.getWidth(), blurred.getWidth());
		assertFalse(turned.sameAs(blurred));
	}
}
