/*
 * Handles the first flash-sale page requested by loadData. A response is used only when it has
 * both flag and list and flag is 1; an empty row list shows the empty image, otherwise the rows
 * feed a new adapter and the one-second redraw timer starts. A failed request shows the empty
 * image and an error toast.
 */
package app.flashsale;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.adapter.FlashSaleAdapter;
import com.zendeza.derivative.info.FlashSaleBean;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.toolUtil.TimeUtil;

import app.dialog.ToastUtil;
import response.HttpResponse2;
import callback.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class FirstPageCallback extends HttpCallback<String> {
    final FlashSaleFragment owner;

    FirstPageCallback(FlashSaleFragment flashSaleFragment) {
        this.owner = flashSaleFragment;
    }

    @Override
    public void onSuccess(HttpResponse2<String> response) {
        try {
            String result = response.result;
            LogUtil.logInfo("FlashSale", result);
            // The dialog closes before parsing, so it also closes when the checks below reject the
            // response.
            this.owner.loadingDialog.dismiss();
            // If either key is missing, or flag is not 1 below, both views stay hidden as loadData
            // left them.
            if (new JSONObject(result).has("flag") && new JSONObject(result).has("list")) {
                this.owner.flashSale = new Gson().fromJson(result, FlashSaleBean.class);
                if (this.owner.flashSale != null && 1 == this.owner.flashSale.flag) {
                    if (this.owner.flashSale.list.rows.size() == 0) {
                        LogUtil.logInfo("FlashSale", "闪购无数据");
                        this.owner.listView.setVisibility(View.GONE);
                        this.owner.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    LogUtil.logInfo("FlashSale", "闪购有数据");
                    this.owner.listView.setVisibility(View.VISIBLE);
                    this.owner.emptyView.setVisibility(View.GONE);
                    // rows and flashSale.list.rows now refer to the same list, so rows appended by
                    // LoadMoreCallback are also seen by onItemClick.
                    this.owner.rows = this.owner.flashSale.list.rows;
                    this.owner.adapter = new FlashSaleAdapter(this.owner.context, this.owner.rows, this.owner.type);
                    this.owner.listView.setAdapter(this.owner.adapter);
                    this.owner.listView.setRefreshTime(TimeUtil.getCurrentTime());
                    this.owner.refreshHandler.removeMessages(100);
                    // The first redraw comes one second after the data is shown; RefreshHandler
                    // then re-posts code 100 every second.
                    this.owner.refreshHandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        this.owner.listView.setVisibility(View.GONE);
        this.owner.emptyView.setVisibility(View.VISIBLE);
        ToastUtil.showToast(this.owner.context, "加载失败");
        this.owner.loadingDialog.dismiss();
    }
}
