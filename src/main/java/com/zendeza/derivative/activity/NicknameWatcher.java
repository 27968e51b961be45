/*
 * Watches the nickname field and shows a length toast each time an edit leaves exactly 15
 * characters.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.dialog.ToastUtil;

class NicknameWatcher implements TextWatcher {
	private final EditText text;
	final PersonalCenterActivity activity;
	
	NicknameWatcher( PersonalCenterActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The check tests for equality, so typing the 15th character and deleting from 16 down to
		// 15 both trigger it, while longer text does not.
		if(text.getText().toString().length()==15){
			ToastUtil.showToast(activity.context, "昵称限制在15个字符之内");
		}
	}
	
}
