/*
 * Inflates the ground shop layout and sets the text of its title bar; bindViews must run before
 * showTitle, because showTitle uses the text view that bindViews finds.
 */
package com.zendeza.derivative.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;

public class GroundShopFragment extends Fragment {

	private View rootView;
	private View titleParent;
	private TextView titleText;
	private ImageView leftImage;
	private ImageView rightImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_ground_shop, container,
				false);
		bindViews();
		showTitle();
		return rootView;
	}

	private void bindViews() {
		// Title views are looked up inside the title parent rather than the whole root, so these
		// ids resolve within this title bar.
		titleParent = rootView.findViewById(R.id.activity_login_title_parent);
		titleText = (TextView) titleParent.findViewById(R.id.title_textview);
		leftImage = (ImageView) titleParent.findViewById(R.id.left_imageview_id);
		rightImage = (ImageView) titleParent.findViewById(R.id.right_imageview_id);
	}

	private void showTitle() {
		titleText.setText("地面店");
	}
}
