/*
 * Builds the account page: a title bar, the user's name and avatar, order shortcuts and menu rows
 * that each open their own activity. On view creation, context is set first, then the views are
 * bound, then the name and session id are loaded from the "app_data_store" preferences. A result
 * value of 40 returned to onActivityResult marks the application as locked. It also updates the
 * name and session id from the intent and starts a thread with the avatar URI. The session id is
 * kept in the application's extraText and handed on to the password screen.
 */
package com.zendeza.derivative.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.AddressListActivity;
import com.zendeza.derivative.activity.BrowsingHostoryActivity;
import com.zendeza.derivative.activity.DiscountCouponActivity;
import com.zendeza.derivative.activity.ModificationPasswordActivity;
import com.zendeza.derivative.activity.ReceivingOrdersActivity;
import com.zendeza.derivative.activity.ToPayOrderActivity;
import com.zendeza.derivative.activity.UserCollectActivity;
import com.zendeza.derivative.view.ClircleImageView;

public class SettingFragment extends Fragment {

    /**
     * It is created along with the fragment object and receives this fragment.
     */
    Handler handler = new SettingHandler(this);

    private View titleParent;
    private TextView titleTextView;
    private ImageView leftImageView, rightImageView;

    private TextView noPaymentTextView, gatheringTextView, allOrderTextView;
    private RelativeLayout goodCollectLayout, attentionLayout, browsingHistoryLayout,
            securityAccountLayout, addressManageLayout, workerPhoneLayout, aboutUsLayout;

    private static final int AVATAR_MESSAGE = 20;

    private SharedPreferences preferences;
    /**
     * This field is public and starts as null.
     */
    public Bitmap avatarBitmap = null;
    private TextView usernameTextView;
    /**
     * This field is package-visible, so other classes in the package can reach the avatar view.
     */
    ClircleImageView avatarImageView;

    /**
     * Set from getActivity in onCreateView; bindViews and the menu intents depend on it.
     */
    private Context context;
    /**
     * Holds the last intent started from the menu, overwritten on each click.
     */
    private Intent currentIntent;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root layout parameters in the XML are not applied.
        View contentView = inflater.inflate(R.layout.activity_setting, null, false);
        // This must come before bindViews, which reads the preferences through context.
        context = getActivity();
        /*
         * 第2步：绑定控件
         */
        bindViews(contentView);
        /**
         * 第3步：初始化数据
         */
        initData();

        return contentView;
    }

    private TextView balanceTextView;

    private TextView vipTextView;

    private TextView couponTextView;

    /**
     * Besides finding the views, this opens the preferences that initData reads, so it must run
     * before initData. Each view gets its own new MenuClickListener instance.
     */
    private void bindViews(View contentView) {
        //****************** 标题栏
        titleParent = contentView.findViewById(R.id.activity_login_title_parent);
        titleTextView = (TextView) titleParent.findViewById(R.id.title_textview);
        leftImageView = (ImageView) titleParent.findViewById(R.id.left_imageview_id);
        rightImageView = (ImageView) titleParent.findViewById(R.id.right_imageview_id);
        //****************
        preferences = context.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);

        usernameTextView = (TextView) contentView.findViewById(R.id.activity_setting_username_textview_id);
        avatarImageView = (ClircleImageView) contentView.findViewById(R.id.activity_setting_avatar_icon_imageview_id);

        noPaymentTextView = (TextView) contentView.findViewById(R.id.activity_setting_no_payment_textview_id);
        gatheringTextView = (TextView) contentView.findViewById(R.id.activity_setting_gathering_textview_id);
        allOrderTextView = (TextView) contentView.findViewById(R.id.activity_setting_all_order_textview_id);

        goodCollectLayout = (RelativeLayout) contentView.findViewById(R.id.activity_setting_good_collent_relativelayout);
        attentionLayout = (RelativeLayout) contentView.findViewById(R.id.activity_setting_attention_relativelayout);
        browsingHistoryLayout = (RelativeLayout) contentView.findViewById(R.id.activity_setting_browsing_history_relativelayout);
        securityAccountLayout = (RelativeLayout) contentView.findViewById(R.id.activity_setting_security_account_relativelayout);
        addressManageLayout = (RelativeLayout) contentView.findViewById(R.id.activity_setting_address_manage_relativelayout);
        workerPhoneLayout = (RelativeLayout) contentView.findViewById(R.id.activity_setting_worker_phone_relativelayout);
        aboutUsLayout = (RelativeLayout) contentView.findViewById(R.id.activity_setting_about_us_relativelayout);

        noPaymentTextView.setOnClickListener(new SettingFragment.MenuClickListener());
        gatheringTextView.setOnClickListener(new SettingFragment.MenuClickListener());
        allOrderTextView.setOnClickListener(new SettingFragment.MenuClickListener());
        goodCollectLayout.setOnClickListener(new SettingFragment.MenuClickListener());
        attentionLayout.setOnClickListener(new SettingFragment.MenuClickListener());
        browsingHistoryLayout.setOnClickListener(new SettingFragment.MenuClickListener());
        securityAccountLayout.setOnClickListener(new SettingFragment.MenuClickListener());
        addressManageLayout.setOnClickListener(new SettingFragment.MenuClickListener());
        workerPhoneLayout.setOnClickListener(new SettingFragment.MenuClickListener());
        aboutUsLayout.setOnClickListener(new SettingFragment.MenuClickListener());
    }

    /**
     * Set in initData; onActivityResult and the password menu read it, so both rely on
     * onCreateView having run.
     */
    private DerivativeApplication app;

    /**
     * This needs bindViews to have run first, because it uses titleTextView, rightImageView,
     * usernameTextView and preferences.
     */
    private void initData() {
        app = (DerivativeApplication) getActivity().getApplication();
        titleTextView.setText("我的示例");

        rightImageView.setImageResource(R.drawable.shezhi);

        // Without a saved phone, the default placeholder text is shown as the user name.
        usernameTextView.setText(preferences.getString("phone_Str", "会员名称"));
        // extraText becomes null when no session id is stored.
        app.extraText = preferences.getString("session_Id", null);
    }


    /**
     * The names are used as they stand: resultCode is the first argument and resultValue the
     * second.
     */
    @Override
    public void onActivityResult(int resultCode, int resultValue, Intent intent) {
        super.onActivityResult(resultCode, resultValue, intent);

        // Only a resultValue of exactly 40 enters this block; a cancel or any other value leaves
        // the page unchanged.
        if (resultValue != Activity.RESULT_CANCELED && resultValue == 40) {
            app.locked = true;
            // The phone and session id come from the returned intent's "phoneStr" and "sessionId"
            // extras.
            usernameTextView.setText(intent.getStringExtra("phoneStr"));
            app.extraText = intent.getStringExtra("sessionId");
            String uri = intent.getStringExtra("member_avatar");
            // The avatar URI from the "member_avatar" extra goes to a new thread together with
            // this fragment.
            new AvatarUpdateThread(this, uri).start();// 更新头像
        }
    }

    /**
     * One class serves every menu view and chooses its action by the clicked view's id.
     */
    private class MenuClickListener implements View.OnClickListener {

        /**
         * Rebuilt on each click of the security-account row; other rows do not use it.
         */
        protected Bundle extras;

        @Override
        public void onClick(View v) {

            // Ids with no case here fall through the switch with no action.
            switch (v.getId()) {
                case R.id.activity_setting_no_payment_textview_id:
                    currentIntent = new Intent(context, ToPayOrderActivity.class);
                    startActivity(currentIntent);
                    break;
                case R.id.activity_setting_gathering_textview_id:
                    currentIntent = new Intent(context, ReceivingOrdersActivity.class);
                    startActivity(currentIntent);
                    break;
                case R.id.activity_setting_good_collent_relativelayout:
                    currentIntent = new Intent(context, UserCollectActivity.class);
                    startActivity(currentIntent);
                    break;
                case R.id.activity_setting_attention_relativelayout:
                    currentIntent = new Intent(context, DiscountCouponActivity.class);
                    startActivity(currentIntent);
                    break;
                case R.id.activity_setting_browsing_history_relativelayout: // 浏览历史
                    currentIntent = new Intent(context, BrowsingHostoryActivity.class);
                    startActivity(currentIntent);
                    break;
                case R.id.activity_setting_security_account_relativelayout:
                    currentIntent = new Intent(context, ModificationPasswordActivity.class);
                    // The session id saved in the application travels under "app_sessionId"; it
                    // may be null if none was stored.
                    extras = new Bundle();
                    extras.putString("app_sessionId", app.extraText);
                    currentIntent.putExtras(extras);
                    startActivity(currentIntent);
                    break;
                case R.id.activity_setting_address_manage_relativelayout:
                    currentIntent = new Intent(context, AddressListActivity.class);
                    startActivity(currentIntent);
                    break;
            }
        }
    }

}
