/*
 * Returns the invoice choice to personal when clicked while select_status is false. It resets
 * tempCompanyName to the personal label, swaps the icons back, hides the company-name input and
 * commits select_status as true. A click while select_status is already true does nothing.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendeza.derivative.R;

/**
 * 选中个人
 */
class PersonalSelectListener implements View.OnClickListener {
    final BalanceActivity.OrderAdapter adapter;
    private final ImageView personalIcon, companyIcon;
    private final EditText companyNameInput;

    PersonalSelectListener(BalanceActivity.OrderAdapter adapter, ImageView personalIcon,
                           ImageView companyIcon, EditText companyNameInput) {
        super();
        this.adapter = adapter;
        this.personalIcon = personalIcon;
        this.companyIcon = companyIcon;
        this.companyNameInput = companyNameInput;
    }

    @Override
    public void onClick(View v) {
        if (adapter.outer.prefs.getBoolean("select_status", true) != true) {
            adapter.outer.tempCompanyName="个人";
            // 设置背景
            personalIcon.setBackgroundResource(R.drawable.qrdd_xuanzhongduihao);
            companyIcon.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
            companyNameInput.setVisibility(View.GONE);
            adapter.outer.prefs.edit().putBoolean("select_status", true).commit();
            // invoiceId becomes the name of the address at addressPosition, or the personal label
            // when there are no addresses; addressPosition must be a valid index into addresses.
            if (adapter.outer.addresses.size() == 0) {
                adapter.outer.invoiceId = "个人";
            } else {
                adapter.outer.invoiceId = adapter.outer.addresses.get(adapter.outer.addressPosition).name;
            }

        }

    }
}
