/*
 * Handles a load-more page: an empty or missing page, or one ending on the same xianshi_id as the
 * rows already shown, stops loading with a no-more toast; otherwise its rows are appended to the
 * shared row list, the adapter is notified and pageNo advances.
 */
package app.flashsale;

import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.FlashSaleBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import app.dialog.ToastUtil;
import response.HttpResponse2;
import callback.HttpCallback;

class LoadMoreCallback extends HttpCallback<String> {
    final FlashSaleFragment owner;

    LoadMoreCallback(FlashSaleFragment flashSaleFragment) {
        this.owner = flashSaleFragment;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        String result = response.result;
        FlashSaleBean flashSaleBean = new Gson().fromJson(result, FlashSaleBean.class);
        // An empty or missing page means the end was reached; pageNo stays the same.
        if (flashSaleBean == null || flashSaleBean.list == null || flashSaleBean.list.rows == null
                || flashSaleBean.list.rows.size() == 0) {
            // stopLoadMore ends the footer's loading state on every path of this callback.
            this.owner.listView.stopLoadMore();
            ToastUtil.showToast(this.owner.context, "没有更多了");
            return;
        }
        // A page ending with the item already shown last means there is nothing new
        int size = flashSaleBean.list.rows.size() - 1;
        // Only the last rows are compared, as strings: if both lists end with id 17, the whole new
        // page is skipped.
        Object obj = "" + flashSaleBean.list.rows.get(size).xianshi_id;
        Object obj2 = "" + this.owner.rows.get(this.owner.rows.size() - 1).xianshi_id;
        if (obj.equals(obj2)) {
            ToastUtil.showToast(this.owner.context, "没有更多了");
            LogUtil.logInfo("FlashSale", "没有更多了");
            this.owner.listView.stopLoadMore();
            return;
        }
        this.owner.rows.addAll(flashSaleBean.list.rows);
        this.owner.adapter.notifyDataSetChanged();
        ToastUtil.showToast(this.owner.context, "加载完成");
        this.owner.listView.stopLoadMore();
        // pageNo moves only after a page is appended: the first load-more asks for 2 and, on
        // success, the next asks for 3.
        this.owner.pageNo = this.owner.pageNo + 1;
        Log.i("FlashSale", "nowPage:" + this.owner.pageNo);
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        ToastUtil.showToast(this.owner.context, "加载失败");
        this.owner.listView.stopLoadMore();
    }
}
