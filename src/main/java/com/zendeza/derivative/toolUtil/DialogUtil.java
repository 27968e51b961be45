/*
 * Builds two full-screen dialogs from inflated layouts: one for choosing a reason and cancelling
 * an order, and one for confirming a phone call. Each method wires its buttons to small listener
 * classes that share the same Dialog instance, so each of them can close it. Each method then adds
 * the content and shows the dialog. OnCancelOrderListener is the caller's callback, which the
 * cancel flow passes on to the request's result handler.
 */
package com.zendeza.derivative.toolUtil;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendeza.derivative.R;

/**
 * @describe 自定义对话框
 */
public class DialogUtil {

    /**
     * app_sessionid and order_id go into the cancel request, while orderNo is only displayed.
     */
    public static void showCancelOrderDialog(final String app_sessionid, final Context context, final String order_id, String orderNo,
            final OnCancelOrderListener orderListener) {
        final Dialog dialog = new Dialog(context, R.style.FullScreenDialog);

        View dialogContent = View.inflate(context, R.layout.view_cancel_order, null);
        TextView tv_cancel = (TextView) dialogContent.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialogContent.findViewById(R.id.tv_confirm);

        // 订单编号
        TextView tv_order_no = (TextView) dialogContent.findViewById(R.id.tv_order_no);

        RadioGroup radioGroup = (RadioGroup) dialogContent.findViewById(R.id.rg_reason);
        final RadioButton noBuyButton = (RadioButton) dialogContent.findViewById(R.id.rb_no_buy);
        final RadioButton doubleOrderButton = (RadioButton) dialogContent.findViewById(R.id.rb_double_order);
        final RadioButton delGoodsButton = (RadioButton) dialogContent.findViewById(R.id.rb_del_goods);
        final RadioButton wrongInfoButton = (RadioButton) dialogContent.findViewById(R.id.rb_wrong_info);
        final RadioButton longTimeButton = (RadioButton) dialogContent.findViewById(R.id.rb_long_time);
        final RadioButton unpayableButton = (RadioButton) dialogContent.findViewById(R.id.rb_unpayable);
        final RadioButton otherButton = (RadioButton) dialogContent.findViewById(R.id.rb_other);
        final EditText otherReasonEdit = (EditText) dialogContent.findViewById(R.id.et_other_reason);
        // The free-text field starts hidden, and the group listener shows it only while the
        // "other" button is checked.
        otherReasonEdit.setVisibility(View.GONE);
        tv_order_no.setText(orderNo);
        radioGroup.setOnCheckedChangeListener(new RadioVisibilityListener(otherButton, otherReasonEdit));

        tv_cancel.setOnClickListener(new DismissClickListener(dialog));

        // The confirm listener receives every button because it reads their checked state at tap
        // time instead of tracking changes.
        tv_confirm.setOnClickListener(new CancelOrderClickListener(noBuyButton, doubleOrderButton, delGoodsButton, wrongInfoButton,
                longTimeButton, unpayableButton, otherButton, otherReasonEdit, context, app_sessionid, order_id, dialog, orderListener));

        // The content is added with MATCH_PARENT in both directions so it fills the full-screen
        // dialog window.
        dialog.addContentView(dialogContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    public static void showCallDialog(final Context context, final String phone, String tips) {
        final Dialog dialog = new Dialog(context, R.style.FullScreenDialog);
        View dialogContent = View.inflate(context, R.layout.view_call, null);
        TextView tv_cancel = (TextView) dialogContent.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) dialogContent.findViewById(R.id.tv_confirm);
        TextView tv_phone = (TextView) dialogContent.findViewById(R.id.tv_phone);
        TextView tv_call = (TextView) dialogContent.findViewById(R.id.tv_call_kefu);

        // A null or empty tips value falls back to the default prompt.
        if (!TextUtils.isEmpty(tips)) {
            tv_call.setText(tips);
        } else {
            tv_call.setText("是否拨打");
        }
        tv_phone.setText(phone);
        tv_cancel.setOnClickListener(new CancelCallClickListener(dialog));
        tv_confirm.setOnClickListener(new CallClickListener(phone, context, dialog));
        dialog.addContentView(dialogContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /**
     * Nothing in this class calls these methods; the listener is only handed on to
     * CancelOrderClickListener.
     */
    public interface OnCancelOrderListener {
        public void onCancel();

        public void onConfirm();
    }
}
