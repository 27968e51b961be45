/*
 * Main-thread handler for FlashDetailActivity. On message 1 it appends the latest page of
 * goodsRows to the application-wide flashGoodsList, then either binds the goods grid or refreshes
 * it.
 */
package com.zendeza.derivative.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;

class FlashDetailHandler2 extends Handler {
	final FlashDetailActivity activity;

	FlashDetailHandler2(FlashDetailActivity flashDetailActivity) {
		this.activity = flashDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Every message first closes the loading dialog if it is showing.
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

		switch (msg.what) {
			case 1:

				// Page 1 resets the shared list, so a refresh replaces the earlier pages instead
				// of extending them.
				if (activity.pageIndex == 1) {
					activity.application.flashGoodsList = new JSONArray();
				}

				int current = activity.application.flashGoodsList.length();

				for (int i = 0; i < activity.goodsRows.length(); i++) {
					try {
						activity.application.flashGoodsList.put(current++, activity.goodsRows.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The first load binds the item views; later loads only refresh the existing
				// adapter.
				if (activity.goodsAdapter == null) {

					activity.bindItemView();

				} else {

					if (activity.loadMore == 1) {

						// For example, a total of 30 after appending 10 rows gives (30 - 1 - 10) /
						// 2 = 9.
						int selection = (activity.application.flashGoodsList.length() - 1 - activity.goodsRows.length()) / 2;

						activity.goodsGrid.setSelection(selection);

					}

					activity.goodsAdapter.notifyDataSetChanged();

				}

				break;
		}
	}
}
