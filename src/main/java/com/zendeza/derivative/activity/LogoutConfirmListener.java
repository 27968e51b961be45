package com.zendeza.derivative.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.dialog.ToastUtil;

/**
 * Logout confirm listener.
 * 确认注销按钮及其相应
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final SettingCenterActivity activity;

    /**
     * Instantiates a new Logout confirm listener.
     *
     * @param activity the activity
     */
    LogoutConfirmListener(SettingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //清除本地数据
        SharedPreferences store = activity.getSharedPreferences("app_data_store", Context.MODE_PRIVATE);
        // Each prefs store is cleared and committed synchronously before the next step.
        store.edit().clear().commit();
        activity.getSharedPreferences("cn_sharesdk_weibodb_QQ_2", Context.MODE_PRIVATE).edit().clear().commit();
        activity.getSharedPreferences("cn_sharesdk_weibodb_Wechat_1", Context.MODE_PRIVATE).edit().clear().commit();
        activity.getSharedPreferences("cn_sharesdk_weibodb_SinaWeibo_1", Context.MODE_PRIVATE).edit().clear().commit();
        activity.userStore.clearUser();
        activity.clearCache();
        // The IM reconnects with the emptied store; return_state is then set to "0" after it.
        activity.updatePushSetting(store);
        store.edit().putString("return_state", "0").commit();
        ToastUtil.showToast(activity.getApplicationContext(), "注销成功");
        activity.finish();
    }
}
