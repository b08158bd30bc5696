/*
 * Checks Template.parseJson against a full sample and a minimal one. Parsing, writing back with
 * getJson and parsing again must give the same fields and identical JSON text. Optional keys
 * default to null or empty lists, and removing Name or Thumb_Image must make parsing throw
 * JSONException.
 */
package com.dalvonix.lockscreen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Template.parseJson: the full format both ways, optional keys, and missing required keys.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

	/**
	 * One image element and one label element. Center and Size are comma-separated strings, with a
	 * negative y in "10,-20", and the lock flags are 0 or 1 integers read as booleans.
	 */
	static final String FULL = "{\"Name\":\"XianYouWeb12\",\"Local_Class\":\"Template9ViewController\","
			+ "\"Thumb_Image\":\"http://img.themes.example/thumb/12.png\","
			+ "\"Bg_Image\":\"http://img.themes.example/bg/12.png\","
			+ "\"Other_Bg_Images\":[\"http://img.themes.example/bg/12b.png\"],"
			+ "\"Lock_For_Rate\":0,\"Lock_For_Share\":1,\"Date\":\"2026-11-30\",\"Elements\":["
			+ "{\"Type\":\"Image\",\"Detail\":{\"Default_Image\":\"http://img.themes.example/e/1.png\"},"
			+ "\"Animation_Fade\":1,\"Animation_Scale\":0,\"Center\":\"10,-20\",\"Size\":\"100,50\"},"
			+ "{\"Type\":\"Label\",\"Detail\":{\"Default_Text\":\"hello\",\"Font_Size\":20},"
			+ "\"Center\":\"0,200\",\"Size\":\"200,40\"}]}";

	@Test
	public void parseJsonOfGetJsonGivesTheSameTemplate() throws JSONException {
		Template a = Template.parseJson(new JSONObject(FULL));
		// Parses the JSON produced from the first parse, so both objects go through the same
		// assertions.
		Template b = Template.parseJson(new JSONObject(a.getJson()));
		for (Template t : new Template[] { a, b }) {
			assertEquals("XianYouWeb12", t.getName());
			assertEquals("Template9ViewController", t.getLocalClass());
			assertEquals("http://img.themes.example/thumb/12.png", t.getThumbImage());
			assertEquals("http://img.themes.example/bg/12.png", t.getBgImage());
			assertEquals("http://img.themes.example/bg/12b.png", t.getOtherBgImage().get(0));
			assertFalse(t.isLockForRate());
			assertTrue(t.isLockForShare());
			assertEquals(2, t.getElements().size());
			ImageElement image = (ImageElement) t.getElements().get(0);
			assertEquals("http://img.themes.example/e/1.png", image.getDefaultImage());
			// "10,-20" must give center y -20, keeping the sign, and "100,50" must give width 100.
			assertEquals(-20f, image.getCenterY(), 0f);
			assertEquals(100f, image.getSizeW(), 0f);
			LabelElement label = (LabelElement) t.getElements().get(1);
			assertEquals("hello", label.getDefaultText());
			// The label's "0,200" must give center y 200.
			assertEquals(200f, label.getCenterY(), 0f);
		}
		// getJson must be stable across a round trip, giving identical text both times.
		assertEquals(a.getJson(), b.getJson());

		// Only the two required keys are given, so every optional field takes its default.
		Template min = Template.parseJson(new JSONObject("{\"Name\":\"n\",\"Thumb_Image\":\"t\"}"));
		assertNull(min.getLocalClass());
		assertNull(min.getBgImage());
		assertTrue(min.getOtherBgImage().isEmpty());
		assertTrue(min.getElements().isEmpty());
	}

	@Test
	public void missingRequiredKeyThrows() throws JSONException {
		// Removes each required key in turn from a fresh copy of FULL. fail runs only if parseJson
		// returns, and its AssertionError is not caught by the JSONException clause.
		for (String key : new String[] { "Name", "Thumb_Image" }) {
			JSONObject obj = new JSONObject(FULL);
			obj.remove(key);
			try {
				Template.parseJson(obj);
				fail("no " + key);
			} catch (JSONException expected) {
			}
		}
	}
}
