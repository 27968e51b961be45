/*
 * Switches DiscountCouponActivity between its coupon list, its empty-coupon layout and its
 * no-network view. Code 1 means a load finished, and total decides between the list and the empty
 * layout; code 0 shows the no-network view.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DiscountCouponHandler extends Handler {

    DiscountCouponHandler(DiscountCouponActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A nonzero total shows the list and hides both other views.
                if (activity.total != 0) {
                    activity.noNetworkView.setVisibility(View.GONE);
                    activity.couponList.setVisibility(View.VISIBLE);
                    activity.couponLayout.setVisibility(View.GONE);
                    // A new CouponAdapter is created and set on every success message, replacing
                    // any earlier one.
                    activity.couponAdapter = activity.new CouponAdapter();
                    activity.couponList.setAdapter(activity.couponAdapter);
                } else {
                    // With a total of 0, the no-network view keeps whatever visibility it had.
                    activity.couponLayout.setVisibility(View.VISIBLE);
                    activity.couponList.setVisibility(View.GONE);
                }
                break;
            case 0:
                activity.noNetworkView.setVisibility(View.VISIBLE);
                activity.couponList.setVisibility(View.GONE);
                activity.couponLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    final DiscountCouponActivity activity;
}
