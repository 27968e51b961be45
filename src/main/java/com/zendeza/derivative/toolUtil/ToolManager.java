/*
 * A lazily created singleton that registers itself for activity life-cycle callbacks on first use.
 * From then on it tracks the most recently resumed activity. Screens resumed before the first
 * getInstance call stay unknown until they resume again.
 */
package com.zendeza.derivative.toolUtil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zendeza.derivative.DerivativeApplication;

/**
 * App-wide singleton that knows the screen in the foreground, followed through the
 * application's activity life-cycle callbacks.
 */
public class ToolManager implements Application.ActivityLifecycleCallbacks {

    private static ToolManager instance;
    private Activity currentActivity;

    /**
     * synchronized so that concurrent first calls create and register a single instance.
     */
    public static synchronized ToolManager getInstance() {
        if (instance == null) {
            instance = new ToolManager();
            DerivativeApplication.getInstance().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The last resumed screen is taken as the foreground one; pausing or stopping doesn't
        // clear it.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed screen is the tracked one, so destroying a background
        // screen keeps the foreground reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
