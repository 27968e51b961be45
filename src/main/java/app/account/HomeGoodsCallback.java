/*
 * Handles the first page of home goods. A body that carries both "flag" and "list" stamps the
 * list's refresh time, is cached in preferences under "saved_home_goods", and is handed to the
 * page's parser. A failed request only stops the pull-to-refresh.
 */
package app.account;

import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class HomeGoodsCallback extends HttpCallback<String> {
  final HomePage fragment;

  HomeGoodsCallback(HomePage ctx) {
    fragment = ctx;
  }

  @Override
  public void onSuccess(HttpResponse2<String> httpResponse2) {
    String homeGoodData = httpResponse2.result;
    LogUtil.logInfo("HomePager2", "homeGoodData" + homeGoodData);
    try {
      JSONObject json = new JSONObject(homeGoodData);
      if (json.has("flag") && json.has("list")) {
        fragment.goodsList.setRefreshTime(TimeUtil.getCurrentTime());
        // commit() writes synchronously, so the cached copy is stored before parsing starts.
        fragment.prefs.edit().putString("saved_home_goods", homeGoodData).commit();
        fragment.parseGoodsList(homeGoodData);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(HttpException e, String s) {
    fragment.goodsList.stopRefresh();
  }
}
