/*
 * On click, ends the first-run guide and opens MainActivity.
 */
package com.zendeza.derivative;

import android.content.Intent;
import android.view.View;

class GuideButtonListener implements View.OnClickListener {
	final GuideActivity guideActivity;

	GuideButtonListener(GuideActivity guideActivity) {
	    this.guideActivity = guideActivity;
	}

	@Override
	public void onClick(View v) {
		// commit() writes synchronously, so the flag is saved before MainActivity starts;
		// SplashHandler reads it to skip the guide next time.
		guideActivity.preferences.edit().putBoolean("isFirst", false).commit();
		Intent intent = new Intent(guideActivity, MainActivity.class);
		guideActivity.startActivity(intent);
		guideActivity.finish();
	}

}
