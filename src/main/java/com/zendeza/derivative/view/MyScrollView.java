package com.zendeza.derivative.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * ScrollView of the goods detail: the title bar's background fades in over the first half
 * screen of scrolling, and the back-to-top button shows once a full screen is scrolled.
 */
public class MyScrollView extends ScrollView {
	private RelativeLayout rl_title;
	private ImageView iv_huiding;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRl_title(RelativeLayout rl_title) {
		this.rl_title = rl_title;
		fadeTitle(getScrollY());
	}

	public void setIv_huiding(ImageView iv_huiding) {
		this.iv_huiding = iv_huiding;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		fadeTitle(t);
		if (iv_huiding != null) {
			iv_huiding.setVisibility(t >= getHeight() ? View.VISIBLE : View.GONE);
		}
	}

	private void fadeTitle(int t) {
		if (rl_title != null && rl_title.getBackground() != null) {
			Drawable background = rl_title.getBackground().mutate();
			background.setAlpha(Math.min(255, t * 255 / Math.max(1, getHeight() / 2)));
		}
	}
}
