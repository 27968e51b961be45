/*
 * Application object holding process-wide state for the app's activities: public JSON lists,
 * screen size, tab and session flags, the DbManager and ToolManager singletons, and the last AMap
 * location fix. onCreate starts network-based location updates, initializes JPush and the image
 * loader, starts Rong IM only in the main process or the io.rong.push process, and installs itself
 * as the main thread's crash handler. Location fixes go from onLocationChanged(AMapLocation) into
 * currentLocation and on to the map listener registered by activate(). deactivate() and run() can
 * tear the location manager down, and activate() rebuilds it when it is gone. A crash is written
 * to a log file before the process is killed.
 */
package com.zendeza.derivative;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.LocationSource;
import com.zendeza.derivative.info.GroundShopBean;
import com.zendeza.derivative.im.RongImManager;
import com.zendeza.derivative.info.IMGoodsInfo;
import com.zendeza.derivative.toolUtil.EventTracker;
import com.zendeza.derivative.toolUtil.ToolManager;

import imagecache.IMConfig;
import imageloader.ImageLoader;

import app.database.DbManager;
import app.session.AppConstants;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/***
 * Description : 程序对象
 ***/

public class DerivativeApplication extends Application implements AMapLocationListener,LocationSource,Runnable,Thread.UncaughtExceptionHandler{
	/**
	 * Assigned in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static DerivativeApplication instance = null;
	private String tag = getClass().getSimpleName();
	public AppConstants appData;
	public DbManager userStore;
	public ToolManager toolManager;
	public String[] navigationTitles;
	public int selectedTab;
	public int screenWidth;
	public int screenHeight;
	public String extraText;
	public IMGoodsInfo goodsInfo;
	public boolean locked = false;
	public boolean imConnected;
	/**
	 * volatile only makes a newly assigned array reference visible to other threads; changes made
	 * inside an existing JSONArray get no such guarantee.
	 */
	public volatile JSONArray goodsList = new JSONArray();
	public volatile JSONArray shopList = new JSONArray();
	public volatile JSONArray bannerList = new JSONArray();
	public volatile JSONArray cartList = new JSONArray();
	public volatile JSONArray orderList = new JSONArray();
	public volatile JSONArray collectList = new JSONArray();
	public volatile JSONArray historyList = new JSONArray();
	public JSONArray eventArray, flashGoodsList, groupBuyList, categories, paramRows;
	public int count;
	public boolean needRelogin;
	/**地推团列表**/
	public List<GroundShopBean.ResultRows> groundShopRows = new ArrayList<GroundShopBean.ResultRows>();
	public volatile int pendingCount;
	private ConnectivityManager connectivityManager;
	
	/***
	 *定位相关
	 ***/
	public LocationManagerProxy locationManager = null;
	public OnLocationChangedListener locationListener;
	public AMapLocation currentLocation;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		/***
		 *定位初始化
		 ***/
		locationManager = LocationManagerProxy.getInstance(this.getApplicationContext());
		// Requests updates from the "lbs" provider with a minimum interval of 60 * 1000 = 60000 ms
		// and a minimum distance of 1000. They are delivered to onLocationChanged(AMapLocation)
		// below.
		locationManager.requestLocationData("lbs", 60 * 1000, 1000, this);
		locationManager.setGpsEnable(false); // 禁用GPS
		if (toolManager == null){
			toolManager = ToolManager.getInstance();
		}
		// 关闭Debug开关
		JPushInterface.setDebugMode(false);
		// 初始化极光推送SDK
		JPushInterface.init(this);
		
		/** 初始化融云 **/
		if (getApplicationInfo().packageName.equals(getProcessName(getApplicationContext()))|| "io.rong.push".equals(getProcessName(getApplicationContext()))){
			RongIM.init(this);
			RongImManager.init(this, this);
		}
		appData = new AppConstants();
		navigationTitles = getResources().getStringArray(R.array.navigation_bar_strings);
		selectedTab = 0;
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		userStore = DbManager.getInstance(this.getApplicationContext());
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		IMConfig config = IMConfig.createDefault(this);
		ImageLoader.getInstance().init(config);
		// Only the thread running onCreate, the main thread, gets this handler; other threads keep
		// the handler they already had.
		Thread.currentThread().setUncaughtExceptionHandler(this);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix counts only when it is non-null and its error code is 0; any other fix leaves the
		// previous currentLocation in place.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			// 定位成功回调信息，设置相关消息
			currentLocation = amapLocation;
			// locationListener is set only by activate(); a fix before that call is only stored.
			if (locationListener != null) {
				locationListener.onLocationChanged(amapLocation);
			}
		}
	}
	
	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		// Clearing the field is what lets activate() create a fresh proxy later.
		locationManager = null;
	}

	@Override
	public void run() {
		// Acts only while no fix has arrived; once currentLocation is set, running this does
		// nothing.
		if (currentLocation == null) {
			Toast.makeText(getApplicationContext(), "12秒内还没有定位成功，停止定位", Toast.LENGTH_SHORT).show();
			stopLocation();// 销毁掉定位
		}
	}
	
	public static DerivativeApplication getInstance(){
		return instance;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		// An existing proxy keeps its original 60000 ms request. Only after stopLocation has
		// cleared it does a new one start, with 6 * 1000 = 6000 ms and a distance of 100.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData(
					"lbs", 6 * 1000, 100, this);
		}
	}

	@Override
	public void deactivate() {
		stopLocation();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
				Date curDate = new Date();
				// The log path is <external cache>/log/<yyyyMMdd>/<seconds since
				// epoch>_error_log.txt, and the day directory is created if it is absent. When
				// external storage is not mounted, nothing is written.
				String mAppLogPath = getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/log/" + formatter.format(curDate) + "/";
				File temp = new File(mAppLogPath);
				if (!temp.exists()) {
					temp.mkdirs();
				}
				EventTracker.logInfo("oxox", mAppLogPath);
				String crashLogFile = System.currentTimeMillis() / 1000L + "_error_log.txt";
				File crashLog = new File(mAppLogPath, crashLogFile);
				PrintStream printStream = new PrintStream(crashLog);
				// field.get(null) reads static values, and one "name : value" line is written per
				// declared field of Build; an exception anywhere in the try skips the rest of the
				// log.
				for (Field field : Build.class.getDeclaredFields()) {
					String name = field.getName();
					Object value = field.get(null);
					printStream.println(name + " : " + value);
				}
				printStream.println("====================================================");
				EventTracker.logInfo("oxox", ex.getMessage());
				ex.printStackTrace(printStream);
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
		// The process is killed whether or not the log was written, and the platform's default
		// crash handler is never called.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 融云获取进程
	 * @param context
	 * @return
	 */
	public static String getProcessName(Context context) {  
	    // Scans the running processes for the one whose pid matches this process and returns its
	    // name, or null if none matches.
	    int pid = android.os.Process.myPid();  
	    String processName = null;  
	    ActivityManager am = (ActivityManager) context  
	            .getSystemService(Context.ACTIVITY_SERVICE);  
	    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {  
	        if (info.pid == pid) {  
	            processName = info.processName;  
	            break;  
	        }  
	    }  
	   
	  return processName;  
	} 
}
