/*
 * Full-screen image pager. It takes a list of image addresses and a starting index from the
 * intent, hands them to an AlbumViewPager adapter and shows a 1-based "current/total" counter in
 * the header bar. Page changes go to a PagerPageChangeListener built with this activity.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.view.AlbumViewPager;

import java.util.List;

public class PagerImageActivity extends DerivativeActivity implements
		View.OnClickListener {
	AlbumViewPager viewPager;

	private ImageView backImageView;
	TextView pageCountView;
	private List<String> imageUrls;


	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.albumitem);

		Intent intent = getIntent();
		// getStringArrayListExtra returns null when the extra is absent, so the size check below
		// relies on the caller always sending the list.
		imageUrls = intent.getStringArrayListExtra("imageUrl");
		currentPosition = intent.getIntExtra("position", 0);

		System.out.println(".............................>" + currentPosition);
		viewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		backImageView = (ImageView) findViewById(R.id.header_bar_photo_back);
		pageCountView = (TextView) findViewById(R.id.header_bar_photo_count);
		backImageView.setOnClickListener(PagerImageActivity.this);
		pageCountView.setOnClickListener(PagerImageActivity.this);

		viewPager.setOnPageChangeListener(pageChangeListener);

		int count = 0;
		int current;

		if (imageUrls.size() > 0) {
			// Example: position 0 in a list of 5 URLs shows "1/5". The position is not checked
			// against the list size before it is used.
			current = currentPosition + 1;
			count = imageUrls.size();

			viewPager
					.setAdapter(viewPager.new ViewPagerAdapter(imageUrls));
			viewPager.setCurrentItem(currentPosition);
			pageCountView.setText(current + "/" + count);
		} else {
			pageCountView.setText("0/0");
		}
	}

	/**
	 * Field initialisers run when the activity is constructed, so this listener already exists
	 * when onCreate registers it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PagerPageChangeListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_bar_photo_back:
			finish();
			break;

		default:
			break;
		}
	}
}
