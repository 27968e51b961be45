// Stand-in for baoyz SwipeMenuListView's SwipeMenuItem: one menu button; b() sets its background, g() its width
// in pixels, e() its icon resource (the names the callers use).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	Drawable background;
	int width;
	int iconRes;

	public SwipeMenuItem(Context context) {
	}

	public void b(Drawable background) {
		this.background = background;
	}

	public void g(int width) {
		this.width = width;
	}

	public void e(int iconRes) {
		this.iconRes = iconRes;
	}
}
