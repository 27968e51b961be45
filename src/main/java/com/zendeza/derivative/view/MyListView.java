package com.zendeza.derivative.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * First-level list of the filter popup; a plain ListView.
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
