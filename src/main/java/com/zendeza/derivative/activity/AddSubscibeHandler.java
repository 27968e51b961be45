/*
 * Handles messages posted to the address form screen: what 0 shows the message object, which must
 * be a String, as a toast, and what 1 fills the consignee fields from the loaded address list;
 * other codes are ignored.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import com.zendeza.derivative.info.UserOrderInfo;

import app.dialog.ToastUtil;

class AddSubscibeHandler extends Handler { 
    final AddSubscibeActivity activity;

    AddSubscibeHandler(AddSubscibeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {

        switch (msg.what) {

            case 0:
                String msgStr = (String) msg.obj;
                ToastUtil.showToast(activity.context,
                        msgStr);
                break;
            case 1:

                // Only the first address is used, and an empty or null list leaves the fields
                // unchanged.
                if (activity.addressList != null && activity.addressList.size() > 0) {
                    UserOrderInfo userOrderInfo = activity.addressList.get(0);
                    activity.etConsignee.setText(userOrderInfo.name);
                    activity.etPhone.setText(userOrderInfo.phone);
                    activity.etDetailAddress.setText(userOrderInfo.address);
                    // area_info must hold at least three parts split on single spaces, e.g. "A B
                    // C" gives province A, city B and county C; fewer parts throw
                    // ArrayIndexOutOfBoundsException.
                    String[] areaInfo = userOrderInfo.area_info.split(" ");
                    activity.tvProvince.setText(areaInfo[0]);
                    activity.tvCity.setText(areaInfo[1]);
                    activity.tvCounties.setText(areaInfo[2]);
                }
                break;

        }
    }
}
