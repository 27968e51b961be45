/*
 * Shows the gifts attached to one ordered goods item as thumbnails, taking each image from that
 * goods entry's own gift_list rather than the order-wide one.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.SingleOrderInfo;
import com.zendeza.derivative.toolUtil.UrlUtil;

class GoodsGiftAdapter extends BaseAdapter {
    final OrderDetailActivity.OrderDetailAdapter host;
    private final SingleOrderInfo.Data.Goods goods;

    GoodsGiftAdapter(OrderDetailActivity.OrderDetailAdapter host, 
            SingleOrderInfo.Data.Goods goods) {
        this.host = host;
        this.goods = goods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call, ignoring convertView.
        View mView = host.outer.getLayoutInflater().inflate(R.layout.g_list_item, null);
        ImageView mImgView = (ImageView) mView.findViewById(R.id.g_iv_list);
        // The image path is appended without encoding, and the full string, not just the path,
        // then goes through UrlUtil.stripBackslashes before display.
        String uri = "http://img.shop.example/chk.php?path=" + goods.gift_list.rows.get(position).goods_image;
        host.outer.imageLoader.display(mImgView, UrlUtil.stripBackslashes(uri));
        return mView;
    }

    @Override
    public long getItemId(int position) {
        // getItemId always gives 0 and getItem null, so the gift data is only reached through
        // goods.gift_list.rows.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        // Count comes from rows.size(), not the reported total, since getView indexes rows and
        // the total may exceed the rows returned.
        return goods.gift_list.rows.size();
    }
}
