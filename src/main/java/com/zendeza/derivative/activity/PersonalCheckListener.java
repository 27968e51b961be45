/*
 * Switches the invoice choice from personal to company. It swaps the two check icons, shows the
 * company-name input and commits select_status as false.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendeza.derivative.R;

/**
 * 勾选公司
 */
class PersonalCheckListener implements View.OnClickListener {
    final BalanceActivity.OrderAdapter adapter;
    private final ImageView personalIcon, companyIcon;
    private final EditText companyNameInput;

    PersonalCheckListener(BalanceActivity.OrderAdapter adapter, ImageView personalIcon,
                          ImageView companyIcon, EditText companyNameInput) {
        super();
        this.adapter = adapter;
        this.personalIcon = personalIcon;
        this.companyIcon = companyIcon;
        this.companyNameInput = companyNameInput;
    }

    @Override
    public void onClick(View v) {

         // 设置背景
        if (adapter.outer.prefs.getBoolean("select_status", true) == true) {
            personalIcon.setBackgroundResource(R.drawable.qrdd_weixuanzhong);
            companyIcon.setBackgroundResource(R.drawable.qrdd_xuanzhongduihao);
            companyNameInput.setVisibility(View.VISIBLE);
            adapter.outer.prefs.edit().putBoolean("select_status", false).commit();


        }

    }
}
