/*
 * Opens PagerImageActivity for a tapped evaluation picture. It passes the whole image URL list and
 * the tapped position so the pager starts at that picture, and it reaches the activity through the
 * adapter's parent.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	private final ArrayList imageUrls;
	private final int position;
	final EvaImageAdapter adapter;

	ImageClickListener(EvaImageAdapter eva, ArrayList imageUrList, int position) {
		this.adapter = eva;
		this.imageUrls = imageUrList;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.parent.activity,
				PagerImageActivity.class);
		intent.putStringArrayListExtra("imageUrl", imageUrls);
		intent.putExtra("position", position);
		adapter.parent.activity.startActivity(intent);
	}
}
