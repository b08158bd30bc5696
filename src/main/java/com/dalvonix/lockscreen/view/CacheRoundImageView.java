/*
 * A CacheImageView whose inner image view is a RoundImageView. Each constructor stores the context
 * and then calls the overridden CreateView, which builds the RoundImageView and adds it to fill
 * this view.
 */
package com.dalvonix.lockscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torrilin.cacheimage.CacheImageView;

public class CacheRoundImageView extends CacheImageView {
	
	public CacheRoundImageView(Context context) {
		super(context);
		// The context must be stored before CreateView runs, because the override builds the
		// RoundImageView from mContext.
		mContext = context;
		CreateView();
	}
	
	public CacheRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		CreateView();
	}

	@Override
	protected void CreateView() {
		imageView = new RoundImageView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(imageView,params);
	}

}
