/*
 * Handles load-more replies from GroundShopPage.onLoadMore. New rows are appended to the rows
 * cached on the application and the existing adapter is notified. Every outcome, including
 * onFailure, closes the loading dialog, stops the load-more footer and shows a toast.
 */
package app.account;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.GroundShopBean;
import com.zendeza.derivative.toolUtil.LogUtil;
import callback.HttpCallback;
import app.dialog.ToastUtil;
import response.HttpResponse2;

class ShopMoreCallback extends HttpCallback<String> {
    final GroundShopPage owner;

    ShopMoreCallback(GroundShopPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(HttpResponse2<String> responseInfo) {
        String result = responseInfo.result;
        Gson gson = new Gson();
        GroundShopBean temShopBean = gson.fromJson(result, GroundShopBean.class);
        // An empty page ends loading and leaves currentPage unchanged.
        if (temShopBean.list.rows.size() == 0) {
            owner.hideLoading();
            owner.listView.stopLoadMore();
            ToastUtil.showToast(owner.context, "");
        } else {
            // A page counts as a repeat when the id of its last row equals the id of the last
            // cached row. For example, if both end with id "57", nothing is appended and
            // currentPage stays as it is.
            String year = temShopBean.list.rows
                    .get(temShopBean.list.rows.size() - 1).id
                    + "";
            String yearOld = owner.getApplication().groundShopRows.get(owner.getApplication().groundShopRows
                    .size() - 1).id
                    + "";
            if (year.equals(yearOld)) {
                owner.hideLoading();
                ToastUtil.showToast(owner.context, "");
                LogUtil.logInfo("FlashSale", "");
                owner.listView.stopLoadMore();
            } else {
                owner.hideLoading();
                // Rows are added to the cached list that the adapter was constructed with, and
                // then the adapter is notified.
                owner.getApplication().groundShopRows.addAll(temShopBean.list.rows);
                owner.adapter.notifyDataSetChanged();
                ToastUtil.showToast(owner.context, "");
                owner.listView.stopLoadMore();
                // currentPage advances only here, so the next onLoadMore asks for the following
                // page; a value of 2 becomes 3.
                owner.currentPage++;
                Log.i("FlashSale", "nowPage:" + owner.currentPage);
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtil.showToast(owner.context, "");
        owner.hideLoading();
        owner.listView.stopLoadMore();
    }

}
