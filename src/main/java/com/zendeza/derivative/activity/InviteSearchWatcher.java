/*
 * Switches two buttons on the invite screen as the number field changes. With empty text the
 * contact-picker button shows and the delete button hides; once any text is present the reverse
 * holds.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InviteSearchWatcher implements TextWatcher {
	final InviteFriendsActivity activity;

	InviteSearchWatcher(InviteFriendsActivity inviteFriendsActivity) {
		this.activity = inviteFriendsActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check runs on every change, so clearing the field in any way brings the picker back.
		if (TextUtils.isEmpty(s)) {
			activity.chooseContactButton.setVisibility(View.VISIBLE);
			activity.deleteNumButton.setVisibility(View.GONE);
		} else {
			activity.chooseContactButton.setVisibility(View.GONE);
			activity.deleteNumButton.setVisibility(View.VISIBLE);
		}
	}
}
