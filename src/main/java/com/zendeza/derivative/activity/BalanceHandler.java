/*
 * Handles messages for the balance screen and switches on msg.what. Code 1 closes the loading
 * dialog and rebuilds the order list around the current count. Codes 71 and 0 toast the string in
 * msg.obj, and code 0 then closes the screen. Codes 73 and 109 lead toward the pay screen, and
 * other codes are ignored. Every case reads and writes the activity's fields directly, so those
 * fields are shared with the listeners and threads that post here.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.dialog.ToastUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;

// handler
class BalanceHandler extends Handler {
    final BalanceActivity activity;

    BalanceHandler(BalanceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                activity.loadingDialog.dismiss();
                activity.needRefresh = false;
                if (activity.buyNumView != null) {
                    // The count just loaded becomes the new buyNum, so the next plus or minus
                    // click starts from it.
                    activity.buyNum = activity.minNum + "";
                    activity.buyNumView.setText(activity.minNum + "");
                }
                // Each reload puts a fresh OrderAdapter on the list instead of notifying the old
                // one.
                activity.adapter = activity.new OrderAdapter();
                activity.orderListView.setAdapter(activity.adapter);
                break;
            }
            case 71:
                String wxResultStr = (String) msg.obj;
                ToastUtil.showToast(activity.context, wxResultStr);
                break;
            case 73:
                Intent intent = new Intent(activity, OrderPayActivity.class);
                intent.putExtra("buyer_phone", activity.buyerPhoneInput);
                // The order is saved already: the pay screen pays it instead of saving another.
                intent.putExtra("order_id", (String) msg.obj);
                activity.startPayActivity(intent);
                break;
            case 109:
                // When isVirtual is "0", the pay screen opens only with an address and at least
                // one item, and it gets the address id and selected goods ids. Otherwise
                // SaveOrderThread saves the order first, which needs items and a phone number that
                // TimeUtil.checkPhone accepts.
                if ("0".equals(activity.isVirtual)) {
                    if (activity.hasAddress) {
                        if (activity.goodsList.size() != 0) {
                            Intent intent2 = new Intent(activity, OrderPayActivity.class);
                            intent2.putExtra("address_id", activity.selectedAddressId);
                            intent2.putExtra("sel_goods_ids", activity.selectedGoodsIds);
                            activity.startPayActivity(intent2);
                        } else {
                            activity.showToast("无购买商品信息！");
                        }
                    } else {
                        activity.showToast("请填写您的收货地址信息！");
                    }
                } else {
                    if (activity.goodsList.size() != 0) {
                        // If checkPhone rejects the number, this case ends without a toast of its
                        // own.
                        if(TimeUtil.checkPhone(activity.buyerPhoneInput)){
                            activity.new SaveOrderThread().start();
                        }
                    } else {
                        activity.showToast("无购买商品信息！");
                    }
                }

                break;
            case 0:
                String msgStr = (String) msg.obj;
                ToastUtil.showToast(activity.context, msgStr);
                // Blocks this handler's thread for two seconds while the toast is up, then closes
                // the activity.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.finish();
                break;
            default:
                break;
        }

    }

}
