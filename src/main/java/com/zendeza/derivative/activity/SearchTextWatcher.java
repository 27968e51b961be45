/*
 * Switches the search screen between its idle and typing states. Empty text shows cancel and
 * history, and hides search, clear and the suggestion list. Non-empty text shows search and clear,
 * hides cancel, and passes the text to fetchAssociate.
 */
package com.zendeza.derivative.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;
	
	SearchTextWatcher( SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			activity.cancelButton.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.GONE);
			activity.clearKeyButton.setVisibility(View.GONE);
			activity.historyLayout.setVisibility(View.VISIBLE);
			activity.associateListView.setVisibility(View.GONE);
		} else {
			activity.cancelButton.setVisibility(View.GONE);
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.clearKeyButton.setVisibility(View.VISIBLE);
			// fetchAssociate is called on every change to non-empty text, once per keystroke.
			activity.fetchAssociate(s);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Repeats the empty-text layout after the edit, so a cleared field always ends in the idle
		// state.
		if (TextUtils.isEmpty(s)) {
			activity.cancelButton.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.GONE);
			activity.clearKeyButton.setVisibility(View.GONE);
			activity.historyLayout.setVisibility(View.VISIBLE);
			activity.associateListView.setVisibility(View.GONE);
		}
	}
	
}
