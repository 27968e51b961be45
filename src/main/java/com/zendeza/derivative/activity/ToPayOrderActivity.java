/*
 * Screen with a title bar and a back icon: onCreate binds the title bar's views and the empty and
 * list layouts, then sets the title text and the back icon, and tapping the left icon closes the
 * activity.
 */
package com.zendeza.derivative.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

public class ToPayOrderActivity extends DerivativeActivity implements View.OnClickListener {
	private ImageView leftImageView;
	private ImageView rightImageView;
	private TextView titleTextView;
	private View titleBar;
	private LinearLayout emptyLayout;
	private LinearLayout listLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_to_pay_the_order);
		initViews();
		// initData must follow initViews, which assigns the views it sets.
		initData();
	}
	private void initViews() {
		// The title, left and right views are looked up inside the title bar container rather than
		// across the whole layout.
		titleBar=findViewById(R.id.activity_login_title_parent);
		titleTextView = (TextView)titleBar.findViewById(R.id.title_textview);
		leftImageView =(ImageView)titleBar.findViewById(R.id.left_imageview_id);
		rightImageView =(ImageView)titleBar.findViewById(R.id.right_imageview_id);
		
		emptyLayout =(LinearLayout)findViewById(R.id.activity_to_pay_the_order_empity_linearlayout);
		listLayout =(LinearLayout)findViewById(R.id.activity_to_pay_the_order_list_linearlayout);
		
		leftImageView.setOnClickListener(this);
	}
	private void initData() {
		titleTextView.setText("浏览记录");
		leftImageView.setImageResource(R.drawable.return_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:
			finish();
			break;

		default:
			break;
		}
	}
	
}
