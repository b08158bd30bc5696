/*
 * Checks TemplateHistory through the instance getInstance returns for the Robolectric application.
 * Each template is built from minimal JSON and added after a short pause. The history's names are
 * then read back as one space-joined string and compared.
 */
package com.dalvonix.lockscreen.services;

import static org.junit.Assert.assertEquals;

import com.dalvonix.lockscreen.data.Template;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TemplateHistory over the DatabaseHelper table: newest first, ten at most, one row per name.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateHistoryTest {

	private TemplateHistory history;

	@Before
	public void setUp() throws Exception {
		history = TemplateHistory.getInstance(RuntimeEnvironment.getApplication());
	}

	private void add(String name) throws Exception {
		// the history orders by a millisecond timestamp
		Thread.sleep(2);
		history.add(Template.parseJson(new JSONObject("{\"Name\":\"" + name + "\",\"Thumb_Image\":\"t\"}")));
	}

	private String names() {
		StringBuilder b = new StringBuilder();
		List<Template> list = history.getHistoryTemplates();
		for (Template t : list) {
			b.append(t.getName()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void newestFirstAndTenAtMost() throws Exception {
		for (int i = 0; i < 12; i++) {
			add("t" + i);
		}
		// Twelve adds, t0 to t11, leave only the ten newest, from t11 down to t2.
		assertEquals("t11 t10 t9 t8 t7 t6 t5 t4 t3 t2", names());
	}

	@Test
	public void secondAddMovesUpWithoutSecondRow() throws Exception {
		add("a");
		add("b");
		// Adding a again gives it the newest time, so it comes before b and still appears only
		// once.
		add("a");
		assertEquals("a b", names());
	}
}
