/*
 * Keeps the tab indicator in step with the order pager. Selecting a page refreshes that page's
 * fragment, clears its selection, hides the list and the empty view, shows its dialog, and clears
 * needRefresh. Scroll callbacks are ignored.
 */
package com.zendeza.derivative.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zendeza.derivative.fragment.MyOrderItemFragment;

class MyOrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyOrderActivity activity;

    MyOrderPageChangeListener(MyOrderActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * position indexes activity.fragments, and each entry must be a MyOrderItemFragment or the
     * casts throw.
     */
    @Override
    public void onPageSelected(int position) {
        // 当前的item发生变化时调用
        activity.tabIndicator.setCurrentItem(position);// 滑动当前的指引位置
        // 刷新界面，并显示框内的内容
        ((MyOrderItemFragment) activity.fragments.get(position)).refresh();

        ((MyOrderItemFragment) activity.fragments.get(position)).selectedPosition = -1;
        ((MyOrderItemFragment) activity.fragments.get(position)).listView.setVisibility(View.GONE);
        ((MyOrderItemFragment) activity.fragments.get(position)).emptyOrderLayout.setVisibility(View.GONE);
        ((MyOrderItemFragment) activity.fragments.get(position)).getDialog().show();
        ((MyOrderItemFragment) activity.fragments.get(position)).needRefresh = false;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

}
