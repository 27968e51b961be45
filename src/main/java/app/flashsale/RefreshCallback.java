/*
 * Handles a pull-to-refresh response by replacing the shown rows with the first page again. A
 * response that fails to parse or lacks list or rows is treated as a failed request, an empty row
 * list shows the empty image, and otherwise a new adapter is set, a done toast shown and the
 * refresh header closed.
 */
package app.flashsale;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.adapter.FlashSaleAdapter;
import com.zendeza.derivative.info.FlashSaleBean;
import com.zendeza.derivative.toolUtil.TimeUtil;

import app.dialog.ToastUtil;
import response.HttpResponse2;
import callback.HttpCallback;

class RefreshCallback extends HttpCallback<String> {
    final FlashSaleFragment owner;

    RefreshCallback(FlashSaleFragment flashSaleFragment) {
        this.owner = flashSaleFragment;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        // Reset first, so later load-more requests continue after this fresh first page whatever
        // the response holds.
        this.owner.pageNo = 2;
        String result = response.result;
        // Unlike the first load, there is no flag check here, and the redraw timer
        // is not restarted.
        FlashSaleBean parsed;
        try {
            parsed = new Gson().fromJson(result, FlashSaleBean.class);
        } catch (JsonParseException e) {
            parsed = null;
        }
        if (parsed == null || parsed.list == null || parsed.list.rows == null) {
            // Reusing onFailure gives a bad response the same empty image, toast and stopRefresh
            // as a failed request.
            onFailure(null, null);
            return;
        }
        this.owner.flashSale = parsed;
        if (this.owner.flashSale.list.rows.size() == 0) {
            this.owner.listView.setVisibility(View.GONE);
            this.owner.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.owner.listView.setVisibility(View.VISIBLE);
        this.owner.emptyView.setVisibility(View.GONE);
        // As in the first load, rows and flashSale.list.rows become one list, which load-more
        // appends to and item clicks read.
        this.owner.rows = this.owner.flashSale.list.rows;
        this.owner.adapter = new FlashSaleAdapter(this.owner.context, this.owner.rows, this.owner.type);
        this.owner.listView.setAdapter(this.owner.adapter);
        ToastUtil.showToast(this.owner.context, "刷新完成");
        this.owner.listView.stopRefresh();
        this.owner.listView.setRefreshTime(TimeUtil.getCurrentTime());
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        this.owner.listView.setVisibility(View.GONE);
        this.owner.emptyView.setVisibility(View.VISIBLE);
        ToastUtil.showToast(this.owner.context, "刷新失败");
        this.owner.listView.stopRefresh();
    }
}
