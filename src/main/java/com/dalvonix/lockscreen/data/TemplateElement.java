package com.dalvonix.lockscreen.data;

/**
 * Common part of the image and label elements of a Template: animation, rotation, corner,
 * interaction and the element's box (centre offset from the canvas centre and size, in template
 * units on the 320x568 grid).
 */
public abstract class TemplateElement {

	private int animFade;
	private int animScale;
	private float rotate;
	private float corner;
	private boolean masksToBounds;
	private boolean interaction;
	private float centerX;
	private float centerY;
	private float sizeW;
	private float sizeH;

	public void setAnimFade(int animFade) {
		this.animFade = animFade;
	}

	public void setAnimScale(int animScale) {
		this.animScale = animScale;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public float getCorner() {
		return corner;
	}

	public void setCorner(float corner) {
		this.corner = corner;
	}

	public boolean isMasksToBounds() {
		return masksToBounds;
	}

	public void setMasksToBounds(boolean masksToBounds) {
		this.masksToBounds = masksToBounds;
	}

	public boolean isInteraction() {
		return interaction;
	}

	public void setInteraction(boolean interaction) {
		this.interaction = interaction;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public float getSizeW() {
		return sizeW;
	}

	public void setSizeW(float sizeW) {
		this.sizeW = sizeW;
	}

	public float getSizeH() {
		return sizeH;
	}

	public void setSizeH(float sizeH) {
		this.sizeH = sizeH;
	}
}
