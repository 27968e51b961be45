/*
 * Parses the goods detail reply for GroupBuyingItemActivity and fills the screen from it. When
 * flag is 1, the data object is read in turn for the recommended goods, the image list, the
 * distance, the goods_info bean and the detail page URL. Each part is optional and is skipped when
 * its key is missing. goods_info is handled after images and distance, so bindInfo receives the
 * first image URL and the distance text already computed.
 */
package com.zendeza.derivative.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.TuanCommBean;
import com.zendeza.derivative.info.TuanInfoBean;
import com.zendeza.derivative.toolUtil.ListViewUtil;
import com.zendeza.derivative.toolUtil.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class GroupBuyingDetailCallback extends HttpCallback<String> {
	final GroupBuyingItemActivity activity;

	GroupBuyingDetailCallback(GroupBuyingItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HttpResponse2<String> response) {
		try {
			String detailjson = response.result;
			LogUtil.logInfo("GroupBuy", "团购" + detailjson);

			JSONObject json = new JSONObject(detailjson);
			// A reply without flag, with a flag other than 1, or without data changes nothing on
			// screen.
			if (json.has("flag")) {
				long flag = json.getLong("flag");
				if (1 == flag) {
					if (json.has("data")) {
						String data = json.getString("data");
						JSONObject obj = new JSONObject(data);
						if (obj.has("goods_commend_list")) {
							JSONArray moreArr = obj.getJSONArray("goods_commend_list");
							Gson gson = new Gson();
							// An empty recommendation array hides the whole see-other section. A
							// non-empty one shows it and rebuilds moreSaleList from scratch.
							if (0 == moreArr.length()) {

								activity.seeOtherText.setVisibility(View.GONE);
								activity.moreSaleListView.setVisibility(View.GONE);
								activity.seeOtherLayout.setVisibility(View.GONE);

							} else {
								activity.seeOtherLayout.setVisibility(View.VISIBLE);
								activity.seeOtherText.setVisibility(View.VISIBLE);
								activity.moreSaleListView.setVisibility(View.VISIBLE);

								activity.moreSaleList = new ArrayList<TuanCommBean>();
								for (int i = 0; i < moreArr.length(); i++) {

									String jsonStr = moreArr.getString(i);
									// Each element is read as a string and mapped by Gson onto
									// TuanCommBean. MoreSaleItemClickListener later reads
									// moreSaleList by click position.
									TuanCommBean tuanBean = gson.fromJson(jsonStr, TuanCommBean.class);

									LogUtil.logInfo("GroupBuy", "推荐团购现价：" + tuanBean.goods_name);

									activity.moreSaleList.add(tuanBean);
								}
								activity.moreSaleListView
										.setAdapter(activity.new GoodsAdapter(activity.moreSaleList));
								ListViewUtil.fixListViewHeight(activity.moreSaleListView);

							}

						}

						// These are the defaults when there are no images: imageUrl keeps the bare
						// prefix and tmpImg stays empty. With images, both become the first full
						// URL; for example, path a.jpg becomes the prefix followed by a.jpg.
						String imageUrl = "http://img.mall.example/chk.php?path=";
						String tmpImg = "";
						if (obj.has("goods_image_app")) {
							JSONArray imgArr = obj.getJSONArray("goods_image_app");
							activity.imageUrls = new ArrayList<String>();
							for (int i = 0; i < imgArr.length(); i++) {
								String imgStr = imgArr.getString(i);
								activity.imageUrls.add("http://img.mall.example/chk.php?path=" + imgStr);
							}

							if (!activity.imageUrls.isEmpty()) {
								imageUrl = activity.imageUrls.get(0);

								tmpImg = activity.imageUrls.get(0);
							}
							LogUtil.logInfo("GroupBuy", "团购da：" + activity.imageUrls.size() + imageUrl);
						}

						// Without a distance key the fixed unknown label is used; otherwise the
						// raw value gets a km suffix, so 1.2 becomes 1.2km.
						String distance = "未知";
						if (obj.has("distance")) {
							distance = obj.getString("distance") + "km";
						}
						LogUtil.logInfo("GroupBuy", "距离：" + distance);

						if (obj.has("goods_info")) {

							String tuaninfo = obj.getString("goods_info");
							// A goods_info value that is not a JSON object throws here, which
							// skips bindInfo and the web view.
							JSONObject jobj = new JSONObject(tuaninfo);

							Gson gson = new Gson();
							// tuanInfo is stored on the activity because BindPhoneLoginCallback
							// later reads is_need_bind_phone from it.
							activity.tuanInfo = gson.fromJson(tuaninfo, TuanInfoBean.class);

							activity.bindInfo(activity.tuanInfo, imageUrl, distance, tmpImg);
						}

						if (obj.has("goods_detail_view_url")) {
							final String url = obj.getString("goods_detail_view_url");
							// An empty URL leaves the web view alone. Otherwise JavaScript is
							// turned on and cached content is preferred before the page loads.
							if (!TextUtils.isEmpty(url)) {
								final WebSettings ws = activity.detailWebView.getSettings();
								// 打开页面的时候webview设置缓存模式
								ws.setJavaScriptEnabled(true);
								ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
								activity.detailWebView.loadUrl(url);
							}

						}

					}

				}

			}

		} catch (JSONException e) {
			// A JSON error part-way through leaves the sections already filled in place and skips
			// the rest.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
	}
}
