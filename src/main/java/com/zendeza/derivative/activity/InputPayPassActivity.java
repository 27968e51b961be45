/*
 * Asks for a payment password to pay an order from the account balance. onCreate reads the order
 * id and both amounts from the intent and shows the smaller amount. It hands PIN entry to
 * PinInputController with a PayPassInputListener. PayThread posts the password with the session id
 * and order id. It then turns the server's "flag" into a message code for PayPassHandler. The
 * thread and the handler share orderId, totalMoney and loadingDialog through this activity.
 */
package com.zendeza.derivative.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.view.PinInputController;
import app.dialog.LoadingDialogs;
import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InputPayPassActivity extends DerivativeActivity {

    private LinearLayout backLayout;
    private TextView moneyText;
    PinInputController passwordKeyboard;
    LinearLayout layoutInput;
    String orderId;
    String totalMoney;
    private String depositMoney;
    Dialog loadingDialog;
    /**
     * PayThread reports its outcome here with what codes 29 (paid), 28 (refused, server text in
     * obj), 27 (partly covered) and 0 (no response).
     */
    private Handler handler = new PayPassHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_pay_popup_window);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        depositMoney = intent.getStringExtra("DepositMoney");
        totalMoney = intent.getStringExtra("totalMoney");
        layoutInput = (LinearLayout) findViewById(R.id.layout_input);
        moneyText = (TextView) findViewById(R.id.money_tv);
        backLayout = (LinearLayout) findViewById(R.id.left_iv_return_dial);
        /****************** loading对话框 ************************************/
        loadingDialog = LoadingDialogs.createLoadingDialog(this, "");

        /****************** title back按钮绑定 ************************************/

        backLayout.setOnClickListener(new PayPassCloseListener(this));

        /****************** 显示两者中较小的金额 ************************************/
        if (Double.parseDouble(totalMoney) > Double.parseDouble(depositMoney)) {
            // Both extras must parse as doubles, or parseDouble throws before the screen is set
            // up. For example, totalMoney "120.00" and DepositMoney "80.00" display 80.00. Equal
            // amounts fall to the else branch and show totalMoney.
            moneyText.setText("" + depositMoney);
        } else {
            moneyText.setText("" + totalMoney);
        }

        //输入框初始化
        passwordKeyboard = new PinInputController(this, InputPayPassActivity.this, layoutInput, new PayPassInputListener(this));

        // Touches on the input row go to PayPassTouchListener, which is separate from the PIN
        // controller's own key handling.
        layoutInput.setOnTouchListener(new PayPassTouchListener(this));
    }

    /**
     * 支付密码线程
     *
     */
    class PayThread extends Thread {

        private String payPassword;
        /**
         * Holds the last "flag" value read from the server response.
         */
        protected String flag;

        public PayThread(String pw) {
            this.payPassword = pw;
        }

        @Override
        public void run() {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer url = new StringBuffer();
            try {
                String sessionId = "";
                // Prefers the in-memory session from userStore. Only when that is the empty string
                // does it fall back to "session_Id" stored in the "app_data_store" preferences.
                if (!"".equals(application.userStore.getSession())) {
                    sessionId = application.userStore.getSession();
                } else {
                    sessionId = InputPayPassActivity.this.getSharedPreferences("app_data_store", Activity.MODE_PRIVATE).getString("session_Id", "");
                }
                params.add(new BasicNameValuePair("app_sessionid", sessionId));
                params.add(new BasicNameValuePair("pay_password", payPassword));
                params.add(new BasicNameValuePair("order_id", orderId));

                url.append("https://mapi.shop.example/").append("trade/order/accountMoneyPay.do");

                // postForm blocks this thread until the server answers; a null result is reported
                // as code 0 below.
                String result = HttpUtil.postForm(url.toString(), params);
                LogUtil.logInfo("pay", result);
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if "flag" is missing. That exception is caught at the end
                    // of run, and no message is posted.
                    flag = jsonObject.getString("flag");
                    if ("1".equals(flag)) {
                        //支付成功
                        Message msg = Message.obtain();
                        msg.what = 29;
                        handler.sendMessage(msg);
                        // On success the loading dialog is closed after code 29 has been queued.
                        // The refusal branch leaves it as it is.
                        loadingDialog.dismiss();
                    } else if ("0".equals(flag)) {
                        //支付失败
                        Message msg = Message.obtain();
                        msg.what = 28;
                        msg.obj = jsonObject.getString("msg");
                        handler.sendMessage(msg);
                    } else if ("2".equals(flag)) {
                        Message msg = Message.obtain();
                        // totalMoney is overwritten with the server's "other_money" before code 27
                        // is sent. A handler that reads totalMoney for that code therefore sees
                        // the remaining amount.
                        totalMoney = jsonObject.getString("other_money");
                        msg.what = 27;
                        loadingDialog.dismiss();
                        handler.sendMessage(msg);
                    }
                } else {
                    // A null response is still reported, as code 0 with an empty string, so the
                    // handler can react to a failed request.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = "";
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any failure in building, sending or parsing the request ends the thread here
                // without posting a message.
                e.getLocalizedMessage();
            }
        }
    }

}
