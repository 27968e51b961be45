/*
 * Handles the reply to the location-based shop request made by GroundShopPage.loadShopList. The
 * JSON is checked for a flag field and then parsed with Gson. Only flag 1 stores the rows on the
 * application, builds a new adapter for the list and calls initMap to place the markers; flags -1
 * and 0 just close the loading dialog.
 */
package app.account;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.adapter.GroundShopAdapter;
import com.zendeza.derivative.info.GroundShopBean;
import com.zendeza.derivative.toolUtil.LogUtil;
import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

import org.json.JSONException;
import org.json.JSONObject;

class LocationShopCallback extends HttpCallback<String> {
    final GroundShopPage owner;

    LocationShopCallback(GroundShopPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        // 基于位置的店铺列表返回数据
        final String result = responseInfo.result;
        try {
            JSONObject jo = new JSONObject(result);
            // A reply without a flag field is ignored, and a JSONException is only printed;
            // hideLoading is called only inside the flag branches.
            if (jo.has("flag")) {
                LogUtil.logInfo("Location", result);
                Gson gson = new Gson();
                GroundShopBean bean = gson.fromJson(result, GroundShopBean.class);
                if (bean.flag == -1) {

                    owner.hideLoading();
                }
                else if (bean.flag == 0) {
                    owner.hideLoading();
                }
                // 有数据
                else if (bean.flag == 1) {

                    owner.hideLoading();
                    // The cache is replaced, not appended to, so rows from an earlier location are
                    // dropped.
                    owner.getApplication().groundShopRows = bean.list.rows;

                    owner.adapter = new GroundShopAdapter(owner.context,
                            owner.getApplication().groundShopRows);
                    owner.listView.setAdapter(owner.adapter);
                    owner.initMap();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A network failure closes the loading dialog and shows a toast.
        owner.hideLoading();
        ToastUtil.showToast(owner.context, "");
    }

}
