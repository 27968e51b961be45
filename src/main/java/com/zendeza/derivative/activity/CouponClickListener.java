/*
 * Picks a coupon from DiscountCouponActivity's list and returns it to the caller with result code
 * 87. This happens only when the order total reaches the coupon's limit.
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.CouponInfo;

class CouponClickListener implements View.OnClickListener {

    CouponClickListener(DiscountCouponActivity.CouponAdapter owner, CouponInfo coupon,
                        RelativeLayout layout) {
        this.owner = owner;
        this.coupon = coupon;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Both sides are parsed as doubles. For example, totalMoney "50" with a limit of 60 does
        // nothing, while a limit of 50 passes because the test is >=. A non-numeric totalMoney
        // throws NumberFormatException.
        if (Double.parseDouble(owner.activity.totalMoney) >= Double
                .parseDouble(String.valueOf(coupon.limit))) {
            layout.setBackgroundResource(R.drawable.couponselected);
            Intent intent = new Intent(owner.activity, BalanceActivity.class);
            // The chosen id is also committed to prefs under "voucher", so it is stored apart from
            // the returned intent.
            owner.activity.prefs.edit()
                    .putString("voucher", coupon.id).commit();
            intent.putExtra("voucher",
                    coupon.id);
            intent.putExtra("voucher_price",
                    coupon.price);
            // Result code 87 with the voucher and voucher_price extras forms the reply; finish
            // delivers it to the starting activity.
            owner.activity.setResult(87, intent);
            owner.activity.finish();
        }
    }

    final DiscountCouponActivity.CouponAdapter owner;
    private final CouponInfo coupon;
    private final RelativeLayout layout;
}
