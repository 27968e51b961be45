/*
 * Custom TextView that only passes its context and layout attributes to TextView, adding no
 * behaviour.
 */
package com.zendeza.derivative.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Plain TextView used for the share popup's cancel button and the detail title.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
