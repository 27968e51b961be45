/*
 * Handles the pull-to-refresh reply from GroundShopPage.onRefresh and keeps the parsed bean in
 * owner.shopBean. An empty row list hides the list. A non-empty list replaces the cached rows,
 * rebuilds the adapter, calls initMap and stamps the refresh time. Both outcomes and onFailure
 * close the loading dialog and stop the refresh animation.
 */
package app.account;

import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.adapter.GroundShopAdapter;
import com.zendeza.derivative.info.GroundShopBean;
import com.zendeza.derivative.toolUtil.TimeUtil;
import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

class ShopListCallback extends HttpCallback<String> {
    final GroundShopPage owner;

    ShopListCallback(GroundShopPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        String result = responseInfo.result;
        Gson gson = new Gson();
        owner.shopBean = gson.fromJson(result, GroundShopBean.class);
        if (owner.shopBean.list.rows.size() == 0) {

            owner.listView.setVisibility(View.GONE);
            owner.hideLoading();
            owner.listView.stopRefresh();
        } else {
            // Assigning the new list replaces the rows that ShopMoreCallback appends to, so paging
            // restarts from this list.
            owner.getApplication().groundShopRows = owner.shopBean.list.rows;

            owner.adapter = new GroundShopAdapter(owner.context,
                    owner.getApplication().groundShopRows);
            owner.listView.setAdapter(owner.adapter);
            owner.initMap();
            owner.hideLoading();
            owner.listView.stopRefresh();
            owner.listView.setRefreshTime(TimeUtil.getCurrentTime());
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On failure the list is hidden as well as the refresh being stopped.
        owner.listView.setVisibility(View.GONE);
        ToastUtil.showToast(owner.context, "");
        owner.hideLoading();
        owner.listView.stopRefresh();
    }

}
