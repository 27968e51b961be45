package com.zendeza.derivative.activity;

import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendeza.derivative.R;

import java.util.Map;

import org.json.JSONArray;

import app.dialog.LoadingDialogs;

/**
 * Switching a category tab animates the indicator the same way GroupBuyingIndicatorListener does,
 * then scrolls the tab strip. After that it reloads the goods for the chosen category from page 1.
 * Each radio button's tag must be a map whose gc_id gives the category id.
 */
class GroupBuyingTabListener implements  RadioGroup.OnCheckedChangeListener {
	final GroupBuyingActivity activity;
	GroupBuyingTabListener(GroupBuyingActivity activity) {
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

		activity.indicatorImage.startAnimation(set);

		activity.scale = rdo.getLeft();

		// Scrolls so the checked button sits one rdo2 dimension from the left edge; for example,
		// left 400 and a dimension of 120 scroll to 280.
		activity.horizontalScrollView.smoothScrollTo(((int) activity.scale) - ((int) activity.getResources().getDimension(R.dimen.rdo2)), 0);

		activity.indicatorImage.setLayoutParams(new LinearLayout.LayoutParams(rdo.getRight() - rdo.getLeft(), 2));

		// With the list and adapter cleared, the next message 3 in GroupBuyingHandler starts a new
		// list and runs setupBanner instead of only refreshing.
		activity.application.groupBuyList = null;
		activity.groupBuyAdapter = null;

		activity.groupBuyRows = new JSONArray();
		activity.pageIndex = 1;

		activity.categoryId = categoryItem.get("gc_id");

		// The quanbu id selects search mode 1; every other category uses mode 2.
		if ("quanbu".equals(activity.categoryId)) {
			activity.searchMode = 1;
		} else {
			activity.searchMode = 2;
		}

		// GroupBuyingHandler dismisses this dialog on whichever message it handles next.
		activity.loadingDialog = LoadingDialogs.createProgressDialog(activity.context, "数据加载中.....");
		activity.loadingDialog.show();

		activity.new GroupBuyTask().execute(new String[]{activity.pageSize + "", activity.pageIndex + ""});

	}

}
