/*
 * Builds a template's image element from one JSON object. Image names and blur come from its
 * Detail object, and placement, color, rotation, corner and interaction settings come from the top
 * level. parseJson only forwards to parseImageElement, which fills a new element through setters,
 * those for placement and animation inherited from TemplateElement. Absent optional keys leave
 * their fields untouched. Missing required keys (Detail, Default_Image, Animation_Fade,
 * Animation_Scale, Center, Size) make the org.json getters throw JSONException.
 */
package com.dalvonix.lockscreen.data;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageElement extends TemplateElement {

	private String defaultImage;
	private String maskImage;
	private int bgColor;	
	private int blur;
	
	public static TemplateElement parseJson(JSONObject jsonObj) throws JSONException {
		return parseImageElement(jsonObj);
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public String getMaskImage() {
		return maskImage;
	}

	public void setMaskImage(String maskImage) {
		this.maskImage = maskImage;
	}

	public int getBlur() {
		return blur;
	}

	public void setBlur(int blur) {
		this.blur = blur;
	}
	
	public static ImageElement parseImageElement(JSONObject jsonObj) throws JSONException {
		ImageElement el = new ImageElement();
		JSONObject detailObj = jsonObj.getJSONObject("Detail");
		el.setDefaultImage(detailObj.getString("Default_Image"));
		if (detailObj.has("Mask_Image")) {
			el.setMaskImage(detailObj.getString("Mask_Image"));
		}
		if(detailObj.has("Blur")){
			el.setBlur(detailObj.getInt("Blur"));
		}
		el.setAnimFade(jsonObj.getInt("Animation_Fade"));
		el.setAnimScale(jsonObj.getInt("Animation_Scale"));
		if(jsonObj.has("Background_Color")){
			String colorStr = jsonObj.getString("Background_Color");
			if(!colorStr.equals("")){
				String[] colors = colorStr.split(",");
				// Only an "r,g,b,a" string with alpha as a fraction is used: "255,128,0,0.5" gives
				// alpha (int)127.5 = 127 and Color.argb(127, 255, 128, 0), while an alpha of 0
				// leaves bgColor at 0.
				if(colors.length == 4){
					int red = Integer.parseInt(colors[0]);
					int green = Integer.parseInt(colors[1]);
					int blue = Integer.parseInt(colors[2]);
					float alpha = Float.parseFloat(colors[3]);
					if(alpha != 0){
						el.setBgColor(Color.argb((int)((alpha * 255)), red, green, blue));
					}
				}
			}
		}
		if(jsonObj.has("Rotation")){
			String rotationString = jsonObj.getString("Rotation");
			if(!rotationString.equals("")){
				String[] value = rotationString.split(",");
				// Only the third of three comma-separated parts is read, so "0,0,1.5708" gives
				// about 90 degrees.
				if(value.length == 3){
					// radians to degrees
					float rotation = (float)(Float.parseFloat(value[2]) * 180 / Math.PI);
					el.setRotate(rotation);
				}
			}
		}
		if(jsonObj.has("Layer_CornerRadius")){
			String cornerString = jsonObj.getString("Layer_CornerRadius");
			if(!cornerString.equals("")){
				float value = Float.parseFloat(cornerString);
				el.setCorner(value);
			}
		}
		if(jsonObj.has("Layer_MasksToBounds")){
			el.setMasksToBounds(jsonObj.getInt("Layer_MasksToBounds") == 1);
		}
		if(jsonObj.has("Disable_UserInteraction")){
			// A Disable_UserInteraction of 0, or no such key, turns interaction on; any other
			// value turns it off.
			el.setInteraction(jsonObj.getInt("Disable_UserInteraction") == 0);
		} else {
			el.setInteraction(true);
		}
		String centerStr = jsonObj.getString("Center");
		String[] items = centerStr.split(",");
		// A Center or Size string without exactly two parts is skipped, leaving those fields
		// unset; "160,240" sets x to 160 and y to 240.
		if (2 == items.length) {
			el.setCenterX(Float.parseFloat(items[0]));
			el.setCenterY(Float.parseFloat(items[1]));
		}
		String sizeStr = jsonObj.getString("Size");
		items = sizeStr.split(",");
		if (2 == items.length) {
			el.setSizeW(Float.parseFloat(items[0]));
			el.setSizeH(Float.parseFloat(items[1]));
		}

		return el;
	}

}
