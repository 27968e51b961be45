/*
 * Shows a three-page image guide in a ViewPager, one ImageView per drawable in guideImageIds.
 * GuidePageListener shows the button only on the last page. On a click, GuideButtonListener stores
 * the first-run flag and moves on to MainActivity. Both listeners read this activity's
 * package-private fields.
 */
package com.zendeza.derivative;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity{
	
	List<ImageView> pageViews;
	private ViewPager viewPager;
	Button nextButton;
	SharedPreferences preferences;

	private int[] guideImageIds = {
		R.drawable.guide_1, 
		R.drawable.guide_2, 
		R.drawable.guide_3
	};
	private GuidePagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same "app_data_store" file from which the splash screen reads isFirst.
		preferences = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
		setContentView(R.layout.guide);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		nextButton = (Button) findViewById(R.id.button);
		nextButton.setOnClickListener(new GuideButtonListener(this));
		pageViews = new ArrayList<ImageView>();
		for (int i = 0; i < guideImageIds.length; i++) {
			ImageView view = new ImageView(this);
			view.setBackgroundResource(guideImageIds[i]);
			pageViews.add(view);
		}
		adapter = new GuidePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new GuidePageListener(this));
	}
	
	/**
	 * Pages are the prebuilt views in pageViews. instantiateItem adds the stored view itself and
	 * returns it, so isViewFromObject can compare by identity, and destroyItem only detaches the
	 * view so it can be added again later.
	 */
	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = pageViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return v == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
