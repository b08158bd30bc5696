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

/**
 * ImageView that rounds corners by masking in an offscreen layer, with an optional white circular
 * border.
 */
public class RoundImageView extends ImageView {
    private int corner = 0;
    private int border = 0;
    private Bitmap mask;
    private Rect bitmapRect;
    private Paint paint;
    private static final Xfermode MASK_XFERMODE;

    static {
        // DST_IN keeps image pixels only where the mask is opaque, cutting the image to a rounded
        // rectangle.
        Xfermode localPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        MASK_XFERMODE = localPorterDuffXfermode;
    }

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

    /**
     * Allocates a view-sized ARGB bitmap on every call. A zero width or height makes createBitmap
     * throw.
     */
    @SuppressWarnings("deprecation")
	public Bitmap createMask() {
        int width = getWidth();
        int height = getHeight();

        Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;
        Bitmap localBitmap = Bitmap.createBitmap(width, height, localConfig);
        Canvas localCanvas = new Canvas(localBitmap);

        // -1 is opaque white. Only its alpha matters for DST_IN.
        int color = -1;
        Paint localPaint = new Paint();
        localPaint.setColor(color);
        localPaint.setAntiAlias(true);

        float w = getWidth();
        float h = getHeight();
        RectF localRectF = new RectF(0, 0, w, h);
        localCanvas.drawRoundRect(localRectF, corner, corner, localPaint);
        return localBitmap;
    }

    @SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        Drawable image = this.getDrawable();
        if (image != null) {
            try {
                if (this.paint == null) {
                    this.paint = new Paint();
                    this.paint.setFilterBitmap(false);
                    this.paint.setAntiAlias(true);
                }

                int w = this.getWidth();
                int h = this.getHeight();
                // 31 is all save flags combined.
                int saveFlags = 31;
                // The separate layer confines DST_IN to the image, leaving what is already drawn
                // behind the view intact.
                int layerId = canvas.saveLayer(0, 0, w, h, null, saveFlags);

                // The drawable is stretched to fill the view.
                image.setBounds(0, 0, w, h);
                image.draw(canvas);

                if (corner > 0) {
                    this.paint.setXfermode(MASK_XFERMODE);
                    Bitmap mask = createMask();
                
                    this.bitmapRect.set(0, 0, getWidth(), getHeight());
                    canvas.drawBitmap(mask, null, this.bitmapRect, this.paint);
                }

                // The paint is reused, so its xfermode is cleared before the next draw.
                this.paint.setXfermode(null);
                canvas.restoreToCount(layerId);

                if (border > 0) {
                    Path path = new Path();
                    // The radius keeps the stroke inside the width: w=100 and border=4 give radius
                    // 48, outer edge 50. Only the width is used, so it fits square views.
                    path.addCircle(w / 2, h / 2, w / 2 - border / 2,
                            Path.Direction.CW);

                    Paint localPaint2 = new Paint();
                    localPaint2.setStyle(Paint.Style.STROKE);
                    int color = Color.WHITE;
                    localPaint2.setColor(color);
                    localPaint2.setAntiAlias(true);
                    localPaint2.setStrokeWidth(border);
                    canvas.drawPath(path, localPaint2);
                }

                canvas.restore();
            } catch (Exception localException) {
                canvas.restoreToCount(saveCount);
                System.out
                        .println("localStringBuilder==Attempting to draw with recycled bitmap. View ID = " + localException);
            }
        }
    }

}
