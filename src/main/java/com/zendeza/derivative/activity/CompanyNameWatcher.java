/*
 * Writes go through adapter.outer, so the name is stored on the BalanceActivity and not on the
 * adapter.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.dialog.ToastUtil;

/**
 * Mirrors the company-name field into tempCompanyName and warns past 20 characters; longer text is
 * still kept.
 */
class CompanyNameWatcher implements TextWatcher {
    final BalanceActivity.OrderAdapter adapter;
    private final EditText nameInput;

    CompanyNameWatcher(BalanceActivity.OrderAdapter adapter, EditText text) {
        super();
        this.adapter = adapter;
        this.nameInput = text;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        adapter.outer.tempCompanyName = nameInput.getText().toString();
        // The check is strictly greater than 20, so a 21-character name already toasts, and every
        // further keystroke past that limit toasts again.
        if(adapter.outer.tempCompanyName.length()>20){
            ToastUtil.showToast(adapter.outer, "公司名称不能超过20个字！");
        }



    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged repeats the copy, so tempCompanyName holds the field's final text once
        // an edit settles.
        adapter.outer.tempCompanyName = nameInput.getText().toString();
    }

}
