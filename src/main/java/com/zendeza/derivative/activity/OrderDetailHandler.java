/*
 * Applies results from order-detail work on the Handler's thread. Message 1 shows the bottom
 * action buttons that match the order's state_text, binds a new detail adapter, then starts a
 * ServiceInfoThread. Message 7 reports confirmed receipt, closes the screen and opens the
 * evaluation page for the same order. Messages 8 and 0 show the String in msg.obj.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.dialog.ToastUtil;

class OrderDetailHandler extends Handler {
    final OrderDetailActivity activity;

    OrderDetailHandler(OrderDetailActivity a) {
        activity = a;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // loadingDialog must be non-null when message 1 arrives.
                activity.loadingDialog.dismiss();

                // Cancelled orders get no bottom bar. Every other matched state opens
                // bottomTitleLayout plus only the buttons for that state; for example, unpaid
                // shows pay and cancel.
                if (!"已取消".equals(activity.orderInfo.data.state_text)) {
                    if ("未付款".equals(activity.orderInfo.data.state_text)) {
                        activity.bottomTitleLayout.setVisibility(View.VISIBLE);
                        activity.payLayout.setVisibility(View.VISIBLE);
                        activity.cancelLayout.setVisibility(View.VISIBLE);
                    } else if ("已付款".equals(activity.orderInfo.data.state_text)) {
                        activity.bottomTitleLayout.setVisibility(View.VISIBLE);
                        activity.refundLayout.setVisibility(View.VISIBLE);
                        LogUtil.logInfo("info.data.lock_state", activity.orderInfo.data.lock_state);
                        // A lock_state other than "0" switches the refund button to the
                        // refund-requested label and the gray style. "0" keeps the refund/return
                        // label.
                        if (!"0".equals(activity.orderInfo.data.lock_state)) {
                            activity.refundText.setText("已申请退款");
                            activity.refundLayout.setBackgroundResource(R.drawable.drawable_bg_order_gray);
                            activity.refundText.setTextColor(activity.getResources().getColor(R.color.black1));
                        } else {
                            activity.refundText.setText("退款/退货");
                        }
                        activity.urgeLayout.setVisibility(View.VISIBLE);
                    } else if ("已发货".equals(activity.orderInfo.data.state_text)) {
                        activity.bottomTitleLayout.setVisibility(View.VISIBLE);
                        // The logistics button appears only when mixSupplier is 0 and is_virtual
                        // is "0". For shipped orders it is also given wrap_content size before
                        // being shown.
                        if (activity.mixSupplier==0&&"0".equals(activity.orderInfo.data.is_virtual)) {
                            RelativeLayout.LayoutParams logisticsParmars = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            activity.logisticsLayout.setLayoutParams(logisticsParmars);
                            activity.logisticsLayout.setVisibility(View.VISIBLE);
                        }
                        activity.confirmReceiveLayout.setVisibility(View.VISIBLE);
                    } else if ("已完成".equals(activity.orderInfo.data.state_text) && "0".equals(activity.orderInfo.data.evaluation_state)) {
                        if (activity.mixSupplier==0&&"0".equals(activity.orderInfo.data.is_virtual)) {
                            activity.logisticsLayout.setVisibility(View.VISIBLE);
                        }
                        activity.bottomTitleLayout.setVisibility(View.VISIBLE);
                        activity.evaluateLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter is created after the button states are set, and it reads the same
                // orderInfo.
                activity.orderAdapter = activity.new OrderDetailAdapter();
                activity.detailListView.setAdapter(activity.orderAdapter);

                // Started only after the detail list is bound, so the service info request follows
                // the order being displayed.
                activity.new ServiceInfoThread().start();
                break;
            case 7:

                Toast.makeText(activity, "确认收货成功!", Toast.LENGTH_SHORT).show();
                activity.finish();
                // finish() only marks the activity to close, so the intent below is still started
                // from it, with the same orderId.
                Intent intent = new Intent(activity, OrderEvaluationActivity.class);
                intent.putExtra("orderId", activity.orderId);
                activity.startActivity(intent);
                break;
            case 8:
                // msg.obj must be a String or null for message 8 and message 0.
                String text = (String) msg.obj;
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                break;
            case 0:
                String info = (String) msg.obj;
                ToastUtil.showToast(activity, info);
                break;

        }
    }
}
