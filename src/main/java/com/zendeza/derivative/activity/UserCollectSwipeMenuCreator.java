/*
 * Supplies the favorites list's swipe menu. create builds one SwipeMenuItem on the activity's
 * application context, passes it a ColorDrawable, the value 90 and the ic_delete drawable, and
 * adds it to the menu. The menu therefore has a single entry, at index 0.
 */
package com.zendeza.derivative.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.zendeza.derivative.R;

class UserCollectSwipeMenuCreator implements
		SwipeMenuCreator {
	final UserCollectActivity activity;

	UserCollectSwipeMenuCreator(UserCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		// red item with the delete icon, shown when a row is swiped
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());
		deleteItem.b(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.g(90);
		deleteItem.e(R.drawable.ic_delete);
		menu.a(deleteItem);
	}
}
