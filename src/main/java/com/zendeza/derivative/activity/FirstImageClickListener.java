/*
 * Opens the full-screen image pager at index 0 of the given URL list when the first thumbnail is
 * tapped.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class FirstImageClickListener implements View.OnClickListener {
	final RefundDetailActivity activity;
	private final ArrayList urls;
	
	FirstImageClickListener(RefundDetailActivity activity, ArrayList urls) {
		this.activity = activity;
		this.urls = urls;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PagerImageActivity.class);
		// The second and third thumbnail listeners pass the same kind of list and differ only in
		// the starting position.
		intent.putStringArrayListExtra("imageUrl", urls);
		intent.putExtra("position", 0);
		activity.startActivity(intent);
	}
}
