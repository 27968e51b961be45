/*
 * Swipe menu handler for the favorites list: menu index 0 reads fav_id from the JSONObject at the
 * swiped position and asks the activity to show the delete dialog for it.
 */
package com.zendeza.derivative.activity;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.json.JSONException;
import org.json.JSONObject;

class UserCollectMenuItemClickListener implements
		SwipeMenuListView.OnMenuItemClickListener {
	final UserCollectActivity activity;

	UserCollectMenuItemClickListener(UserCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {

		switch (index) {
		case 0:
			// delete
			String favId = null;
			try {
				favId = ((JSONObject) activity.collectAdapter
						.getItem(position)).getString("fav_id");
				activity.showDeleteDialog(favId, position);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		}
	}
}
