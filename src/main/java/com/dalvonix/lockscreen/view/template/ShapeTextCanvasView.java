package com.dalvonix.lockscreen.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.dalvonix.lockscreen.data.LocalShapeTemplateData;
import com.dalvonix.lockscreen.data.Template;

/**
 * Canvas of the local shape templates (heart, star, logo): the shape's background, and its mask
 * filled with the text of the template's first label, repeated in the shape's colour. The shape
 * is centred horizontally; centerY is its centre's offset from the canvas centre, as a fraction of
 * the canvas height, like the centres of template elements.
 */
public class ShapeTextCanvasView extends LocalArtCanvasView {

	private LocalShapeTemplateData shape;
	private TextView label;
	private Bitmap mask;
	private View shapeView;

	public ShapeTextCanvasView(Context context, LocalShapeTemplateData shape) {
		super(context);
		this.shape = shape;
	}

	@Override
	public void updateData(Template data) {
		super.updateData(data);
		setLocalBackground(shape.getBg());
		for (int i = 0; i < data.getElements().size() && label == null; i++) {
			if (elementViews.get(i) instanceof TextView) {
				label = (TextView) elementViews.get(i);
			}
		}
		if (label == null) {
			return;
		}
		mask = BitmapFactory.decodeResource(getResources(), shape.getMask());
		int width = (int) (getWidth() * 0.8f);
		int height = width * mask.getHeight() / mask.getWidth();
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(CENTER_HORIZONTAL);
		params.topMargin = (int) (getHeight() * (0.5f + shape.getCenterY()) - height / 2);
		shapeView = new ShapeView(getContext());
		addView(shapeView, params);
	}

	@Override
	public void updateText(int elementIndex, String text, int color, String fontName) {
		super.updateText(elementIndex, text, color, fontName);
		shapeView.invalidate();
	}

	/**
	 * Paints the label's text row after row into a layer, then keeps it only where the mask is.
	 */
	private class ShapeView extends View {

		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public ShapeView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (label.getTextSize() <= 0) {
				return;
			}
			String text = label.getText() + " ";
			int w = getWidth();
			int h = getHeight();
			int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);

			paint.setXfermode(null);
			paint.setColor(shape.getColor());
			paint.setTextSize(label.getTextSize());
			paint.setTypeface(label.getTypeface());
			// Rows are one text size apart; the size is above zero here.
			float step = paint.measureText(text);
			float line = paint.getTextSize();
			for (float y = line; y < h + line; y += line) {
				for (float x = 0; x < w; x += step) {
					canvas.drawText(text, x, y, paint);
				}
			}

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawBitmap(mask, null, new Rect(0, 0, w, h), paint);
			canvas.restoreToCount(layer);
		}
	}
}
