package com.zendeza.derivative.activity;

import com.zendeza.derivative.fragment.MyOrderItemFragment;

/**
 * Stores the summary string of the order that a fragment reports as selected in the activity's
 * selectedItem, replacing any earlier value.
 */
class MyOrderActivity2Listener implements MyOrderItemFragment.OnOrderSelectedListener {
    final MyOrderActivity2 activity;

    MyOrderActivity2Listener(MyOrderActivity2 a) {
        activity = a;
    }

    @Override
    public void onOrderSelected(String orderSummary) {
        activity.selectedItem = orderSummary;
    }
}
