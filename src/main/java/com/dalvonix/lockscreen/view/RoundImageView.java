/*
 * An ImageView that draws its drawable stretched over the whole view. When a corner radius is set,
 * it clips the image to a rounded rectangle by compositing a freshly drawn mask, and a positive
 * border adds a white circular outline. Clipping happens in an offscreen layer, so the mask
 * affects only the image pixels and not what is already on the canvas.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    /**
     * Corner radius in pixels; 0 disables clipping.
     */
    private int corner = 0;
    /**
     * Stroke width of the circular outline in pixels; 0 draws none.
     */
    private int border = 0;
    private Bitmap mask;
    private Rect bitmapRect;
    private Paint paint;
    private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public RoundImageView(Context context) {
        super(context);
        bitmapRect = new Rect();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapRect = new Rect();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bitmapRect = new Rect();
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    public void setBorder(int size) {
        this.border = size;
    }

    @SuppressWarnings("deprecation")
	public Bitmap createMask() {
        int width = getWidth();
        int height = getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(bitmap);

        // Only the colour's alpha matters for DST_IN.
        Paint maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);

        float w = getWidth();
        float h = getHeight();
        RectF rect = new RectF(0, 0, w, h);
        maskCanvas.drawRoundRect(rect, corner, corner, maskPaint);
        return bitmap;
    }

    @SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        Drawable image = this.getDrawable();
        if (image != null) {
            try {
                // The paint is created once and reused across draws.
                if (this.paint == null) {
                    this.paint = new Paint();
                    this.paint.setFilterBitmap(false);
                    this.paint.setAntiAlias(true);
                }

                int w = this.getWidth();
                int h = this.getHeight();
                // In the offscreen layer, DST_IN keeps image pixels only where the mask is opaque;
                // restoreToCount then composites the result onto the canvas.
                int layerId = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);

                // The drawable is stretched to the view bounds by this method itself rather than
                // by the base class's drawing.
                image.setBounds(0, 0, w, h);
                image.draw(canvas);

                if (corner > 0) {
                    this.paint.setXfermode(MASK_XFERMODE);
                    Bitmap mask = createMask();
                
                    this.bitmapRect.set(0, 0, getWidth(), getHeight());
                    canvas.drawBitmap(mask, null, this.bitmapRect, this.paint);
                }

                // Cleared so that the shared paint does not carry the mask mode into later draws.
                this.paint.setXfermode(null);
                canvas.restoreToCount(layerId);

                if (border > 0) {
                    Path path = new Path();
                    // The radius is inset by half the stroke so the outline stays inside the view:
                    // w = 200 and border = 10 give a radius of 95, with the stroke spanning 90 to
                    // 100.
                    path.addCircle(w / 2, h / 2, w / 2 - border / 2,
                            Path.Direction.CW);

                    Paint borderPaint = new Paint();
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setColor(Color.WHITE);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setStrokeWidth(border);
                    canvas.drawPath(path, borderPaint);
                }

                // Pops the save made at the start of onDraw.
                canvas.restore();
            } catch (Exception e) {
                // Any drawing failure unwinds every save made here, so the canvas is left as it
                // was.
                canvas.restoreToCount(saveCount);
                System.out
                        .println("Attempting to draw with recycled bitmap: " + e);
            }
        }
    }

}
