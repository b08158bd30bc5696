package com.dalvonix.lockscreen.utils;

import com.dalvonix.lockscreen.AppConstants;
import com.dalvonix.lockscreen.LockScreenApp;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.data.TemplateElement;
import com.torrilin.tools.WWScreenUtils;

/**
 * Adapts a template to the screen before the editor draws it.
 */
public class HardCode {

	private static final float W = 320;

	/**
	 * Templates are laid out on a 320x568 grid and scaled to cover the canvas. On a screen whose
	 * height/width ratio is below AppConstants.HWRatio the grid is scaled by width and only its
	 * middle 320*ratio units of height show; each element whose box reaches past that band is
	 * moved vertically until it lies inside. Elements that already show, elements with a negative
	 * height (full canvas) and elements too tall for the band are left as they are, so a second
	 * call changes nothing.
	 */
	public static void adjust(Template template) {
		WWScreenUtils screen = WWScreenUtils.getInstance(LockScreenApp.getInstance());
		float ratio = (float) screen.getHeightByPX() / screen.getWidthByPX();
		if (ratio >= AppConstants.HWRatio) {
			return;
		}
		float half = W * ratio / 2;
		for (TemplateElement element : template.getElements()) {
			float h = element.getSizeH();
			if (h < 0 || h >= half * 2) {
				continue;
			}
			float y = element.getCenterY();
			if (y - h / 2 < -half) {
				element.setCenterY(h / 2 - half);
			} else if (y + h / 2 > half) {
				element.setCenterY(half - h / 2);
			}
		}
	}
}
