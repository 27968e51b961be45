/*
 * Shows the wallet screen. The balance and the session id come from the launching intent's extras.
 * The back icon closes the activity. Tapping the pay-password row opens
 * ModificationPayPasswordActivity and passes the session id on. Both rows are registered for
 * clicks in onCreate, and onClick dispatches on the view id.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

/**
 * 我的钱包
 * 
 * 
 */
public class UserPurseActivity extends DerivativeActivity implements
		View.OnClickListener {

	private View titleParentView;
	private TextView titleTextView;
	private ImageView backImageView;
	private Intent intent;
	private Bundle bundle;
	private String sessionId;
	private RelativeLayout balanceLayout;
	private RelativeLayout payPasswordLayout;
	private String money;
	private TextView balanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_purse);
		balanceLayout = (RelativeLayout) this
				.findViewById(R.id.activity_account_safety_balance_relativelayout);
		payPasswordLayout = (RelativeLayout) this
				.findViewById(R.id.activity_account_safety_zhifu_password_relativelayout);
		balanceText = (TextView) findViewById(R.id.activity_account_safety_balance);
		titleParentView = findViewById(R.id.activity_login_title_parent);
		titleTextView = (TextView) titleParentView.findViewById(R.id.title_textview);
		titleTextView.setText("");
		// The session id is read under the key app_sessionId and later sent on under
		// app_sessionid.
		sessionId = getIntent().getStringExtra("app_sessionId");
		money = getIntent().getStringExtra("money");
		backImageView = (ImageView) titleParentView.findViewById(R.id.left_imageview_id);
		backImageView.setImageResource(R.drawable.top_back);
		backImageView.setOnClickListener(this);
		// "0".equals is checked first, so a null money never dereferences. Both "0" and a missing
		// extra leave the balance text empty, and any other value is shown as given.
		if("0".equals(money)||money==null){
			balanceText.setText("");
		}else{
			balanceText.setText(money+"");
		}
		
		balanceLayout.setOnClickListener(this);
		payPasswordLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_imageview_id:
			this.finish();
			break;

		/*---支付密码---*/
		case R.id.activity_account_safety_zhifu_password_relativelayout:

			intent = new Intent(context, ModificationPayPasswordActivity.class);
			bundle = new Bundle();
			// The session id travels in a Bundle attached to the intent, so the next activity
			// reads it from its extras.
			bundle.putString("app_sessionid", sessionId);
			intent.putExtras(bundle);
			
			startActivity(intent);

			break;
		}
	}

}
