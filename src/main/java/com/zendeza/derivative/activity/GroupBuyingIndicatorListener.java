/*
 * Moves the indicator image under the newly checked radio button. It animates from the x position
 * stored in activity.scale to the button's left edge over 300 ms and keeps the end position. It
 * then stores that left edge and resizes the indicator to the button's width at a height of 2.
 */
package com.zendeza.derivative.activity;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Map;

class GroupBuyingIndicatorListener implements RadioGroup.OnCheckedChangeListener {
	final GroupBuyingActivity activity; 	// 主界面-团购类型指示器监听
	GroupBuyingIndicatorListener(GroupBuyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int radioId = group.getCheckedRadioButtonId();

		RadioButton rdo = (RadioButton) activity.findViewById(radioId);

		@SuppressWarnings("unchecked")
		Map<String, String> categoryItem = (Map<String, String>) rdo.getTag();

		AnimationSet set = new AnimationSet(true);
		TranslateAnimation animation = new TranslateAnimation(activity.scale, rdo.getLeft(), 0, 0);

		set.addAnimation(animation);
		set.setFillBefore(true);
		set.setFillAfter(true);
		set.setDuration(300);
		activity.indexImage.startAnimation(set);
		// scale is updated only after the animation is built, because it is the start point for
		// the next change.
		activity.scale = rdo.getLeft();

		activity.indexImage.setLayoutParams(new LinearLayout.LayoutParams(rdo.getRight() - rdo.getLeft(), 2));

	}

}
