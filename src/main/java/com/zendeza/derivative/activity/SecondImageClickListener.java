/*
 * Opens the full-screen image pager at index 1 of the given URL list when the second thumbnail is
 * tapped.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class SecondImageClickListener implements View.OnClickListener {
	final RefundDetailActivity activity;
	private final ArrayList urls;
	
	SecondImageClickListener( RefundDetailActivity activity, ArrayList urls) {
		this.activity = activity;
		this.urls = urls;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PagerImageActivity.class);
		intent.putStringArrayListExtra("imageUrl", urls);
		// The first and third thumbnail listeners pass the same kind of list and differ only in
		// this starting position.
		intent.putExtra("position", 1);
		activity.startActivity(intent);
	}
	
}
