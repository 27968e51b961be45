/*
 * Builds the personal-center page. createView inflates the layout, binds the order, collection,
 * account and help entries, and routes every click through NavClickListener, which switches on the
 * view id. loadData must run after createView, because it reads appPrefs and writes usernameView,
 * which createView sets. loadData shows the nickname or the saved phone number and starts a
 * session check. The page also requests the service info and the account balance over HTTP behind
 * one shared loading dialog. It opens a RongIM customer-service chat, fetching an IM token first
 * when not connected.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.session.RongConnector;
import app.session.SessionChecker;

import com.zendeza.derivative.DerivativeApplication;
import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.AboutUsActivity;
import com.zendeza.derivative.activity.AccountSoftActivity;
import com.zendeza.derivative.activity.AddressListActivity;
import com.zendeza.derivative.activity.BrowsingHostoryActivity;
import com.zendeza.derivative.activity.DiscountCouponActivity;
import com.zendeza.derivative.activity.HelpCenterActivity;
import com.zendeza.derivative.activity.MyOrderActivity;
import com.zendeza.derivative.activity.PersonalCenterActivity;
import com.zendeza.derivative.activity.RefundOrderActivity;
import com.zendeza.derivative.activity.SettingCenterActivity;
import com.zendeza.derivative.activity.UserCollectActivity;
import com.zendeza.derivative.activity.UserPurseActivity;
import com.zendeza.derivative.info.UserInfo;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.view.ClircleImageView;

import request.Request;
import core.HttpRequest;

import io.rong.imkit.RongIM;

public class SettingFragment extends BasePage {
  private static final int pageSize = 20;
  /**
   * Created lazily by showLoading and reused afterwards. dismissLoading does nothing while it is
   * still null.
   */
  Dialog loadingDialog;
  int pendingCount;
  String sessionId;
  String phone;
  UserInfo userInfo;
  /**
   * Holds the "app_data_store" preferences, opened in createView. It supplies the phone number and
   * the session id in loadData and is passed on when fetching the IM token.
   */
  SharedPreferences appPrefs;
  ClircleImageView avatarView;
  /**
   * Its current text is sent as the "money" extra when the balance entry is tapped.
   */
  TextView predepositView;
  private ImageView
          serviceIcon;
  private ImageView
          settingIcon;
  private TextView usernameView;
  private LinearLayout
          noPaymentLayout;
  private LinearLayout
          gatheringLayout;
  private LinearLayout
          allOrderLayout;
  private LinearLayout
          refundOrderLayout;
  private RelativeLayout
          goodCollectLayout;
  private RelativeLayout
          attentionLayout;
  private RelativeLayout
          browsingHistoryLayout;
  private RelativeLayout
          securityAccountLayout;
  private RelativeLayout
          addressManageLayout;
  private RelativeLayout
          workerPhoneLayout;
  private RelativeLayout
          aboutUsLayout;
  private RelativeLayout
          helpCenterLayout;
  private RelativeLayout
          balanceLayout;
  /**
   * Set in loadData. NavClickListener and startCustomerService read it, so clicks that reach it
   * need loadData to have run first.
   */
  private DerivativeApplication
          app;
  /**
   * Created in loadData. requestServiceInfo and requestAccountMoney both send through it, so both
   * depend on loadData having run.
   */
  private HttpRequest
          requester;
  @SuppressLint("HandlerLeak")
  Handler handler = new AddressHandler(this);

  public SettingFragment(Context ctx) {
    super(ctx);
  }

  @Override
  public View createView() {
    View curView = View.inflate(context, R.layout.activity_setting2, null);

    serviceIcon = (ImageView) curView.findViewById(R.id.iv_kf);
    settingIcon = (ImageView) curView.findViewById(R.id.iv_setting_center);
    // Preferences are opened during view creation rather than in loadData, which is why loadData
    // has to come after createView.
    appPrefs = context.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
    usernameView = (TextView) curView.findViewById(R.id.activity_setting_username_textview_id);

    avatarView = (ClircleImageView) curView.findViewById(R.id.activity_setting_avatar_icon_imageview_id);

    noPaymentLayout = (LinearLayout) curView.findViewById(R.id.activity_setting_no_payment_textview_id);

    gatheringLayout = (LinearLayout) curView.findViewById(R.id.activity_setting_gathering_textview_id);

    allOrderLayout = (LinearLayout) curView.findViewById(R.id.activity_setting_all_order_textview_id);

    refundOrderLayout = (LinearLayout) curView.findViewById(R.id.activity_setting_refund_order_textview_id);

    goodCollectLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_good_collent_relativelayout);

    balanceLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_balance_relativelayout);

    attentionLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_attention_relativelayout);

    browsingHistoryLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_browsing_history_relativelayout);

    securityAccountLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_security_account_relativelayout);

    addressManageLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_address_manage_relativelayout);

    helpCenterLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_help_center_relativelayout);

    workerPhoneLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_worker_phone_relativelayout);

    aboutUsLayout = (RelativeLayout) curView.findViewById(R.id.activity_setting_about_us_relativelayout);

    predepositView = (TextView) curView.findViewById(R.id.tv_available_predeposit);

    // Each view gets its own NavClickListener instance. Its only state, extras, is rebuilt on each
    // click that uses it, so separate instances behave the same as a shared one.
    noPaymentLayout.setOnClickListener(new NavClickListener());
    gatheringLayout.setOnClickListener(new NavClickListener());
    allOrderLayout.setOnClickListener(new NavClickListener());
    refundOrderLayout.setOnClickListener(new NavClickListener());
    goodCollectLayout.setOnClickListener(new NavClickListener());
    balanceLayout.setOnClickListener(new NavClickListener());
    attentionLayout.setOnClickListener(new NavClickListener());
    browsingHistoryLayout.setOnClickListener(new NavClickListener());
    securityAccountLayout.setOnClickListener(new NavClickListener());
    addressManageLayout.setOnClickListener(new NavClickListener());
    workerPhoneLayout.setOnClickListener(new NavClickListener());
    helpCenterLayout.setOnClickListener(new NavClickListener());
    aboutUsLayout.setOnClickListener(new NavClickListener());
    avatarView.setOnClickListener(new NavClickListener());
    settingIcon.setOnClickListener(new NavClickListener());
    serviceIcon.setOnClickListener(new NavClickListener());
    return curView;
  }

  @Override
  public void loadData() {
    requester = new HttpRequest();
    requester.setCacheExpiry(0L);
    app = (DerivativeApplication) context.getApplicationContext();
    phone = appPrefs.getString("phone_Str", "");
    // The name falls back to the stored phone number, or "" if none is stored, when there is no
    // user info or its nickname is empty. When there is no application, the name view is left
    // unchanged.
    if (getApplication() != null) {
      userInfo = getApplication().userStore.getUserInfo();
      if (userInfo != null && !TextUtils.isEmpty(userInfo._nickname)) {
        usernameView.setText(userInfo._nickname);
      } else {
        usernameView.setText(phone);
      }
    }
    // Stores the saved session id, or null if none is stored, on the application as extraText. The
    // account-security and balance entries forward it as "app_sessionId".
    app.extraText = appPrefs.getString("session_Id", null);
    // The session check gets an AvatarLoadCallback bound to this page.
    SessionChecker.checkSession(context, new AvatarLoadCallback(this));
  }

  /**
   * Does nothing. The page's data is loaded only by loadData.
   */
  @Override
  public void refresh() {

  }

  private void requestServiceInfo() {
    // The dialog is shown before the POST is sent, and this method never dismisses it. It stays up
    // until dismissLoading is called.
    showLoading();
    requester.send(Request.HttpMethod.POST, "http://api.shop.example/common/common/serviceInfo.do", new ServicePhoneCallback(this));
  }

  private void showLoading() {
    // The first call creates the dialog with an empty message. Later calls re-show the same
    // instance, so the page has at most one loading dialog.
    if (loadingDialog == null) {
      loadingDialog = LoadingDialogs.createLoadingDialog(context, "");
      loadingDialog.show();
    } else {
      loadingDialog.show();
    }
  }

  /**
   * Package-visible, so other classes in this package can close the dialog.
   */
  final void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Sends the balance GET only when the user store returns a non-empty session, passing it as the
   * app_sessionid query parameter. Any exception, such as a null application or requester, is
   * printed and no request goes out.
   */
  final void requestAccountMoney() {
    try {
      // This local shadows the sessionId field, which this method leaves unchanged.
      String sessionId = getApplication().userStore.getSession();
      if (!TextUtils.isEmpty(sessionId)) {
        requester.send(Request.HttpMethod.GET, "https://api.shop.example/user/home/myAccountMoney.do?app_sessionid=" + sessionId, new BalanceCallback(this));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void startCustomerService() {
    LogUtil.logInfo("china_im", "");
    // When the IM connection is up, it clears app.goodsInfo and opens the customer-service chat
    // directly. Otherwise it shows a toast with an empty message and fetches a token through
    // startServiceChat.
    if (getApplication().imConnected) {
      app.goodsInfo = null;
      RongIM.getInstance().startCustomerServiceChat(context, "KEFU1443055769099", "");
    } else {
      ToastUtil.showToast(context, "");
      startServiceChat(appPrefs);
    }
  }

  /**
   * Passes the app preferences, the context and an ImLoginCallback bound to this page to
   * RongConnector.fetchToken. This method does not open the chat itself.
   */
  private void startServiceChat(SharedPreferences prefs) {
    RongConnector.fetchToken(prefs, context, new ImLoginCallback(this));
  }

  /**
   * 导航到各分支页面
   */
  private class NavClickListener implements View.OnClickListener {
    /**
     * Reassigned with a new Bundle on each click that sends extras, so no values carry over from
     * an earlier click.
     */
    protected Bundle extras;

    @Override
    public void onClick(View v) {
      // Dispatches on the clicked view's id. Ids not listed fall to default and do nothing.
      switch (v.getId()) {
        case R.id.iv_setting_center:// 跳转到设置中心
          Intent setIntent = new Intent(context, SettingCenterActivity.class);
          context.startActivity(setIntent);
          break;
        case R.id.activity_setting_avatar_icon_imageview_id:// 头像点击跳转到个人中心
          Intent userInfoIntent = new Intent(context, PersonalCenterActivity.class);
          context.startActivity(userInfoIntent);
          break;
        case R.id.activity_setting_no_payment_textview_id:// 代付款按钮点击事件
          Intent intentNoPayment = new Intent(context, MyOrderActivity.class);
          // Sends "position" as a string. The awaiting-payment entry sends "1", the
          // awaiting-receipt entry sends "3", and the all-orders entry sends none.
          intentNoPayment.putExtra("position", "1");
          context.startActivity(intentNoPayment);
          break;
        case R.id.activity_setting_gathering_textview_id:// 代收获按钮点击事件
          Intent intentGathering = new Intent(context, MyOrderActivity.class);
          intentGathering.putExtra("position", "3");
          context.startActivity(intentGathering);
          break;
        case R.id.activity_setting_all_order_textview_id:// 全部订单按钮点击事件
          Intent intentAllOrder = new Intent(context, MyOrderActivity.class);
          context.startActivity(intentAllOrder);
          break;
        case R.id.activity_setting_good_collent_relativelayout:// 商品收藏
          Intent intentCollect = new Intent(context, UserCollectActivity.class);
          context.startActivity(intentCollect);
          break;
        case R.id.activity_setting_attention_relativelayout:// 优惠券
          Intent intent = new Intent(context, DiscountCouponActivity.class);
          context.startActivity(intent);
          break;
        case R.id.activity_setting_browsing_history_relativelayout:// 浏览历史
          Intent hisIntnet = new Intent(context, BrowsingHostoryActivity.class);
          context.startActivity(hisIntnet);
          break;
        case R.id.activity_setting_security_account_relativelayout:// 账户安全
          Intent accountIntenet = new Intent(context, AccountSoftActivity.class);
          extras = new Bundle();
          // Forwards app.extraText, which is null when no session id was saved before loadData
          // ran.
          extras.putString("app_sessionId", app.extraText);
          accountIntenet.putExtras(extras);
          context.startActivity(accountIntenet);
          break;
        case R.id.activity_setting_address_manage_relativelayout:// 收货地址
          Intent addressIntent = new Intent(context, AddressListActivity.class);
          context.startActivity(addressIntent);
          break;
        case R.id.activity_setting_help_center_relativelayout:// 帮助中心
          Intent helpIntent = new Intent(context, HelpCenterActivity.class);
          context.startActivity(helpIntent);
          break;
        case R.id.activity_setting_worker_phone_relativelayout:// 客服电话
          // Opens no screen. It shows the loading dialog and posts the service-info request.
          requestServiceInfo();
          break;
        case R.id.activity_setting_about_us_relativelayout:// 关于我们
          Intent aboutUsIntent = new Intent(context, AboutUsActivity.class);
          context.startActivity(aboutUsIntent);
          break;
        case R.id.iv_kf:// 客服点击事件
          // Either opens the chat at once or starts the IM token fetch, depending on the
          // application's imConnected flag.
          startCustomerService();
          break;
        case R.id.activity_setting_refund_order_textview_id:// 退款/退货
          Intent refundIntent = new Intent(context, RefundOrderActivity.class);
          context.startActivity(refundIntent);
          break;
        case R.id.activity_setting_balance_relativelayout://我的账户
          Intent balanceIntent = new Intent(context, UserPurseActivity.class);
          extras = new Bundle();
          // Passes whatever text the balance view holds when tapped, even if no balance has been
          // set yet, together with the same session id as the account-security entry.
          extras.putString("money", predepositView.getText().toString());
          extras.putString("app_sessionId", app.extraText);
          balanceIntent.putExtras(extras);
          context.startActivity(balanceIntent);
          break;
        default:
          break;
      }
    }
  }
}
