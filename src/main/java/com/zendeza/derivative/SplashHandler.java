package com.zendeza.derivative;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Any message triggers the same routing, regardless of its what value (100 is sent).
 */
class SplashHandler extends Handler {
	final SprainActivity sprainActivity;

	SplashHandler(SprainActivity sprainActivity) {
		this.sprainActivity = sprainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean isFirst = sprainActivity.preferences.getBoolean("isFirst", true);
		// The first run opens the guide, which stores isFirst=false; later runs open MainActivity.
		Intent intent = new Intent(sprainActivity, isFirst ? GuideActivity.class : MainActivity.class);
		sprainActivity.startActivity(intent);
		sprainActivity.finish();
	}
}
