/*
 * Settings screen that shows the app version and the external cache size, and lets the user clear
 * the cache, switch JPush delivery on or off, check for updates and log out. All clicks go through
 * one onClick switch, which either acts directly or opens a confirmation dialog whose listener
 * does the work. The update check runs in an AsyncTask that queries the server, reads flag,
 * download URL and tips from the JSON reply, and posts them as a Message to the activity's
 * handler. The push checkbox is set from JPush's stopped state on create, then flipped together
 * with the service on each row click.
 */
package com.zendeza.derivative.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.ViewInjector;
import app.dialog.LoadingDialogs;
import app.dialog.ToastUtil;
import app.http.HttpUtil;
import app.session.RongConnector;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.DerivativeActivity;
import com.zendeza.derivative.R;
import com.zendeza.derivative.toolUtil.BitmapUtil;
import com.zendeza.derivative.toolUtil.FileSizeUtil;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;

import java.io.File;

import org.json.JSONObject;

public class SettingCenterActivity extends DerivativeActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_return) private ImageView returnButton;

    @ViewInject(R.id.rl_clear_cache) private RelativeLayout clearCacheLayout;
    @ViewInject(R.id.rl_accept_push) private RelativeLayout  acceptPushLayout;
    @ViewInject(R.id.cb_accept_push) private CheckBox  acceptPushCheckBox;
    @ViewInject(R.id.rl_update_app)  private RelativeLayout updateAppLayout;
    @ViewInject(R.id.tv_logout)  private TextView logoutTextView;
    @ViewInject(R.id.activity_setting_center_show_version_textview)  private TextView versionTextView;
    @ViewInject(R.id.tv_cache_size) TextView cacheSizeTextView;

    Dialog progressDialog;
    /**
     * Created when the activity is constructed; VersionCheckTask posts to it from its background
     * thread, each message having what equal to the server flag and a bundle with result, info
     * and, when present, url.
     */
    @SuppressLint("HandlerLeak") protected Handler handler = new UpdateResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_center);
        // Fills the @ViewInject fields; it has to follow setContentView so the ids resolve, and
        // precede initViews, which dereferences them.
        ViewInjector.inject(this);
        initViews();
    }
    private void initViews() {
        versionTextView.setText("V"+getVersionName());
        cacheSizeTextView.setText(getCacheSize());
        returnButton.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        acceptPushLayout.setOnClickListener(this);
        updateAppLayout.setOnClickListener(this);
        logoutTextView.setOnClickListener(this);

        // The checkbox only mirrors JPush's current state and is not saved anywhere, so each time
        // the screen opens it is read again.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            acceptPushCheckBox.setChecked(false);
        }else {
            acceptPushCheckBox.setChecked(true);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                ToastUtil.cancelToast();
                break;

            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;

            // The whole row is the click target, and the checkbox's current state picks the
            // action: a checked box stops push and becomes unchecked, an unchecked one resumes
            // push and becomes checked.
            case R.id.rl_accept_push:
                if (acceptPushCheckBox.isChecked()) {
                    acceptPushCheckBox.setChecked(false);
                    LogUtil.logInfo("JPush", "jpush_off");
                    JPushInterface.stopPush(getApplicationContext());
                }else {
                    acceptPushCheckBox.setChecked(true);
                    LogUtil.logInfo("JPush", "jpush_on");
                    JPushInterface.resumePush(getApplicationContext());
                }
                break;

            case R.id.rl_update_app:
                // The progress dialog is shown first; the check then runs off the main thread and
                // reports back through handler.
                showUpdateDialog();
                new VersionCheckTask().execute();
                break;
            case R.id.tv_logout:
                AlertDialog.Builder alertLogout = new AlertDialog.Builder(context);
                alertLogout.setMessage("退出当前账号?").setPositiveButton("确定",new LogoutConfirmListener(SettingCenterActivity.this)).setNegativeButton("取消", new DialogDismissListener(SettingCenterActivity.this)).show();

                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ToastUtil.cancelToast();
    }
    private void showClearCacheDialog() {
        AlertDialog.Builder clearRecordDialogBuilder = new AlertDialog.Builder(context);
        clearRecordDialogBuilder.setMessage("确认清除缓存?").setPositiveButton("确定", new ClearDataConfirmListener(SettingCenterActivity.this)).setNegativeButton("取消", null).show();
    }

    private void showUpdateDialog() {
        // Built once and reused, so repeated update checks show the same dialog instead of
        // stacking new ones.
        if (progressDialog == null) {
            progressDialog = LoadingDialogs.createProgressDialog(context, "检测更新中....");
            progressDialog.show();
        }else {
            progressDialog.show();
        }
    }

    /**
     * A new task is created per click, so these fields start fresh on each run: flag stays 0, and
     * tips and downloadUrl stay null, when the reply lacks them or the request or parsing throws.
     */
    class VersionCheckTask extends AsyncTask<String, Object, String>{
        protected int flag;
        protected String downloadUrl;
        protected Message message = null;
        protected String tips = null;

        @Override
        protected String doInBackground(String... params) {
            String versionResult = checkUpdate(params);
            return versionResult;
        }

        /**
         * For a reply such as {"flag":1,"row":{"downloadurl":"u","tips":"t"}} this sends a message
         * with what 1 and a bundle of result 1, info t and url u. An exception is only printed,
         * and the message is still sent with whatever was parsed. Always returns null.
         */
        protected String checkUpdate(String... params) {
            StringBuffer buffer = new StringBuffer();
            JSONObject json;
            try {
                buffer.append("http://api.shop.example/").append("common/version/chkUpdate.do?").append("version="+getVersionName()).append("&type=1");
                String checkUpdateUrl = HttpUtil.get(buffer.toString());
                if (checkUpdateUrl!=null) {
                    Log.d(tag, "CheckForUpdate ="+checkUpdateUrl);
                    json =new JSONObject(checkUpdateUrl);
                    if (json.has("flag")) {
                        flag = json.getInt("flag");
                    }
                    if (json.has("row")) {
                        JSONObject rows = json.getJSONObject("row");
                        if (rows.has("downloadurl")) {
                            downloadUrl =rows.getString("downloadurl");
                        }
                        if (rows.has("tips")) {
                            tips =rows.getString("tips");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Drops any still-queued message with the same what, so only the newest result for
            // that flag is delivered.
            handler.removeMessages(flag);
            message = handler.obtainMessage(flag);
            Bundle bundle = new Bundle();
            bundle.putInt("result", flag);
            bundle.putString("info",tips);
            // url is left out entirely when the download address is null or empty by
            // TimeUtil.isEmpty, so the receiver must allow for it being absent.
            if (!TimeUtil.isEmpty(downloadUrl)) {
                bundle.putString("url", downloadUrl);
            }
            message.setData(bundle);
            handler.sendMessage(message);
            return null;
        }
    }

    /**
     * Returns the placeholder text when external storage is not mounted; otherwise returns the
     * formatted size of the app's external cache directory.
     */
    private String getCacheSize() {
        String size = "无缓存";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return size;
        }else {
        File file= getExternalCacheDir();
        size = FileSizeUtil.getFileSizeFormatted(file.getAbsolutePath());
        return size;
        }
    }
    /**
     * Deletes the external cache directory recursively, then clears the user store's history, so
     * cached files and saved history are removed together.
     */
    final void clearCache(){
        File file=getExternalCacheDir();
        String path = file.getAbsolutePath();
        File deleteFile = new File(path);
        BitmapUtil.deleteRecursively(deleteFile);
        userStore.clearHistory();
    }

    /**
     * Hands the preferences and this activity to RongConnector.fetchToken; the outcome arrives in
     * ImLoginResultListener.
     */
    void updatePushSetting(SharedPreferences localSharedPreferences) {
        RongConnector.fetchToken(localSharedPreferences, this, new ImLoginResultListener(SettingCenterActivity.this));

    }

}
