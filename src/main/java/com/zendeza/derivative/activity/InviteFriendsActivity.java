/*
 * Provides the invite-friends screen, which shares a registration invite by WeChat, WeChat
 * Moments, QQ or SMS. onCreate injects the annotated views, initialises ShareSDK and calls
 * loadInviteInfo. When a session exists, loadInviteInfo requests invite content with type 1 and
 * type 2 and loads the invite QR image. The share clicks split shareText, and the SMS action
 * splits smsText, into a message part and a link part at the first "http". They share the result
 * through ShareSDK with this activity as PlatformActionListener, or through SmsManager. Both exit
 * paths clear the "invite_login" preference.
 */
package com.zendeza.derivative.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;
import core.HttpRequest;
import imageloader.ImageLoader;
import core.ViewInjector;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import request.Request.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteFriendsActivity extends DerivativeActivity implements View.OnClickListener,
        PlatformActionListener {
    @ViewInject(R.id.iv_return)
    private ImageView returnButton;
    @ViewInject(R.id.iv_del_num)
    ImageView deleteNumButton;
    @ViewInject(R.id.iv_choose_num)
    ImageView chooseContactButton;
    @ViewInject(R.id.et_input_num)
    private EditText phoneInput;
    @ViewInject(R.id.ll_invite_wx)
    private LinearLayout wxLayout;
    @ViewInject(R.id.ll_invite_wx_moments)
    private LinearLayout wxMomentsLayout;
    @ViewInject(R.id.ll_invite_qq)
    private LinearLayout qqLayout;
    @ViewInject(R.id.iv_erweima)
    private ImageView qrImage;
    @ViewInject(R.id.bt_check_rewards)
    private Button rewardsButton;
    /**
     * The share buttons expect this to contain "http", because they read the second element of the
     * split without checking that it exists.
     */
    String shareText;
    private ImageLoader imageLoader;
    private HttpRequest httpRequester;
    @ViewInject(R.id.tv_sd)
    TextView smsButton;
    private String sessionId;
    /**
     * Numbers already texted while this activity instance lives; it is not persisted, so the
     * duplicate check resets when the activity is recreated.
     */
    private List<String> sentNumbers;
    private Dialog progressDialog;
    private SharedPreferences prefs;
    private int maxSmsCount = 2;
    /**
     * Split at "http" in the same way as shareText before sending, so it also needs to contain
     * "http".
     */
    protected String smsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends2);
        ViewInjector.inject(this);
        ShareSDK.initSDK(this);
        prefs = getSharedPreferences("app_data_store", MODE_PRIVATE);
        sentNumbers = new ArrayList<String>();
        returnButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        chooseContactButton.setOnClickListener(this);
        deleteNumButton.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        wxMomentsLayout.setOnClickListener(this);
        rewardsButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new InviteSearchWatcher(this));
        loadInviteInfo();

    }

    /**
     * Reads the session once into sessionId. Every later action checks that field, so an empty
     * session here disables the whole screen until it is recreated.
     */
    private void loadInviteInfo() {
        sessionId = userStore.getSession();
        // httpRequester is created before the session check, so it exists even when nothing is
        // requested.
        httpRequester = new HttpRequest();
        httpRequester.setCacheExpiry(0L);
        if (!TextUtils.isEmpty(sessionId)) {
            String url = "https://mapi.shop.example/" + "user/home/myRegShareUrl.do?app_sessionid=" + sessionId;
            // Both requests use the same base URL and differ only in the type parameter. Each has
            // its own callback, and both run concurrently, with no ordering between them.
            httpRequester.send(HttpMethod.GET, url + "&type=1", new InviteContentCallback(this));
            httpRequester.send(HttpMethod.GET, url + "&type=2", new InviteShareCallback(this));
            // The QR image is cached under the app's external cache dir in "imgCache" when
            // external storage is available, and in the loader's default location otherwise.
            if (com.zendeza.derivative.toolUtil.TimeUtil.hasExternalStorage()) {
                String cachePath = getExternalCacheDir().getAbsolutePath()
                        + "/imgCache/";
                imageLoader = new ImageLoader(
                        this, cachePath);
            } else {
                imageLoader = new ImageLoader(
                        this);
            }
            // The QR endpoint is keyed by the session id, so the image is specific to the
            // logged-in user.
            imageLoader
                    .addBitmapCache(qrImage,
                            "https://mapi.shop.example/"
                                    + "user/home/myRegShareQR.do?app_sessionid="
                                    + sessionId);
        } else {
            ToastUtil.showToast(InviteFriendsActivity.this, "您还没有登录哦");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                // 退出邀请页面之前，重置SharedPreferences中的invite_login标记
                prefs.edit().putString("invite_login", "").commit();
                finish();
                break;
            case R.id.ll_invite_wx:
                if (!TextUtils.isEmpty(sessionId)) {
                    if (!TextUtils.isEmpty(shareText)) {
                        LogUtil.logInfo("share", "shareText:" + shareText);

                        // The text is trimmed and written back to the field. Everything before the
                        // first "http" becomes the message, and "http" plus the text up to the
                        // next "http", if there is one, becomes the link.
                        shareText = shareText.trim();
                        String[] array = shareText.split("http");
                        String split1 = array[0];
                        String split2 = "http" + array[1];
                        shareToPlatform(split1, split2, Wechat.NAME);
                    } else {
                        ToastUtil.showToast(InviteFriendsActivity.this, "无法获取邀请信息");
                    }
                } else {
                    ToastUtil.showToast(InviteFriendsActivity.this, "您还没有登录哦");
                }
                break;
            case R.id.ll_invite_wx_moments:
                if (!TextUtils.isEmpty(sessionId)) {
                    if (!TextUtils.isEmpty(shareText)) {
                        LogUtil.logInfo("share", "shareText:" + shareText);

                        // Same split as the WeChat case; only the target platform differs.
                        shareText = shareText.trim();
                        String[] array = shareText.split("http");
                        String split1 = array[0];
                        String split2 = "http" + array[1];
                        shareToPlatform(split1, split2, WechatMoments.NAME);
                    } else {
                        ToastUtil.showToast(InviteFriendsActivity.this, "无法获取邀请信息");
                    }
                } else {
                    ToastUtil.showToast(InviteFriendsActivity.this, "您还没有登录哦");
                }
                break;
            case R.id.ll_invite_qq:
                if (!TextUtils.isEmpty(sessionId)) {
                    if (!TextUtils.isEmpty(shareText)) {
                        LogUtil.logInfo("share", "shareText:" + shareText);
                        // Same split, but QQ gets the link as the title URL through shareToQQ.
                        shareText = shareText.trim();
                        String[] array = shareText.split("http");
                        String split1 = array[0];
                        String split2 = "http" + array[1];
                        shareToQQ(split1, split2);
                    } else {
                        ToastUtil.showToast(InviteFriendsActivity.this, "无法获取邀请信息");
                    }
                } else {
                    ToastUtil.showToast(InviteFriendsActivity.this, "您还没有登录哦");
                }
                break;
            case R.id.tv_sd:
                sendSms();
                break;
            case R.id.iv_del_num:
                phoneInput.setText("");
                break;
            case R.id.iv_choose_num:
                if (!TextUtils.isEmpty(sessionId)) {
                    Intent intent = new Intent(InviteFriendsActivity.this,
                            SelectContactActivity.class);
                    // Request code 88. onActivityResult does not check it and accepts any result
                    // that carries result code 99.
                    startActivityForResult(intent, 88);
                } else {
                    ToastUtil.showToast(InviteFriendsActivity.this, "您还没有登录哦");
                }
                break;
            case R.id.bt_check_rewards:
                if (!TextUtils.isEmpty(sessionId)) {
                    Intent intent = new Intent(InviteFriendsActivity.this, MyAwardActivity.class);
                    intent.putExtra("session", sessionId);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(InviteFriendsActivity.this, "您还没有登录哦");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Checks, in this order, that the user is logged in, the number is non-empty,
     * TimeUtil.isMobileNO accepts it and it has not been texted before. Only then does it send.
     * The first failed check shows its toast and stops.
     */
    private void sendSms() {
        String phoneNumber = phoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(sessionId)) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (TimeUtil.isMobileNO(phoneNumber)) {
                    if (!sentNumbers.contains(phoneNumber)) {
                        //发送短信后，发送按钮变灰
                        smsButton.setEnabled(false);
                        // The broadcast PendingIntent is passed as the sent-status callback for
                        // every message part. InviteSmsReceiver, registered for the same action,
                        // receives those results.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                                "SENT_SMS_ACTION"), 0);

                        registerReceiver(new InviteSmsReceiver(this), new IntentFilter("SENT_SMS_ACTION"));
                        if (!TextUtils.isEmpty(smsText)) {
                            smsText = smsText.trim();
                            String[] array = smsText.split("http");
                            String split1 = array[0];
                            String split2 = "http" + array[1];
                            // The message and link are rejoined with a single space before
                            // sending.
                            smsText = split1 + " " + split2;
                            SmsManager smsManager = SmsManager.getDefault();
                            // divideMessage splits text longer than one SMS into parts, and each
                            // part is sent separately to the same number.
                            List<String> asList = smsManager.divideMessage(smsText);
                            for (String content : asList) {
                                smsManager.sendTextMessage(phoneNumber, null, content, pendingIntent, null);
                            }
                            // The number is recorded only after the send loop, so a number is
                            // blocked from repeat sends only when smsText was available.
                            sentNumbers.add(phoneNumber);
                        } else {
                            ToastUtil.showToast(InviteFriendsActivity.this, "无法获取邀请信息");
                        }
                    } else {
                        ToastUtil.showToast(InviteFriendsActivity.this, "此号码您已经邀请过了哦");
                    }
                } else {
                    ToastUtil.showToast(InviteFriendsActivity.this, "手机号码格式不正确");
                }
            } else {
                ToastUtil.showToast(InviteFriendsActivity.this,
                        "号码不能为空");
            }
        } else {
            ToastUtil.showToast(InviteFriendsActivity.this, "您还没有登录哦");
        }
    }

    /**
     * 提交手机号，由后台发送邀请短信
     *
     */
    @Deprecated
    private void sendSmsOnline() {
        // Has the server send the invite instead of the device. It passes the session and mobile
        // number as GET parameters and relies on httpRequester from loadInviteInfo.
        String phoneNumber = phoneInput.getText().toString().trim();
        if (!TextUtils.isEmpty(sessionId)) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (TimeUtil.isMobileNO(phoneNumber)) {
                    String smsUrl = "http://mapi.shop.example/" + "user/home/smsRegShare.do?app_sessionid="
                            + sessionId
                            + "&mobile="
                            + phoneNumber;

                    httpRequester.send(HttpMethod.GET, smsUrl, new InviteResultCallback(this));
                } else {
                    ToastUtil.showToast(InviteFriendsActivity.this, "手机号码格式不正确");
                }
            } else {
                ToastUtil.showToast(InviteFriendsActivity.this,
                        "号码不能为空");
            }
        } else {
            ToastUtil.showToast(InviteFriendsActivity.this, "您还没有登录哦");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact picker returns its number under "safe_number". Setting it into the input
        // also fires InviteSearchWatcher.
        if (data != null && resultCode == 99) {
            String safeNumber = data.getStringExtra("safe_number");
            phoneInput.setText(safeNumber);
        }
    }

    /**
     * The link is set as the title URL, and the title itself is empty. The progress dialog shown
     * first stays up until a share callback arrives or onResume hides it.
     */
    private void shareToQQ(String text, String url) {
        showProgress();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("");
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(text);
        Platform qzone = ShareSDK
                .getPlatform(InviteFriendsActivity.this, QQ.NAME);
        qzone.setPlatformActionListener(this); // 设置分享事件回调
        // 执行分享
        qzone.share(sp);
    }

    /**
     * SHARE_WEBPAGE sends the text with the URL as a web-page link.
     */
    private void shareToPlatform(String text, String url, String platformName) {
        showProgress();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("");
        sp.setText(text);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(
                InviteFriendsActivity.this, platformName);
        platform.setPlatformActionListener(InviteFriendsActivity.this);
        platform.share(sp);
    }

    // 验证合法的手机号码
    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(InviteFriendsActivity.this, "手机号不能为空");
            return false;
        } else if (!phone.matches("")) {
            ToastUtil.showToast(InviteFriendsActivity.this, "手机号格式不正确");
            return false;
        }
        return true;
    }

    @Override
    public void onCancel(Platform platform, int action) {

        // All three share callbacks re-enable the share buttons and show a toast.
        enableShareButtons();
        ToastUtil.showToast(InviteFriendsActivity.this, "");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        enableShareButtons();
        ToastUtil.showToast(InviteFriendsActivity.this, "");
        LogUtil.logInfo("Share", "");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        enableShareButtons();
        ToastUtil.showToast(InviteFriendsActivity.this, "");
    }

    private void disableShareButtons() {
        qqLayout.setEnabled(false);
        wxLayout.setEnabled(false);
        wxMomentsLayout.setEnabled(false);
    }

    private void enableShareButtons() {
        qqLayout.setEnabled(true);
        wxLayout.setEnabled(true);
        wxMomentsLayout.setEnabled(true);
    }

    @Override
    protected void onResume() {
        // Returning from the external share app resumes this activity, which closes the dialog
        // opened by showProgress. On the first resume progressDialog is still null and nothing
        // happens.
        hideProgress();
        super.onResume();
    }

    private void showProgress() {
        // The dialog is created on the first share and reused for later ones.
        if (progressDialog == null) {
            progressDialog = LoadingDialogs.createProgressDialog(InviteFriendsActivity.this, "");
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 退出邀请页面之前，重置SharedPreferences中的invite_login标记
        prefs.edit().putString("invite_login", "").commit();
        super.onBackPressed();
    }
}
