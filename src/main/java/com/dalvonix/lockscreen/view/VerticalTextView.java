/*
 * Replaces TextView's drawing: onDraw gets one line height from the font metrics and line spacing,
 * starts y from the vertical gravity, then draws each character on its own line, centred across
 * unless gravity is left or right.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that draws its text top to bottom, one character under another, placed in the view by
 * its gravity and padding. getText() keeps the text as set.
 */
public class VerticalTextView extends TextView {

	public VerticalTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CharSequence text = getText();
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		Paint.FontMetrics fm = paint.getFontMetrics();
		float line = (fm.descent - fm.ascent) * getLineSpacingMultiplier() + getLineSpacingExtra();
		float total = line * text.length();

		int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		float y = getPaddingTop();
		if (vertical == Gravity.BOTTOM) {
			y = getHeight() - getPaddingBottom() - total;
		} else if (vertical == Gravity.CENTER_VERTICAL) {
			y = (getHeight() + getPaddingTop() - getPaddingBottom() - total) / 2;
		}
		// drawText takes a baseline, so subtracting the negative ascent moves y from the top of
		// the first line down to its baseline.
		y -= fm.ascent;

		int horizontal = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < text.length(); i++) {
			float w = paint.measureText(text, i, i + 1);
			// Centring is the default for any horizontal gravity other than LEFT or RIGHT.
			float x = (getWidth() + getPaddingLeft() - getPaddingRight() - w) / 2;
			if (horizontal == Gravity.LEFT) {
				x = getPaddingLeft();
			} else if (horizontal == Gravity.RIGHT) {
				x = getWidth() - getPaddingRight() - w;
			}
			canvas.drawText(text, i, i + 1, x, y, paint);
			y += line;
		}
	}
}
