/*
 * Handles the nearby-shop response for the home page. It first asks the page to load the popup ad.
 * It then parses the body with Gson into a LocationBean and fills three text views with the total
 * shop count and the first row's area and distance. A failed request is only logged.
 */
package app.account;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.LocationBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class GroundShopCallback extends HttpCallback<String> {
  final HomePage fragment;

  GroundShopCallback(HomePage ctx) {
    fragment = ctx;
  }

  @Override
  public void onSuccess(HttpResponse2<String> httpResponse2) {
    // This runs before any parsing, so the popup request goes out even when the body is not JSON
    // or has no rows.
    fragment.loadPopupAd();
    LogUtil.logInfo("HomeAlert", "");
    String  result = httpResponse2.result.trim();
    try {
      JSONObject json = new JSONObject(result);
      if (json.has("flag") && json.has("list")) {
        Gson gson = new Gson();
        LocationBean nearbyBean = gson.fromJson(result, LocationBean.class);
        // The views change only for flag 1 with at least one row. For example, a total of 12 shows
        // "12家线下体验店", and the name and distance views come from row 0.
        if (1 == nearbyBean.flag && nearbyBean.list.rows.size() > 0) {
          long total = nearbyBean.list.total;
          String area_info = nearbyBean.list.rows.get(0).area_info;
          String distance = nearbyBean.list.rows.get(0).distance;
          fragment.nearbyNum.setText("" + total + "家线下体验店");
          fragment.nearbyName.setText("" + area_info);
          fragment.nearbyDistance.setText(distance + "");
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(HttpException e, String s) {
    LogUtil.logInfo("HomeError", "getGroundShopInfo****" + s);
  }
}
