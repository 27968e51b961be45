/*
 * Shows the home-page activity popup at most once while the "isShowHD" marker in "SavedHomeData"
 * stays "1". On flag 1 the body is parsed with Gson into a HomePopupBean. If the marker is "0" and
 * the page has no dialog yet, a full-screen dialog with the ad image is built and shown. The
 * marker is then set to "1", and the page schedules an alarm using the response's
 * cycle_popup_time, image and link. A failed request is ignored.
 */
package app.account;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.HomePopupBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class HomePopupCallback extends HttpCallback<String> {
    final HomePage fragment;

    HomePopupCallback(HomePage ctx) {
        fragment = ctx;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        try {
            String result = responseInfo.result;
            JSONObject json = new JSONObject(result);
            if (json.has("flag")) {
                Gson gson = new Gson();
                HomePopupBean homePopupBean = gson.fromJson(result, HomePopupBean.class);
                if (1 == homePopupBean.flag) {
                    long lastTime = fragment.prefs.getLong("popup_time", 0);
                    long currentTime = System.currentTimeMillis();
                    // cycle_popup_time must parse as a long. A non-numeric value throws
                    // NumberFormatException, which leaves this method because only JSONException
                    // is caught.
                    long timeInterval = Long.parseLong(homePopupBean.data.cycle_popup_time);
                    SharedPreferences prefs = fragment.context.getSharedPreferences("SavedHomeData", Context.MODE_PRIVATE);
                    LogUtil.logInfo("HomeAlert", prefs.getString("isShowHD", "0"));
                    // A missing key reads as "0", so the popup shows when the marker has never
                    // been written.
                    if ("0".equals(prefs.getString("isShowHD", "0"))) {
                        // While the page still holds a dialog, no new popup is built, even when
                        // the marker is "0".
                        if (fragment.popupDialog == null) {
                            LogUtil.logInfo("HomeAlert", "首页弹窗弹出活动");
                            fragment.popupDialog = new Dialog(fragment.context, R.style.FullScreenDialog);
                            View dialogView = View.inflate(fragment.context, R.layout.view_houdong, null);
                            ImageView iv_hongdong = (ImageView) dialogView.findViewById(R.id.iv_hongdong);
                            // The image is loaded from a fixed prefix followed by the response's
                            // adv_pic path.
                            fragment.imageLoader.display(iv_hongdong, "http://media.shop.example/chk.php?path=" + homePopupBean.data.adv_pic);
                            // The listener gets the bean, so a tap uses this response's
                            // adv_pic_url.
                            iv_hongdong.setOnClickListener(new PopupClickListener(this, homePopupBean));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            fragment.popupDialog.addContentView(dialogView, params);
                            fragment.popupDialog.show();
                            // The marker is committed right after show(), so a later response in
                            // the same or a new session finds "1" and skips the popup.
                            prefs.edit().putString("isShowHD", "1").commit();
                            // The interval, image path and link from this response are passed to
                            // the page's scheduleEventAlarm.
                            fragment.scheduleEventAlarm(timeInterval, homePopupBean.data.adv_pic, homePopupBean.data.adv_pic_url);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}
