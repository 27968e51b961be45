/*
 * Hosts a running navigation session: onCreate starts the speech engine, registers itself with the
 * shared AMapNavi and starts navigation in the chosen mode, and onDestroy stops navigation and
 * unregisters. Each guidance text replaces the TextView's content and is queued for speech. Only
 * arrival, the end of emulation and cancelling act on their callbacks; the others are empty.
 */
package com.zendeza.derivative.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.zendeza.derivative.SpeechHost;

/**
 * Turn-by-turn guidance along the route just calculated by the opener; extra "isemulator"
 * chooses emulated rather than GPS navigation. Guidance texts are shown and spoken; arriving or
 * the end of the emulation or cancelling closes the screen.
 */
public class SimpleNaviActivity extends Activity implements AMapNaviListener,
		AMapNaviViewListener {

	private TextView guideText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole layout is one centred TextView that shows the latest guidance.
		guideText = new TextView(this);
		guideText.setGravity(Gravity.CENTER);
		guideText.setText("正在导航…");
		setContentView(guideText);
		// Started here so that the engine's asynchronous init can finish; guidance texts that
		// arrive before it does are shown but not spoken.
		SpeechHost.getInstance(this).start();
		boolean emulator = getIntent().getBooleanExtra("isemulator", false);
		AMapNavi navi = AMapNavi.getInstance(this);
		// AMapNavi is a shared instance, so the listener is removed again in onDestroy to stop
		// callbacks reaching a finished activity.
		navi.setAMapNaviListener(this);
		navi.startNavi(emulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AMapNavi.getInstance(this).stopNavi();
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		guideText.setText(text);
		SpeechHost.getInstance(this).speak(text);
	}

	@Override
	public void onArriveDestination() {
		// Closing the screen in turn stops navigation through onDestroy.
		finish();
	}

	@Override
	public void onEndEmulatorNavi() {
		finish();
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayId) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	@Override
	public void onNaviCancel() {
		finish();
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	@Override
	public void onNaviSetting() {
	}

	@Override
	public void onNaviMapMode(int mode) {
	}

	@Override
	public void onNaviTurnClick() {
	}

	@Override
	public void onNextRoadClick() {
	}

	@Override
	public void onScanViewButtonClick() {
	}

	@Override
	public void onLockMap(boolean isLock) {
	}
}
