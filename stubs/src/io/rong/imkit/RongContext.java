// Stand-in for the RongCloud IM kit's RongContext: the application context the kit and its input providers work in.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
	private static RongContext instance;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		if (instance == null) {
			instance = new RongContext(context.getApplicationContext());
		}
	}

	/** Null until RongIM.init has run. */
	public static RongContext getInstance() {
		return instance;
	}
}
