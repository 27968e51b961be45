package com.zendeza.derivative.activity;

import com.zendeza.derivative.fragment.MyOrderItemFragment;

/**
 * Stores the summary string of the order that a fragment reports as selected in the activity's
 * selectedItem, replacing any earlier value.
 */
class MyOrderActivityListener implements MyOrderItemFragment.OnOrderSelectedListener {
    final MyOrderActivity activity;

    MyOrderActivityListener(MyOrderActivity a) {
        activity = a;
    }

    @Override
    public void onOrderSelected(String orderSummary) {
        activity.selectedItem = orderSummary;
    }
}
