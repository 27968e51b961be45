/*
 * Builds a static screen whose title bar gets a fixed title text and a back icon, and tapping that
 * icon finishes the activity. onCreate must inflate the layout before initViews looks up views,
 * and initViews must run before initTitle, which writes to the fields initViews fills.
 */
package com.zendeza.derivative.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

public class ReceivingOrdersActivity extends DerivativeActivity implements View.OnClickListener{

	private View titleParentView;
	private ImageView leftImageView;
	private TextView titleTextView;
	private ImageView rightImageView;

	private LinearLayout emptyLayout;
	private LinearLayout listLayout;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_receiving_orders);
        initViews();
        initTitle();
    }
	
	private void initViews(){
		titleParentView = (View)findViewById(R.id.activity_login_title_parent);
		// The title widgets are looked up inside the title parent view rather than the whole
		// window, so each lookup searches only that bar's subtree.
		titleTextView = (TextView)titleParentView.findViewById(R.id.title_textview);
		leftImageView = (ImageView)titleParentView.findViewById(R.id.left_imageview_id);
		rightImageView = (ImageView)titleParentView.findViewById(R.id.right_imageview_id);
		
		emptyLayout = (LinearLayout)findViewById(R.id.activity_for_receiving_orders_empity_linearlayout);
		listLayout = (LinearLayout)findViewById(R.id.activity_for_receiving_orders_list_linearlayout);
		
		leftImageView.setOnClickListener(this);
	}
	
	private void initTitle(){
		titleTextView.setText("浏览记录");
		
		leftImageView.setImageResource(R.drawable.return_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left icon is the only view registered with this listener; any other id falls through
		// the switch and does nothing.
		case R.id.left_imageview_id:{
			this.finish();
		}
			break;
		}
	}
	
}
