/*
 * Lists flash sales of one type from a paged POST endpoint, sending apage as 10. loadData shows
 * the loading dialog and fetches the first page, pulling down refetches it through
 * RefreshCallback, and pulling up asks for page pageNo through LoadMoreCallback, which appends
 * rows and advances pageNo. The callbacks write the parsed bean, the row list and the adapter back
 * into this page's fields, and tapping a row opens FlashDetailActivity with that row's fields
 * unless the type is "30".
 */
package app.flashsale;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.account.BasePage;
import app.dialog.LoadingDialogs;
import params.RequestParams;
import request.Request;
import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.FlashDetailActivity;
import com.zendeza.derivative.adapter.FlashSaleAdapter;
import com.zendeza.derivative.info.FlashSaleBean;
import com.zendeza.derivative.toolUtil.LogUtil;
import com.zendeza.derivative.view.XListView;

import java.util.List;

public class FlashSaleFragment extends BasePage implements AdapterView.OnItemClickListener, XListView.XListViewListener {
    FlashSaleAdapter adapter;
    ImageView emptyView;
    FlashSaleBean flashSale;
    XListView listView;
    Dialog loadingDialog;
    /**
     * Next page for onLoadMore: the first page is fetched without nowPage, so load-more starts at
     * 2, advances by one per appended page and is set back to 2 by a refresh.
     */
    int pageNo = 2;
    List<FlashSaleBean.Rows> rows;
    private final int refreshDelayWhat = 100;
    /**
     * Drives the one-second redraw of the list; FirstPageCallback starts it with code 100.
     */
    Handler refreshHandler = new RefreshHandler(this);
    /**
     * Sent as the type request parameter; "30" also turns off row clicks.
     */
    String type;

    public FlashSaleFragment(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public View createView() {
        View contentView = View.inflate(this.context, R.layout.tm_layout_item, null);
        this.listView = (XListView) contentView.findViewById(R.id.lv_tm);
        this.emptyView = (ImageView) contentView.findViewById(R.id.no_data_list_content);
        // Both pulls report to this page, which implements XListViewListener, so they arrive in
        // onRefresh and onLoadMore.
        this.listView.setPullLoadEnable(true);
        this.listView.setPullRefreshEnable(true);
        this.listView.setXListViewListener(this);
        return contentView;
    }

    @Override
    public void loadData() {
        LogUtil.logInfo("type", this.type);
        if (!"30".equals(this.type)) {
            this.listView.setOnItemClickListener(this);
        }
        // Both views start hidden; FirstPageCallback shows one of them once the response is known.
        this.listView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        showLoading();
        RequestParams params = new RequestParams();
        params.put("apage", "10");
        params.put("type", this.type);
        // No nowPage is sent here or in onRefresh, unlike onLoadMore.
        fetchData(Request.HttpMethod.POST, "http://mapi.shop.example/promotion/flashSaleClass/pageList.do", params, new FirstPageCallback(this));
    }

    @Override
    public void onRefresh() {
        RequestParams params = new RequestParams();
        params.put("apage", "10");
        params.put("type", this.type);
        fetchData(Request.HttpMethod.POST, "http://mapi.shop.example/promotion/flashSaleClass/pageList.do", params, new RefreshCallback(this));
    }

    @Override
    public void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("apage", "10");
        params.put("type", this.type);
        params.put("nowPage", String.valueOf(this.pageNo));
        fetchData(Request.HttpMethod.POST, "http://mapi.shop.example/promotion/flashSaleClass/pageList.do", params, new LoadMoreCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
        // Nothing happens before a successful load, with an empty list, or for type "30".
        if (this.flashSale != null && this.flashSale.list.rows.size() != 0 && !"30".equals(this.type)) {
            // position - 1 skips the list header
            String flash_good_id = this.flashSale.list.rows.get(position - 1).xianshi_id;
            String flash_good_name = this.flashSale.list.rows.get(position - 1).xianshi_name;
            String endTime = this.flashSale.list.rows.get(position - 1).end_time;
            String discount = this.flashSale.list.rows.get(position - 1).discount;
            String adimg = this.flashSale.list.rows.get(position - 1).adimg;
            String brand_logo = this.flashSale.list.rows.get(position - 1).brand_logo;
            Intent intent = new Intent(this.context, FlashDetailActivity.class);
            intent.putExtra("flash_good_id", flash_good_id);
            intent.putExtra("flash_good_name", flash_good_name);
            intent.putExtra("endTime", endTime);
            intent.putExtra("discount", discount);
            intent.putExtra("adimg", adimg);
            intent.putExtra("brand", brand_logo);
            this.context.startActivity(intent);
        }
    }

    private void showLoading() {
        // The dialog is built on first use and reused by later loads.
        if (this.loadingDialog == null) {
            this.loadingDialog = LoadingDialogs.createProgressDialog(this.context, "拼命加载中...");
            this.loadingDialog.show();
            return;
        }
        this.loadingDialog.show();
    }

    @Override
    public void refresh() {
    }
}
