package com.dalvonix.lockscreen.utils;

import static org.junit.Assert.assertEquals;

import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.data.TemplateElement;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HardCode.adjust at the 320x568 design ratio and on a shorter 320x480 screen, applied twice.
 */
@RunWith(RobolectricTestRunner.class)
public class HardCodeTest {

	// centreY and height of: a box past the bottom of a 480 band, one past its top, one inside,
	// a full-height background and a full-canvas element
	private static final float[][] ELEMENTS = { { 250, 20 }, { -260, 40 }, { 0, 50 }, { 0, 568 }, { 270, -1 } };

	private Template template;

	@Before
	public void setUp() throws Exception {
		StringBuilder els = new StringBuilder();
		for (float[] e : ELEMENTS) {
			els.append(els.length() == 0 ? "" : ",").append("{\"Type\":\"Image\",\"Detail\":{\"Default_Image\":\"i\"},"
					+ "\"Animation_Fade\":0,\"Animation_Scale\":0,\"Center\":\"0," + e[0] + "\",\"Size\":\"100," + e[1] + "\"}");
		}
		template = Template.parseJson(new JSONObject("{\"Name\":\"n\",\"Thumb_Image\":\"t\",\"Elements\":[" + els + "]}"));
	}

	private void assertCentres(float... expected) {
		for (int i = 0; i < expected.length; i++) {
			TemplateElement e = template.getElements().get(i);
			assertEquals("element " + i, expected[i], e.getCenterY(), 0.01f);
		}
	}

	@Test
	@Config(qualifiers = "w320dp-h568dp")
	public void designRatioChangesNothing() {
		HardCode.adjust(template);
		HardCode.adjust(template);
		assertCentres(250, -260, 0, 0, 270);
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp")
	public void shorterScreenMovesOutsideBoxesInOnce() {
		HardCode.adjust(template);
		assertCentres(230, -220, 0, 0, 270);
		HardCode.adjust(template);
		assertCentres(230, -220, 0, 0, 270);
	}
}
