/*
 * Lays out a template on a canvas as one background image plus an image or text view for each
 * element. Positions are scaled from a 320 by 568 design space to the canvas size. updateData
 * creates the views and stores each one in elementViews under its element index, with -1 for the
 * background; each view's tag holds the same index, and onClick reads it back to choose an
 * OnElementClickListener callback. setImage and updateText later change one element's view by
 * index. Sizes come from getWidth and getHeight, so updateData needs a canvas that has already
 * been laid out: at zero size the scale factor is zero and image elements produce no view.
 */
package com.dalvonix.lockscreen.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilin.tools.AFLog;
import com.torrilin.tools.WWScreenUtils;
import com.dalvonix.lockscreen.data.ImageElement;
import com.dalvonix.lockscreen.data.LabelElement;
import com.dalvonix.lockscreen.data.Template;
import com.dalvonix.lockscreen.data.TemplateElement;
import com.dalvonix.lockscreen.services.FontManager;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CanvasView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Design-space width and height; element sizes and centre offsets in the template are given in
	 * these units.
	 */
	protected static final float W = 320;
	protected static final float H = 568;
	protected Template template;
	private boolean firstLayout = false;

	public interface OnElementClickListener {
		void onImageClick(int elementIndex);

		void onTextClick(int elementIndex, String text, int color,
				String fontName, int numberLine, int maxLength);

		void onDisableInterClick(int elementIndex);
	}

	/**
	 * Each call to updateData adds a fresh set of views and overwrites the entries stored under
	 * the same indexes.
	 */
	protected Map<Integer, View> elementViews = new HashMap<Integer, View>();

	public CanvasView(Context context) {

		super(context);
	}

	public void updateData(Template data) {
		// A null template leaves the canvas unchanged.
		if (data == null) {
			return;
		}
		template = data;

		// the background image is registered under index -1
		int index = -1;

		// The background view is always created and clickable, even when the template has no
		// background image.
		CustomImageView bgImage = new CustomImageView(getContext());
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(bgImage, params);
		bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bgImage.setTag(index);
		bgImage.setOnClickListener(this);
		elementViews.put(index, bgImage);
		if (data.getBgImage() != null) {
			bgImage.setImage(data.getBgImage());
		}

		if (template.getElements() != null) {
			index = 0;
			// The index advances for every element, including those that produce no view, so keys
			// always match positions in the element list.
			for (TemplateElement element : template.getElements()) {
				View view = null;
				if (element instanceof ImageElement) {
					view = createImageView((ImageElement) element);
				} else if (element instanceof LabelElement) {
					view = createLabelView((LabelElement) element);
				}
				if (view != null) {
					elementViews.put(index, view);
					view.setTag(index);
					
					// Image views get the click handler only when the element is interactive;
					// label views always get one in createLabelView.
					if(element.isInteraction()) { view.setOnClickListener(this); }
				}
				index++;
			}
		}
	}

	

	private View createImageView(ImageElement element) {
		
		CustomImageView imageView = null;
		
		
		// Size of the Canvas
		int tW = getWidth();
		int tH = getHeight();
		
		int width = 0;
		int height = 0;

		// scale the 320x568 template so that it covers the canvas
		float factor = (tW / W > tH/H) ? tW / W : tH/H;
		// The factor takes the larger of the two ratios so the design space covers the canvas, for
		// example 720 by 1278 gives max(2.25, 2.25) = 2.25. A negative design height means the
		// element fills the whole canvas.
		if (element.getSizeH() < 0) {
			width = tW;
			height = tH;
		} else {
			
			

			width = (int) (element.getSizeW() * factor);
			height = (int) (element.getSizeH() * factor);
		
			// An element as tall as the design space is grown to at least the canvas height, so
			// truncating the scaled value cannot leave a gap.
			if (element.getSizeH() == H) {
				if (height < tH)
					height = tH;
			}
		}

		// A zero width or height yields null, and updateData then records nothing for this index.
		if (width != 0 && height != 0) {
			
			AFLog.d(element.getDefaultImage() + ":" + width + ":" + height);
			
			imageView = new CustomImageView(getContext());
			int radius = 0;
			// Corners are rounded only for masksToBounds elements, with the radius scaled by the
			// same factor as the size.
			if (element.isMasksToBounds()) {
				radius = (int) (element.getCorner() * factor);
			}
			
			int blurRadius = (int)(element.getBlur() * factor);
			if (element.getDefaultImage() != null) {
				
				imageView.setImage(element.getDefaultImage(),element.getMaskImage(), width,
						height, radius,blurRadius);
			}
			AFLog.d("color: "+  element.getBgColor());
			// Any element with a nonzero corner value gets a transparent background, even when
			// masksToBounds is false.
			if (element.getBgColor() != 0 && element.getCorner() == 0) {
				imageView.setBackgroundColor(element.getBgColor());
			}
			else
			{
				imageView.setBackgroundColor(Color.TRANSPARENT);
			}
			
	
			imageView.setRotation(element.getRotate());

			// Assuming rotate to center
			RelativeLayout.LayoutParams params = new LayoutParams(width,
					height);
			// Each margin centres the box on the canvas and then shifts it by the scaled centre
			// offset, and right and bottom mirror the shift. With a 720-wide canvas, factor 2.25,
			// width 450 and centerX 20, left is 135 + 45 = 180 and right is 135 - 45 = 90.
			int left = (int)( (tW - width) * 0.5 + element.getCenterX() * factor);
			int top = (int) ((tH - height) * 0.5 + element.getCenterY() * factor) ;
			 int right = (int)((tW - width) * 0.5 - element.getCenterX() * factor);
			 int bottom = (int) ((tH - height) * 0.5 - element.getCenterY() * factor);

			 params.leftMargin = left;
			params.topMargin = top;
			params.bottomMargin = bottom;
			params.rightMargin = right;
			AFLog.d(" "+ left + ":"+top );

			
			addView(imageView, params);
		}

		return imageView;
	}
	
	/**
	 * Always returns a view. Unlike the box, the font size is scaled by the device screen width
	 * over 320 rather than by the canvas factor.
	 */
	private View createLabelView(LabelElement element) {
		TextView textView = null;
		int tW = getWidth();
		int tH = getHeight();

		AFLog.d(element.getDefaultText());

		if (element.isVertical()) {
			textView = new VerticalTextView(getContext());
		} else {
			textView = new TextView(getContext());
		}

		textView.setText(element.getDefaultText());
		float scale = WWScreenUtils.getInstance(getContext())
				.getWidthByPX() / W;
		
		float factor = (tW / W > tH/H) ? tW / W : tH/H;
		
		int width = (int) (element.getSizeW() * factor);
		int height = (int) (element.getSizeH() * factor);

		// Font size is capped by the label height
		int fontSize = (int)(element.getFontSize() * scale);
		// The font is capped at the box height. At 40 units on a 1080 px screen (scale 3.375) it
		// would be 135 px, but in a box 30 units tall with factor 2.25 it becomes 67 px.
		if (fontSize > height)
			fontSize = height;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		RelativeLayout.LayoutParams params = new LayoutParams(width, height);
		
		int left = (int)( (tW - width) * 0.5 + element.getCenterX() * factor);
		int top = (int) ((tH - height) * 0.5 + element.getCenterY() * factor) ;
		 int right = (int)((tW - width) * 0.5 - element.getCenterX() * factor);
		 int bottom = (int) ((tH - height) * 0.5 - element.getCenterY() * factor);
		 
		 
		params.leftMargin = left;
		params.topMargin = top;
		params.bottomMargin = bottom;
		params.rightMargin = right;
		
		textView.setTextColor(element.getTextColor());
		textView.setRotation(element.getRotate());

		// A typeface is applied only when FontManager knows the name; otherwise the default font
		// stays.
		if (element.getFontName() != null && FontManager.getInstance().getByName(element.getFontName()) != null) {
			Typeface tf = FontManager.getInstance().getTypeFaceByName(getContext(), element.getFontName());
			textView.setTypeface(tf);		
		}
		
		textView.setPadding(0, 0, 0, 0);
		textView.setMaxLines(element.getNumberLine());
		textView.setIncludeFontPadding(false);

		// Alignment 0 is left, 2 is right, and any other value centres the text horizontally.
		if (element.getTextAlign() == 0) {
			textView.setGravity(android.view.Gravity.LEFT
					| android.view.Gravity.CENTER_VERTICAL);
		} else if (element.getTextAlign() == 2) {
			textView.setGravity(android.view.Gravity.RIGHT
					| android.view.Gravity.CENTER_VERTICAL);
		} else {
			textView.setGravity(android.view.Gravity.CENTER_HORIZONTAL
					| android.view.Gravity.CENTER_VERTICAL);
		}

		addView(textView, params);
		textView.setOnClickListener(this);

		return textView;
	}

	/**
	 * The view's tag holds its element index, set in updateData.
	 */
	@Override
	public void onClick(View v) {
		
		AFLog.d(v.getTag() + "");
		int index = (Integer)v.getTag();
		boolean inter = false;
		// The background counts as interactive only when the template offers other background
		// images.
		if(index == -1) {
						
			if(!template.getOtherBgImage().isEmpty())
			{
				inter = true;
			}
		}
		else
		{
			if(template.getElements() != null) {
				TemplateElement element = template.getElements().get(index);
				inter = element.isInteraction();				
			}

		}
		
        // The callback type comes from the view class: a CustomImageView is treated as an image,
        // and any other view as a label.
        int type=0;
        View view = elementViews.get(index);
        if (view instanceof CustomImageView) {
        	type = 0;
        } else
        	type = 1;
		
		if (type == 0) {
			// A listener must be set before the first click, because it is called without a null
			// check.
			if(inter)
			{
				listener.onImageClick(index);
				
				View viewLast = elementViews.get(index);
				// This attaches a 300 ms fade from full to 70% opacity; the fade is not kept
				// afterwards, so the view returns to full opacity.
				AlphaAnimation alpha = new AlphaAnimation(1F, 0.7F);
				alpha.setDuration(300);
				viewLast.setAnimation(alpha);
			}
			else
			{
				listener.onDisableInterClick(index);
			}
		} else {
			// The label's current text and style are passed on so the listener can start editing
			// from them.
			LabelElement element = (LabelElement) template.getElements().get(index);
			listener.onTextClick(index, element.getText(), element.getTextColor(), element.getFontName(),element.getNumberLine(),element.getMaxLength());
		}

	}	

	/**
	 * The radius here is scaled by canvas width over 320, not by the cover factor used when the
	 * view was created.
	 */
	public void setImage(int elementIndex, String path) {
		
		// Size of the Canvas
		int tW = getWidth();
		int tH = getHeight();
		
		float scale = tW / W;

		// The background is always centre-cropped and gets no corner radius.
		if (elementIndex == -1) {
			CustomImageView imageView = (CustomImageView) elementViews.get(elementIndex);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLocalImage(path, 0);
		} else {
			TemplateElement element = template.getElements().get(elementIndex);
			View view = elementViews.get(elementIndex);
			// Indexes whose view is a label are ignored.
			if (view instanceof CustomImageView) {
				CustomImageView imageView = (CustomImageView) view;
				int radius = 0;
				if (element.isMasksToBounds()) {
					radius = (int) (element.getCorner() * scale);
				}
				imageView.setLocalImage(path, radius);
			}
		}
	}

	protected OnElementClickListener listener;

	public OnElementClickListener getListener() {
		return listener;
	}

	public void setOnElementClickListener(OnElementClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The new text, font and colour are written into the LabelElement before the view is restyled,
	 * so later clicks report the updated values.
	 */
	public void updateText(int elementIndex, String text, int color,
			String fontName) {
		View view = elementViews.get(elementIndex);
		if (view instanceof TextView) {
			
			int tW = getWidth();
			LabelElement element = (LabelElement) template.getElements().get(
					elementIndex);
			element.setText(text);
			element.setFontName(fontName);
			element.setTextColor(color);

			TextView textView = (TextView) view;
			float scale = tW	/ W;
			textView.setTextColor(color);
			textView.setPadding(0, 0, 0, 0);

			// calc the ascent
			Paint paint = new Paint();
			paint.setTextSize(element.getFontSize() * scale);

			Typeface tf = FontManager.getInstance().getTypeFaceByName(getContext(),fontName);
			textView.setTypeface(tf);
			paint.setTypeface(tf);

			Paint.FontMetrics fm = paint
					.getFontMetrics();
			AFLog.e("font top:" + fm.bottom);

			// FontMetrics top lies at or above ascent, so the difference is zero or negative. For
			// top -40 and ascent -35 the padding and extra line spacing are -5 px, which pulls the
			// text upward.
			textView.setPadding(0, (int) (fm.top - fm.ascent), 0, 0);
			
			textView.setLineSpacing((int) (fm.top - fm.ascent), 1);
			
			
			AFLog.d("font size:" + element.getFontSize());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					element.getFontSize() * scale);
			textView.setText(element.getText());
		}
	}

	/**
	 * Returns the pixel size of an element, scaled by canvas width over 320 and rounded by adding
	 * 0.5 while staying a float; for example a width of 100 units on a 720-wide canvas gives
	 * 225.5. The background, and any element without a positive size, report the whole canvas.
	 */
	public Pair<Float, Float> getImageSize(int elementIndex) {
		float width, height;
		width = getWidth();
		height = getHeight();
		
		if (elementIndex != -1) {
			float scale = getWidth() / W;
			
			
			TemplateElement element = template.getElements().get(elementIndex);
			if( element.getSizeW() > 0 && element.getSizeH() > 0 ) {
				width = (float)(element.getSizeW() * scale + 0.5);
				height = (float)(element.getSizeH() * scale + 0.5) ;
			}
			else {
				width = getWidth();
				height = getHeight();
			}
		}
		
		return new Pair<Float, Float>(width, height);
	}
}
