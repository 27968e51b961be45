/*
 * Base activity for the app's screens. onCreate caches the application object, the activity itself
 * as context and the DbManager singleton, then calls the overridable init() hook. It also gives
 * subclasses helpers to start activities, read the package version, measure the status bar and
 * test connectivity. onPause and onResume pass each lifecycle change to JPush and PageStatAgent,
 * so every subclass reports pause and resume without code of its own.
 */
package com.zendeza.derivative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import app.database.DbManager;
import app.dialog.ToastUtil;
import analytics.PageStatAgent;

import java.lang.reflect.Field;

public class DerivativeActivity extends FragmentActivity {

    public Context context;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    public DbManager userStore;
    public DerivativeApplication application;
    public String tag = getClass().getSimpleName();

    /**
     * 初始化进入时所需要的参数配置
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so they are already filled in when init()
        // runs and when any code reached from super.onCreate uses them.
        application = (DerivativeApplication) getApplication();
        context = this;
        userStore = DbManager.getInstance(this.getApplicationContext());
        super.onCreate(savedInstanceState);
        // init() runs before the rest of a subclass's own onCreate, so in a subclass that calls
        // setContentView after super it runs before any view exists.
        init();
    }

    /**
     * 子类可以重写此方法，方便初始化数据
     */
    protected void init(){

    }

    /**
     * 调起新Activity并且销毁自身
     * @param clazz
     */
    public void startActivityAndFinish(Class<?> clazz){
        Intent intent = new Intent();
        intent.setClass(this.context, clazz);
        this.context.startActivity(intent);
        // finish() follows startActivity, so this screen leaves the back stack and Back from the
        // new screen skips it.
        finish();
    }

    /**
     * 调起新的Activity
     * @param clazz
     */
    public void openActivity(Class<?> clazz){
        Intent intent = new Intent();
        intent.setClass(this.context, clazz);
        this.context.startActivity(intent);
    }
    
    /***
     *获取版本码
     ***/
    public String getVersionCode(){
    	PackageManager pm = this.getPackageManager();
    	String versionCode="";
    	try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			// The int versionCode becomes a string by concatenation, e.g. 12 becomes "12"; if the
			// package lookup fails the localized error text is returned instead, so callers cannot
			// assume a numeric value.
			versionCode = info.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionCode = getString(R.string.can_not_find_version_name);//获取失败
		}
    	return versionCode;
    }
    
    /***
     *获取版本名
     ***/
    public String getVersionName(){
    	PackageManager pm = this.getPackageManager();
    	String versionName="";
    	try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = getString(R.string.can_not_find_version_name);//获取失败
		}
    	return versionName;
    }
    
    
    /**
     * The height is the top of the window's visible frame. When that is 0 the code falls back to
     * the platform's internal status_bar_height dimension, read by reflection; if any reflective
     * step throws, the result stays 0.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        if (statusBarHeight==0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds a resource id, which getDimensionPixelSize turns into a pixel
                // size for this display.
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

        }
        return  statusBarHeight;
    }

    /**
     * 检查网络
     * @return
     */
    protected boolean checkNetwork() {

        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager the user gets a toast and the wireless settings screen. A
        // null or unavailable active network only returns false, with no toast or settings screen.
        if (null == connectivityManager) {
            ToastUtil.showToast(context, "当前无网络连接，请选择您要使用的网络");
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
            return false;

        }
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }
    
	
	/***
	 * JPush Notification
	 ***/	
	@Override
	protected void onPause() {
		// JPush is notified before super.onPause and page statistics after it; onResume below uses
		// the same order.
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
		PageStatAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
		PageStatAgent.onResume(this);
	}
}
