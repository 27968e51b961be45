/*
 * Starts driving navigation between two fixed points. Pressing the button asks the shared AMapNavi
 * instance to calculate a drive route, and on success the activity opens SimpleNaviActivity in
 * emulator mode and closes itself. It registers as the navigation listener in initViews and
 * removes itself in onDestroy, and apart from route success and failure every listener callback is
 * empty. Speech output starts on create, and JPush is told of each pause and resume.
 */
package com.zendeza.derivative.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.zendeza.derivative.R;
import com.zendeza.derivative.SpeechHost;

import java.util.ArrayList;

public class SimpleGPSNaviActivity extends Activity implements View.OnClickListener,
AMapNaviListener, AMapNaviViewListener  {

	// 设置起始位置的控件
	private TextView startPositionView;
	// 设置终点位置的控件
	private TextView endPositionView;
	// 开始计算导航路线的按钮
	private Button startNaviButton;
	private ProgressDialog progressDialog;

	/**
	 * Fixed coordinates given as latitude, then longitude. initViews wraps each one in a
	 * one-element list because calculateDriveRoute takes lists of start and end points.
	 */
	private NaviLatLng startPoint = new NaviLatLng(39.989614, 116.481763);
	private NaviLatLng endPoint = new NaviLatLng(39.983456, 116.315495);
	private ArrayList<NaviLatLng> routeStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> routeEndPoints = new ArrayList<NaviLatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplegps_navi);
		SpeechHost.getInstance(this).start();
		initViews();
	}
	@Override
	protected void onPause() {
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}
	@Override
	protected void onResume() {
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
	}

	private void initViews() {
		routeStartPoints.add(startPoint);
		routeEndPoints.add(endPoint);
		
		startPositionView=(TextView)findViewById(R.id.gps_start_position_textview);
		endPositionView=(TextView)findViewById(R.id.gps_end_position_textview);
		startNaviButton=(Button)findViewById(R.id.gps_start_navi_button);
		startNaviButton.setOnClickListener(this);
		
		// Each point is shown as latitude,longitude text, for example 39.989614,116.481763 for the
		// start.
		startPositionView.setText(new StringBuilder().append(startPoint.getLatitude()).append(",").append(startPoint.getLongitude()).toString());
		endPositionView.setText(new StringBuilder().append(endPoint.getLatitude()).append(",").append(endPoint.getLongitude()).toString());
		
		progressDialog = new ProgressDialog(this);
		// Cancelable, so the user can dismiss the wait even if no route callback arrives.
		progressDialog.setCancelable(true);
		// Registering here is what routes onCalculateRouteSuccess and onCalculateRouteFailure back
		// to this activity, and it happens before the button can start a calculation.
		AMapNavi.getInstance(this).setAMapNaviListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.gps_start_navi_button:
			// Uses no waypoints (null) and the default driving strategy; the result arrives later
			// through the listener callbacks below.
			AMapNavi.getInstance(this).calculateDriveRoute(routeStartPoints, routeEndPoints, null, AMapNavi.DrivingDefault);
			progressDialog.show();
			break;
		}
		
	}
	@Override
	public void onArriveDestination() {
		
	}
	@Override
	public void onArrivedWayPoint(int wayID) {
		
	}
	@Override
	public void onCalculateRouteFailure(int arg0) {
		// A failed calculation only closes the dialog, so the user stays on this screen and can
		// press the button again.
		progressDialog.dismiss();
	}
	@Override
	public void onCalculateRouteSuccess() {
		// Passes isemulator=true to SimpleNaviActivity and finishes this screen, so pressing back
		// from navigation skips it.
		progressDialog.dismiss();
		Intent gpsintent = new Intent(SimpleGPSNaviActivity.this,SimpleNaviActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("isemulator",true);
		
		gpsintent.putExtras(bundle);
		startActivity(gpsintent);
		finish();
	}
	@Override
	public void onEndEmulatorNavi() {
		
	}
	@Override
	public void onGetNavigationText(int type, String text) {
		
	}
	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}
	@Override
	public void onInitNaviFailure() {
	}
	@Override
	public void onInitNaviSuccess() {
		
	}
	@Override
	public void onLocationChange(AMapNaviLocation location) {	
	}
	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
		
	}
	@Override
	public void onReCalculateRouteForTrafficJam() {
		
	}
	@Override
	public void onReCalculateRouteForYaw() {
		
	}
	@Override
	public void onStartNavi(int arg0) {
		
	}
	@Override
	public void onTrafficStatusUpdate() {
		
	}
	@Override
	public void onNaviCancel() {
		
	}
	@Override
	public void onNaviMapMode(int isLock) {
		
	}
	@Override
	public void onNaviSetting() {
		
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity here, and the default key handling still runs through super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the shared AMapNavi instance so it no longer calls back into this
		// destroyed activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
	}
	@Override
	public void onLockMap(boolean isLock) {
	}
	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {
		
	}
	@Override
	public boolean onNaviBackClick() {
		return false;
	}
}
