/*
 * Fixed set of three built-in shape templates, each pairing a name with mask, background and
 * preview drawable resources, an ARGB color and a centerY float. Values come from the constructor;
 * the setters change fields of the enum constant itself, so a change is seen by every user of that
 * constant for the rest of the process. Color has a getter but no setter.
 */
package com.dalvonix.lockscreen.data;

import com.dalvonix.lockscreen.R;

public enum LocalShapeTemplateData {
	ShapeHeartTemplate(
			"Heart",
			R.drawable.template_fillsharp_heartmask,
			R.drawable.template_heart_bg,
			R.drawable.template_fillsharp_heart,
			0xffcb67cb,
			0.1f
	),
	
	ShapeStarTemplate(
			"Star",
			R.drawable.template_fillsharp_starmask,
			R.drawable.template_star_bg,
			R.drawable.template_fillsharp_star,
			0xff40feff,
			0.1f
	),
	
	ShapeLogoTemplate(
			"Logo",
			R.drawable.template_fillsharp_logomask,
			R.drawable.template_logo_bg,
			R.drawable.template_fillsharp_logo,
			0xff92ffd0,
			0.06f
	);

	String name;

	int mask;
	
	int bg;
	
	int preview;
	
	int color;
	
	float centerY;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getMask() {
		return mask;
	}
	public void setMask(int mask) {
		this.mask = mask;
	}
	public int getBg() {
		return bg;
	}
	public void setBg(int bg) {
		this.bg = bg;
	}
	public int getPreview() {
		return preview;
	}
	public void setPreview(int preview) {
		this.preview = preview;
	}
	public int getColor() {
		return color;
	}
	public float getCenterY() {
		return centerY;
	}
	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}
	/**
	 * Enum constructors are implicitly private, so only the three constants above exist.
	 */
	LocalShapeTemplateData(String name, int mask, int bg, int preview, int color, float centerY) {
		this.name = name;
		this.mask = mask;
		this.bg = bg;
		this.preview = preview;
		this.color = color;
		this.centerY = centerY;
	}
	
	
}
