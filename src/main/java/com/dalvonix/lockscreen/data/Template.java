package com.dalvonix.lockscreen.data;

import com.torrilin.network.AFData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A template served by the theme server: its name, thumbnail, background images, locks and the
 * image and label elements laid out on the 320x568 grid.
 */
public class Template extends AFData {

	private String json;
	private String name;
	private String localClass;
	private String thumbImage;
	private String bgImage;
	private String barImage;
	private List<String> otherBgImage = new ArrayList<String>();
	private boolean lockForRate;
	private boolean lockForShare;
	private List<TemplateElement> elements = new ArrayList<TemplateElement>();

	/**
	 * Reads a template object of this form:
	 * <pre>
	 * {"Name":"XianYouWeb12",                      required
	 *  "Thumb_Image":"http://.../thumb/12.png",    required
	 *  "Local_Class":"Template9ViewController",    optional, the canvas class to use
	 *  "Bg_Image":"http://.../bg/12.png",          optional
	 *  "Other_Bg_Images":["http://.../bg/12b.png"], optional
	 *  "Lock_For_Rate":0, "Lock_For_Share":0,      optional, 1 locks
	 *  "Elements":[{"Type":"Image", ImageElement keys}, {"Type":"Label", LabelElement keys}]}
	 *                                              optional, other types are skipped
	 * </pre>
	 * Other keys (such as the server's "Date") are ignored. A missing required key throws
	 * JSONException. getJson returns the text of obj.
	 */
	public static Template parseJson(JSONObject obj) throws JSONException {
		Template t = new Template();
		t.json = obj.toString();
		t.name = obj.getString("Name");
		t.thumbImage = obj.getString("Thumb_Image");
		t.localClass = obj.optString("Local_Class", null);
		t.bgImage = obj.optString("Bg_Image", null);
		JSONArray others = obj.optJSONArray("Other_Bg_Images");
		if (others != null) {
			for (int i = 0; i < others.length(); i++) {
				t.otherBgImage.add(others.getString(i));
			}
		}
		t.lockForRate = obj.optInt("Lock_For_Rate") == 1;
		t.lockForShare = obj.optInt("Lock_For_Share") == 1;
		JSONArray els = obj.optJSONArray("Elements");
		if (els != null) {
			for (int i = 0; i < els.length(); i++) {
				JSONObject el = els.getJSONObject(i);
				String type = el.optString("Type");
				if (type.equals("Image")) {
					t.elements.add(ImageElement.parseJson(el));
				} else if (type.equals("Label")) {
					t.elements.add(LabelElement.parseJson(el));
				}
			}
		}
		return t;
	}

	public String getJson() {
		return json;
	}

	public String getName() {
		return name;
	}

	public String getLocalClass() {
		return localClass;
	}

	public List<TemplateElement> getElements() {
		return elements;
	}

	public String getBgImage() {
		return bgImage;
	}

	public List<String> getOtherBgImage() {
		return otherBgImage;
	}

	public boolean isLockForRate() {
		return lockForRate;
	}

	public boolean isLockForShare() {
		return lockForShare;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setBarImage(String barImage) {
		this.barImage = barImage;
	}
}
