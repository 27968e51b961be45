// Stand-in for baoyz SwipeMenuListView's SwipeMenu: the buttons behind one row (a() adds one, as the callers name it).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void a(SwipeMenuItem item) {
		items.add(item);
	}
}
