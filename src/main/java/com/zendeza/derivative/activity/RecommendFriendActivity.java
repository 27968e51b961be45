/*
 * Shows a back icon and an invite text. Tapping the text runs a session check with an invite
 * callback, and onResume opens the invite-friends screen only when the "invite_login" flag in the
 * private "app_data_store" preferences reads "0" and a session id is present. onCreate resets that
 * flag to an empty string before the first onResume, so a value left from an earlier visit cannot
 * open the invite screen as soon as this screen appears.
 */
package com.zendeza.derivative.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.session.SessionChecker;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;

public class RecommendFriendActivity extends DerivativeActivity implements View.OnClickListener{
	
    private TextView inviteTextView;
    private ImageView backImageView;
    SharedPreferences preferences;
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friend);
        
        preferences = getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
        preferences.edit().putString("invite_login", "").commit();
        
        backImageView = (ImageView)findViewById(R.id.activity_my_award_left_imageview_id);
        inviteTextView = (TextView) findViewById(R.id.activity_recommend_friend_textview);
        inviteTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_award_left_imageview_id:
                this.finish();
                break;
            case R.id.activity_recommend_friend_textview:
                // What the session check does is left to InviteCallbackImpl; this screen only acts
                // later, in onResume, by reading the stored flag.
                SessionChecker.checkSession(this, new InviteCallbackImpl(this));
                break;
        }
    }
    
    //用户结束受限登陆后跳转
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	String status = preferences.getString("invite_login", "");
        // The session id is read again on every resume, so a login finished on another screen is
        // picked up here.
        userId = userStore.getSession();
        if("0".equals(status)){
        	if(!TextUtils.isEmpty(userId)){
        		Intent intent = new Intent(context,InviteFriendsActivity.class);
        		startActivity(intent);
        	}
        }
    }
}
