/*
 * Appends the next page of goods to the home list during load-more. On flag 1 it compares the last
 * goods_id of the new page with the last one already shown, and appends only when they differ.
 * Each failure path shown here steps pageNumber back by one, so the same page is requested again
 * on the next load-more.
 */
package app.account;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.zendeza.derivative.info.HomeGoodBean;
import com.zendeza.derivative.toolUtil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import response.HttpResponse2;
import callback.HttpCallback;

class HomeGoodsPageCallback extends HttpCallback<String> {
    final HomePage fragment;

    HomeGoodsPageCallback(HomePage ctx) {
        fragment = ctx;
    }

    @Override
    public void onSuccess(HttpResponse2<String> httpResponse2) {
        try {
            String result = httpResponse2.result;
            JSONObject json = new JSONObject(result);
            if (json.has("flag")) {
                Gson gson = new Gson();
                HomeGoodBean goodBean = gson.fromJson(result, HomeGoodBean.class);
                if (1 == goodBean.flag) {
                    // When goodsRows is null, nothing is appended and stopLoadMore is not called
                    // on this path.
                    if (fragment.goodsRows != null) {
                        String lastestGoodsId = goodBean.list.rows.get(goodBean.list.rows.size() - 1).goods_id + "";
                        String currentGoodsId = fragment.goodsRows.get(fragment.goodsRows.size() - 1).goods_id + "";
                        LogUtil.logInfo("HomePager2", lastestGoodsId + ":" + currentGoodsId);
                        // Equal last ids mean the server sent back rows ending where the shown
                        // list ends. Skipping them keeps the same goods from being added twice.
                        if (!lastestGoodsId.equals(currentGoodsId)) {
                            fragment.goodsRows.addAll(goodBean.list.rows);
                            fragment.goodsAdapter.notifyDataSetChanged();
                        }
                        fragment.goodsList.stopLoadMore();
                    }
                } else {
                    // A flag other than 1 undoes the page increment and ends the load-more state.
                    fragment.pageNumber--;
                    fragment.goodsList.stopLoadMore();
                }
            }
        } catch (JsonSyntaxException e) {
            // A Gson parse error undoes the page increment in the same way as a non-1 flag.
            fragment.pageNumber--;
            e.printStackTrace();
        } catch (JSONException e) {
            // A body that is not valid JSON also rolls pageNumber back by one.
            fragment.pageNumber--;
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.pageNumber--;
        fragment.goodsList.stopLoadMore();
    }
}
