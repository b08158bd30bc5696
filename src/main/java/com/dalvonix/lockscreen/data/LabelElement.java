/*
 * Parses a template's text label from JSON and also sizes a font to fit a width. parseLabelElement
 * reads text, font, color, length, line and alignment settings from the Detail object. It reads
 * placement, rotation, animation, interaction and corner settings from the top level, filling a
 * new element through its own and inherited setters. Detail, Default_Text, Center and Size are
 * required and throw JSONException when absent; other keys are optional. computeFontSize and its
 * helper measure text with a fresh Paint and use no parsed element.
 */
package com.dalvonix.lockscreen.data;

import android.graphics.Color;
import android.graphics.Paint;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelElement extends TemplateElement {
	
	private String defaultText;
	/**
	 * The parser fills only defaultText, defaultFontName and defaultTextColor; text, fontName and
	 * textColor change only through their setters.
	 */
	private String text;
	private boolean vertical;
	private boolean fitWidth;
	private int maxLength;
	private int numberLine;
	private int lineBreakMode;
	private int textAlign;
	private int corner;
	private int fontSize;
	private String defaultFontName;
	private String fontName;
	private int defaultTextColor;
	private int textColor;
	
	public static TemplateElement parseJson(JSONObject jsonObj) throws JSONException {
		return parseLabelElement(jsonObj);
	}
	
	public String getDefaultText() {
		return defaultText;
	}
	public void setDefaultText(String defaultText) {
		this.defaultText = defaultText;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
	public int getTextColor() {
		return textColor;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public int getNumberLine() {
		return numberLine;
	}
	public void setNumberLine(int numberLine) {
		this.numberLine = numberLine;
	}
	public int getLineBreakMode() {
		return lineBreakMode;
	}
	public void setLineBreakMode(int lineBreakMode) {
		this.lineBreakMode = lineBreakMode;
	}
	public int getTextAlign() {
		return textAlign;
	}
	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}
	public String getFontName() {
		return fontName;
	}
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	public boolean isFitWidth() {
		return fitWidth;
	}
	public void setFitWidth(boolean fitWidth) {
		this.fitWidth = fitWidth;
	}
	
	public int getDefaultTextColor() {
		return defaultTextColor;
	}
	public void setDefaultTextColor(int defaultTextColor) {
		this.defaultTextColor = defaultTextColor;
	}
	public String getDefaultFontName() {
		return defaultFontName;
	}
	public void setDefaultFontName(String defaultFontName) {
		this.defaultFontName = defaultFontName;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean isVertical() {
		return vertical;
	}
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public static LabelElement parseLabelElement(JSONObject jsonObj) throws JSONException {
		LabelElement el = new LabelElement();
		JSONObject detailObj = jsonObj.getJSONObject("Detail");
		el.setDefaultText(detailObj.getString("Default_Text"));
		if(detailObj.has("Font_Name")){
			el.setDefaultFontName(detailObj.getString("Font_Name"));
		}
		if(detailObj.has("AdjustFontSizeToFitWidth")){
			boolean isAdjust = 1 == detailObj.getInt("AdjustFontSizeToFitWidth");
			el.setFitWidth(isAdjust);
		}
		
		if(detailObj.has("Font_Size")){
			el.setFontSize(detailObj.getInt("Font_Size"));
		}
		if(detailObj.has("Vertical_Text")){
			el.setVertical(detailObj.getInt("Vertical_Text") == 1);
		}
		if(detailObj.has("Text_Color")){
			String colorStr = detailObj.getString("Text_Color");
			String[] items = colorStr.split(",");
			// Starts as opaque white, which stays when the string has neither three nor four
			// parts; "0,0,0" becomes Color.rgb(0, 0, 0) and "0,0,0,0.5" gets alpha (int)127.5 =
			// 127.
			int color = 0xffffffff;
			if(items.length == 3){
				int red = Integer.parseInt(items[0]);
				int green = Integer.parseInt(items[1]);
				int blue = Integer.parseInt(items[2]);
				color = Color.rgb(red, green, blue);
			} else if(items.length == 4){
				int red = Integer.parseInt(items[0]);
				int green = Integer.parseInt(items[1]);
				int blue = Integer.parseInt(items[2]);
				float alpha = Float.parseFloat(items[3]);
				color = Color.argb((int)((alpha * 255)), red, green, blue);
			}
			el.setDefaultTextColor(color);
		}
		if(detailObj.has("Max_Length")){
			el.setMaxLength(detailObj.getInt("Max_Length"));
		}
		if(jsonObj.has("Rotation")){
			String rotationString = jsonObj.getString("Rotation");
			if(!rotationString.equals("")){
				String[] value = rotationString.split(",");
				if(value.length == 3){
					// radians to degrees
					float rotation = (float)(Float.parseFloat(value[2]) * 180 / Math.PI);
					el.setRotate(rotation);
				}
			}
		}
		if(detailObj.has("Number_Of_Lines")){
			el.setNumberLine(detailObj.getInt("Number_Of_Lines"));
		}
		// A missing, zero or negative Number_Of_Lines becomes 99, so numberLine is at least 1
		// after parsing.
		if(el.getNumberLine() < 1){
			el.setNumberLine(99);
		}
		if(detailObj.has("Line_Break_Mode")){
			el.setLineBreakMode(detailObj.getInt("Line_Break_Mode"));
		}
		if(detailObj.has("Text_Alingment")){
			el.setTextAlign(detailObj.getInt("Text_Alingment"));
		}
		// Both animation keys are optional here; when absent the inherited fields keep whatever
		// the new element starts with.
		if(jsonObj.has("Animation_Fade")){
			el.setAnimFade(jsonObj.getInt("Animation_Fade"));
		}
		if(jsonObj.has("Animation_Scale")){
			el.setAnimScale(jsonObj.getInt("Animation_Scale"));
		}
		if(jsonObj.has("Disable_UserInteraction")){
			el.setInteraction(1 == jsonObj.getInt("Disable_UserInteraction"));
		}
		
		if(jsonObj.has("Layer_CornerRadius")){
			String cornerString = jsonObj.getString("Layer_CornerRadius");
			if(!cornerString.equals("")){
				float value = Float.parseFloat(cornerString);
				el.setCorner(value);
			}
		}

		String centerStr = jsonObj.getString("Center");
		String[] cs = centerStr.split(",");
		// Center and Size are parsed with Integer.parseInt, so each part must be a whole number or
		// NumberFormatException is thrown; strings without exactly two parts are skipped.
		if (2 == cs.length) {
			el.setCenterX(Integer.parseInt(cs[0]));
			el.setCenterY(Integer.parseInt(cs[1]));
		}
		
		String sizeStr = jsonObj.getString("Size");
		cs = sizeStr.split(",");
		if (2 == cs.length) {
			el.setSizeW(Integer.parseInt(cs[0]));
			el.setSizeH(Integer.parseInt(cs[1]));
		}

		return el;
	}

	/**
	 * Splits on newlines, skips lines that are empty after trimming, and keeps the smallest
	 * per-line size, so every line fits: lines sized 30 and 24 give 24. If every line is blank,
	 * the starting value 1000 comes back unchanged.
	 */
	public static int computeFontSize(String text, int width) {
		String[] splits = text.split("\n");
		int fontSize = 1000;
		for(String str: splits){
			if(str.trim().isEmpty()){
				continue;
			}
			int curFont = computeSingleLineSize(str, width);
			if(curFont < fontSize){
				fontSize = curFont;
			}
		}
		return fontSize;
	}
	
	// grows the text size until the line no longer fits the width
	private static int computeSingleLineSize(String str, int width) {
		// Starts at 10 and adds 2 while the measured width stays below width, then returns the
		// size before the one that stopped the loop: if 30 fits and 32 reaches the width, 30 is
		// returned; if 10 already reaches it, the result is 8.
		Paint fontPaint = new Paint();
		int size = 10;
		fontPaint.setTextSize(size);
		float fontWidth = fontPaint.measureText(str);
		while (fontWidth < width) {
			size = size + 2;
			fontPaint.setTextSize(size);
			fontWidth = fontPaint.measureText(str);
		}
		return size - 2;
	}
	
}
