/*
 * Caches the home header response. A body with both "flag" and "list" is stored under
 * "saved_header_data", where HomeHeaderHandler later reads and parses it on message 200. A failed
 * request logs the error and stops the list's refresh.
 */
package app.account;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.toolUtil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class HomeHeaderCallback extends HttpCallback<String> {
    final HomePage fragment;

    HomeHeaderCallback(HomePage ctx) {
        fragment = ctx;
    }

    @Override
    public void onSuccess(HttpResponse2<String> httpResponse2) {
        final String result = httpResponse2.result;
        LogUtil.logInfo("HomePager2", result);
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("flag") && json.has("list")) {
                // Only the raw string is stored here. Parsing into banner data happens later in
                // the handler.
                fragment.prefs.edit().putString("saved_header_data", result).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        LogUtil.logInfo("HomeError", "getData***" + s);
        // 获取头部数据失败
        fragment.goodsList.stopRefresh();
    }
}
