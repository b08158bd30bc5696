/*
 * Draws a dimmed overlay with an undimmed, centred window whose aspect ratio matches the size
 * given to setSize, outlined in white. Nothing is drawn until setSize has supplied a positive
 * width and height. setSize does not invalidate the view, so the new window appears only on the
 * next draw.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CropMaskView extends View {
	private float width;
	private float height;

	public CropMaskView(Context context) {
		super(context);
	}

	public CropMaskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CropMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int w, int h) {
		this.width = w;
		this.height = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Both values start at zero, so an unsized mask draws nothing.
		if (width <= 0 || height <= 0)
			return;

		Paint paint = new Paint();
		int W = getWidth();
		int H = getHeight();

		// The window fits inside a square three quarters of the view width and keeps the w:h
		// ratio. With an 800-wide view the square is 600, and setSize(1600, 900) gives a 600 by
		// 337.5 window.
		float cropSize = W * 0.75f;
		float actualWidth = cropSize;
		float actualHeight = cropSize;
		if (width / height > actualWidth / actualHeight) {
			actualHeight = actualWidth / width * height;
		} else {
			actualWidth = actualHeight / height * width;
		}

		// Four rectangles cover the areas above, left of, right of and below the window, so the
		// window itself is never dimmed.
		paint.setColor(Color.argb(192, 32, 32, 32));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(
				new Rect(0, 0, W, (int) (H / 2 - actualHeight / 2)), paint);
		// draw left
		canvas.drawRect(
				new Rect(0, (int) (H / 2 - actualHeight / 2),
						(int) (W / 2 - actualWidth / 2), (int) (H / 2 + actualHeight / 2)), paint);
		// draw right
		canvas.drawRect(
				new Rect((int) (W / 2 + actualWidth / 2), (int) (H / 2 - actualHeight / 2), W,
						(int) (H / 2 + actualHeight / 2)), paint);

		canvas.drawRect(
				new Rect(0, (int) (H / 2 + actualHeight / 2), W, H),
				paint);

		// A 3 px stroke is drawn centred on the window's edge, so it overlaps the dimmed area and
		// the window by half its width each.
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawRect(new Rect((int) (W / 2 - actualWidth / 2), (int) (H / 2
				- actualHeight / 2), (int) (W / 2 + actualWidth / 2),
				(int) (H / 2 + actualHeight / 2)), paint);

	}
}
