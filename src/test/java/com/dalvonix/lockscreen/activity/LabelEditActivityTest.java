package com.dalvonix.lockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.TestServer;
import com.dalvonix.lockscreen.services.FontManager;
import com.dalvonix.lockscreen.view.CanvasView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A label of the editor, the label editor's limits, colour and font, and the result back
 * on the canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelEditActivityTest {
	private ProcessActivity process;
	private CanvasView canvas;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// XianYouWeb1: label 1 "XianYou 1", sys_bold, white, 12 characters, 1 line
		process = TestServer.openEditor(1);
		canvas = (CanvasView) ((ViewGroup) process.findViewById(R.id.canvas_wrap)).getChildAt(0);
	}

	@After
	public void tearDown() throws Exception {
		TestServer.stop();
	}

	@Test
	public void labelIsEditedWithinLimitsAndChangesOnCanvas() throws Exception {
		TextView label = (TextView) canvas.findViewWithTag(1);
		label.performClick();
		Intent started = shadowOf(process).getNextStartedActivityForResult().intent;
		assertEquals(LabelEditActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("XianYou 1", started.getStringExtra("text"));
		assertEquals(Color.WHITE, started.getIntExtra("color", 0));
		assertEquals("sys_bold", started.getStringExtra("font"));
		assertEquals(1, started.getIntExtra("max_lines", 0));
		assertEquals(12, started.getIntExtra("max_length", 0));

		LabelEditActivity edit = Robolectric.buildActivity(LabelEditActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		EditText input = (EditText) edit.findViewById(R.id.label_edit_input);
		TextView number = (TextView) edit.findViewById(R.id.label_edit_number);
		assertEquals("XianYou 1", input.getText().toString());
		assertEquals("3", number.getText().toString());
		input.setText("Hello XianYou!!");
		assertEquals("Hello XianYo", input.getText().toString());
		assertEquals("0", number.getText().toString());

		ViewGroup colors = (ViewGroup) edit.findViewById(R.id.color_choose_view);
		ViewGroup fonts = (ViewGroup) edit.findViewById(R.id.font_choose_view);
		// Every font cell shows its whole name; the row scrolls sideways past the screen.
		assertEquals(FontManager.getInstance().getFontList().size(), fonts.getChildCount());
		for (int i = 0; i < fonts.getChildCount(); i++) {
			TextView name = (TextView) fonts.getChildAt(i).findViewById(R.id.font_preview);
			assertTrue(name.getText().toString(),
					name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
		}
		assertTrue(fonts.getWidth() > edit.findViewById(R.id.hscroll_view).getWidth());
		int color = edit.getResources().getIntArray(R.array.font_colors)[2];
		String font = FontManager.getInstance().getFontList().get(2).getName();
		colors.getChildAt(2).performClick();
		fonts.getChildAt(2).performClick();
		assertEquals(color, input.getCurrentTextColor());
		assertSame(FontManager.getInstance().getTypeFaceByName(edit, font), input.getTypeface());
		edit.findViewById(R.id.label_edit_ok).performClick();

		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Intent result = shadowOf(edit).getResultIntent();
		assertEquals("Hello XianYo", result.getStringExtra("text"));
		assertEquals(color, result.getIntExtra("color", 0));
		assertEquals(font, result.getStringExtra("font"));

		shadowOf(process).receiveResult(started, Activity.RESULT_OK, result);
		assertEquals("Hello XianYo", label.getText().toString());
		assertEquals(color, label.getCurrentTextColor());
		assertSame(FontManager.getInstance().getTypeFaceByName(process, font), label.getTypeface());
		assertNotSame(FontManager.getInstance().getTypeFaceByName(process, "sys_bold"), label.getTypeface());
	}

	@Test
	public void labelWithoutMaxLengthHasNoLimitAndNoCounter() throws Exception {
		// XianYouWeb2: its one label, 0, has no Max_Length
		ProcessActivity shape = TestServer.openEditor(2);
		((ViewGroup) shape.findViewById(R.id.canvas_wrap)).getChildAt(0).findViewWithTag(0).performClick();
		Intent started = shadowOf(shape).getNextStartedActivityForResult().intent;
		assertEquals(0, started.getIntExtra("max_length", -1));

		LabelEditActivity edit = Robolectric.buildActivity(LabelEditActivity.class, started).setup().get();
		EditText input = (EditText) edit.findViewById(R.id.label_edit_input);
		TextView number = (TextView) edit.findViewById(R.id.label_edit_number);
		assertEquals("", number.getText().toString());
		input.setText("Good night and sweet dreams");
		assertEquals("Good night and sweet dreams", input.getText().toString());
		assertEquals("", number.getText().toString());
	}
}
