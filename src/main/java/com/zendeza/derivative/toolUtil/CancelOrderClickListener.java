/*
 * Handles the confirm tap of the cancel-order dialog. It takes the reason from the label of
 * whichever radio button is checked, or from the typed text when the "other" option is checked,
 * and sends it with the session and order ids as a GET request. OrderSubmitCallback handles the
 * result and receives this listener, the context, the dialog and the caller's listener. A toast
 * stops the request when no reason can be found.
 */
package com.zendeza.derivative.toolUtil;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import request.Request;
import core.HttpRequest;
import app.dialog.ToastUtil;

class CancelOrderClickListener implements android.view.View.OnClickListener {
    private final RadioButton noBuyButton;
    private final RadioButton doubleOrderButton;
    private final RadioButton delGoodsButton;
    private final RadioButton wrongInfoButton;
    private final RadioButton longTimeButton;
    private final RadioButton unpayableButton;
    private final RadioButton otherButton;
    private final EditText otherReasonEdit;
    private final Context context;
    private final String sessionId;
    private final String orderId;
    private final Dialog dialog;
    private final DialogUtil.OnCancelOrderListener listener;

    CancelOrderClickListener(RadioButton noBuyButton, RadioButton doubleOrderButton, RadioButton delGoodsButton, RadioButton wrongInfoButton,
            RadioButton longTimeButton, RadioButton unpayableButton, RadioButton otherButton, EditText otherReasonEdit, Context context, String app_sessionid, String order_id, Dialog dialog, DialogUtil.OnCancelOrderListener listener) {
        this.noBuyButton = noBuyButton;
        this.doubleOrderButton = doubleOrderButton;
        this.delGoodsButton = delGoodsButton;
        this.wrongInfoButton = wrongInfoButton;
        this.longTimeButton = longTimeButton;
        this.unpayableButton = unpayableButton;
        this.otherButton = otherButton;
        this.otherReasonEdit = otherReasonEdit;
        this.context = context;
        this.sessionId = app_sessionid;
        this.orderId = order_id;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Starts empty so that when no button is checked, the chain below leaves it empty and the
        // toast at the end runs.
        String reason = "";
        // Buttons are tested in a fixed order, and the first checked one supplies the reason.
        if (noBuyButton.isChecked()) {
            reason = noBuyButton.getText().toString();
        } else if (doubleOrderButton.isChecked()) {
            reason = doubleOrderButton.getText().toString();
        } else if (delGoodsButton.isChecked()) {
            reason = delGoodsButton.getText().toString();
        } else if (wrongInfoButton.isChecked()) {
            reason = wrongInfoButton.getText().toString();
        } else if (longTimeButton.isChecked()) {
            reason = longTimeButton.getText().toString();
        } else if (unpayableButton.isChecked()) {
            reason = unpayableButton.getText().toString();
        } else if (otherButton.isChecked()) {
            // For the "other" option the reason is the typed text, not the button label.
            reason = otherReasonEdit.getText().toString();
            // Empty typed text returns early with its own toast, so the generic toast below is
            // never shown for this case.
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.showToast(context, "其他原因不能为空");
                return;
            }
        }

        if (!TextUtils.isEmpty(reason)) {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setCacheExpiry(0L);
            // Each value is URL-encoded so a reason with spaces or Chinese text stays one query
            // value; for example "a b" is sent as "a+b".
            String url = "http://mapi.store.example/trade/order/cancelBeforePay.do?app_sessionid=" + encodeParam(sessionId) + "&order_id=" + encodeParam(orderId)
                    + "&msg=" + encodeParam(reason);
            LogUtil.logInfo("reason", reason);
            httpRequest.send(Request.HttpMethod.GET, url, new OrderSubmitCallback(CancelOrderClickListener.this, context,dialog,listener));
        } else {
            ToastUtil.showToast(context, "请先选择退款原因！");
        }
    }

    /**
     * Null becomes an empty string, so a missing id sends an empty parameter rather than the text
     * "null". UTF-8 support is required of every Java runtime, so the wrapped exception is not
     * expected in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
