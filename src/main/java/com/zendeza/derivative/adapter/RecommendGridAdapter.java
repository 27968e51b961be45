/*
 * Feeds a grid of recommended goods from a JSON array, showing each item's image, name, price and
 * sales count. New cells are sized once from the grid width given to the constructor and then
 * reused; every getView rebinds the cell's text and image for its position. Exceptions while
 * reading an item are caught and dropped.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.R;

import org.json.JSONArray;
import org.json.JSONObject;

import imageloader.ImageLoader;

public class RecommendGridAdapter extends BaseAdapter {
    private JSONArray items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Total grid width in pixels, used only to size cell images.
     */
    private int gridWidth;

    public RecommendGridAdapter(Context context, JSONArray array, int gridWidth) {
        this.inflater = LayoutInflater.from(context);
        this.items = array;
        this.imageLoader = new ImageLoader(context);
        this.gridWidth = gridWidth;
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int arg0) {
        Object obj = null;
        try {
            obj = this.items.get(arg0);
        } catch (Exception e) {
            // Returns null when the index is outside the array; the message is read and discarded.
            e.getLocalizedMessage();
        }
        return obj;
    }

    @Override
    public long getItemId(int arg0) {
        return (long) arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        RecommendViewHolder viewHolder;
        if (arg1 == null) {
            arg1 = this.inflater.inflate(R.layout.gv_recommend_item, null);
            viewHolder = new RecommendViewHolder();
            viewHolder.imageView = (ImageView) arg1.findViewById(R.id.gv_iv_product);
            viewHolder.descView = (TextView) arg1.findViewById(R.id.gv_tv_goods_desc);
            viewHolder.priceView = (TextView) arg1.findViewById(R.id.gv_tv_good_price);
            viewHolder.salesView = (TextView) arg1.findViewById(R.id.gv_tv_good_sales_number);
            // Two square images per row.
            int imageSize = (this.gridWidth - 30) / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
            // Sized only when the cell is created; recycled cells keep these params.
            viewHolder.imageView.setLayoutParams(layoutParams);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (RecommendViewHolder) arg1.getTag();
        }
        try {
            JSONObject object = this.items.getJSONObject(arg0);
            // The server is asked for a 160 by 160 image whatever imageSize is.
            this.imageLoader.display(viewHolder.imageView, "http://img.mall.example/chk.php?width=160&height=160&decode=1&path=" + object.getString("goods_image"));
            viewHolder.descView.setText(object.getString("goods_name"));
            viewHolder.priceView.setText("¥" + object.getString("goods_price"));
            // The count is followed by 件已售 (pieces sold), so 12 shows as 12件已售. A missing key
            // stops binding there, leaving later views with their previous text.
            viewHolder.salesView.setText(object.getString("goods_salenum") + "件已售");
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return arg1;
    }


    class RecommendViewHolder {
        public ImageView imageView;
        public TextView descView;
        public TextView priceView;
        public TextView salesView;

        RecommendViewHolder() {

        }
    }
}
