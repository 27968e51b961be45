/*
 * Image pager for a picture set that arrives packed inside a list extra. One entry holds several
 * image paths separated by commas. Each path is passed through UrlUtil.stripBackslashes and
 * appended to a fixed image-server address. The resulting addresses go to an AlbumViewPager
 * adapter with a 1-based "current/total" counter. An empty first path hides the pager instead.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.UrlUtil;
import com.zendeza.derivative.view.AlbumViewPager;

import java.util.ArrayList;
import java.util.List;

public class PicActivity extends DerivativeActivity implements View.OnClickListener {
	AlbumViewPager viewPager;

	private ImageView backImageView;
	TextView pageCountView;
	private List<String> picUris;
	private List<String> imageUrls;


	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.albumitem);

		Intent intent = getIntent();
		picUris = intent.getStringArrayListExtra("picUri");
		currentPosition = intent.getIntExtra("position", 0);

		// the fourth entry holds the comma separated image paths
		String[] picUriArr=picUris.get(3).split(",");
		imageUrls = new ArrayList<String>();
		for(int i=0;i<picUriArr.length;i++){
			// Example: an entry "a.jpg,b.jpg" gives two addresses in that order, and position 0
			// then shows "1/2".
			imageUrls.add("http://img.homedecor.example/chk.php?path="+UrlUtil.stripBackslashes(picUriArr[i]));
		}


		viewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		backImageView = (ImageView) findViewById(R.id.header_bar_photo_back);
		pageCountView = (TextView) findViewById(R.id.header_bar_photo_count);
		backImageView.setOnClickListener(PicActivity.this);
		pageCountView.setOnClickListener(PicActivity.this);

		viewPager.setOnPageChangeListener(pageChangeListener);

		int count = 0;
		int current;

		// Splitting an empty entry yields one empty element, so imageUrls already holds one entry
		// built from an empty path. This check, not the size check, is what hides the pager in
		// that case.
		if(TextUtils.isEmpty(picUriArr[0])){
			viewPager.setVisibility(View.GONE);
		}else{
			viewPager.setVisibility(View.VISIBLE);
			if (imageUrls.size() > 0) {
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
	}

	/**
	 * Created during construction, so the listener exists before onCreate registers it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PicPageChangeListener(this);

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
