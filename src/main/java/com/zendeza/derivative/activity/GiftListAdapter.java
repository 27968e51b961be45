/*
 * Feeds the order-level gift list to a list view, one thumbnail per entry of gift_list.rows,
 * reading the rows from the activity's order info on each call.
 */
package com.zendeza.derivative.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendeza.derivative.R;

class GiftListAdapter extends BaseAdapter {
    final OrderDetailActivity.OrderDetailAdapter host;

    GiftListAdapter(OrderDetailActivity.OrderDetailAdapter host) {
        this.host = host;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View mView = host.outer.getLayoutInflater().inflate(R.layout.g_list_item, null);
        ImageView mImgView = (ImageView) mView.findViewById(R.id.g_iv_list);
        // The gift's image path is appended to the thumbnail address with width and height 80.
        host.outer.imageLoader.display(mImgView, "http://img.shop.example/chk.php?width=80&height=80&decode=1&path=" + host.outer.orderInfo.data.gift_list.rows.get(position).goods_image);
        return mView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return host.outer.orderInfo.data.gift_list.rows.size();
    }
}
