/*
 * Lists group-buy goods from a JSON array: image, name, distance, tagline, current and crossed-out
 * old price, and sales count. getView creates a GroupBuyingViewHolder for each new row and calls
 * its bindData on every call; bindData reads the item at that position and passes the image URL to
 * the adapter's ImageLoader. Each key is optional and only present keys update their view.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import imageloader.ImageLoader;

public class GroupBuyingAdapter extends BaseAdapter {
    private JSONArray items;
    /**
     * One loader per adapter, shared by all rows.
     */
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public GroupBuyingAdapter(Context context, JSONArray array) {
        this.inflater = LayoutInflater.from(context);
        this.items = array;
        this.imageLoader = new ImageLoader(context);
        
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        // Stays null when the index is outside the array, since get throws JSONException then.
        Object item = null;
        try {
            item = this.items.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupBuyingViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupBuyingViewHolder();
            convertView = this.inflater.inflate(R.layout.group_buying_list_item, null);
            viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.group_buying_list_item_goods_image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.group_buying_list_item_title_name);
            viewHolder.locationView = (TextView) convertView.findViewById(R.id.group_buying_list_item_location);
            viewHolder.detailView = (TextView) convertView.findViewById(R.id.group_buying_list_item_detial);
            viewHolder.currentPriceView = (TextView) convertView.findViewById(R.id.group_buying_list_item_current_price);
            viewHolder.originalPriceView = (TextView) convertView.findViewById(R.id.group_buying_list_item_original_price);
            viewHolder.sellNumberView = (TextView) convertView.findViewById(R.id.group_buying_list_item_sell_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupBuyingViewHolder) convertView.getTag();
        }
        // Called for new and recycled rows alike, so each call refreshes every field the item
        // supplies.
        viewHolder.bindData(position);
        return convertView;
    }

    public class GroupBuyingViewHolder {
        public ImageView goodsImage;
        public TextView titleView;
        public TextView locationView;
        public TextView detailView;
        public TextView currentPriceView;
        public TextView originalPriceView;
        public TextView sellNumberView;

        /**
         * A bad position makes getJSONObject throw; the exception is printed and no view changes.
         */
        public void bindData(int position) {
            try {
                JSONObject object = GroupBuyingAdapter.this.items.getJSONObject(position);
                if (object.has("goods_image")) {
                    String goods_image = object.getString("goods_image");
                    // goods_image is a path on the image server; the full URL is the chk.php
                    // endpoint with that path appended.
                    GroupBuyingAdapter.this.imageLoader.display(this.goodsImage, "http://img.mall.example/chk.php?path=" + goods_image);
                }
                if (object.has("goods_name")) {
                    this.titleView.setText(object.getString("goods_name"));
                }
                if (object.has("distance")) {                	
                	// Only the exact string "0.0" is special-cased; any other value gets "km"
                	// appended, so "1.5" becomes "1.5km" and a numeric 0, which reads back as "0",
                	// becomes "0km".
                	if("0.0".equals(object.getString("distance"))){
                		 this.locationView.setText("0km");
                	}else{
                		 this.locationView.setText(object.getString("distance") + "km");
                	}               
                }
                if (object.has("goods_jingle")) {
                    this.detailView.setText(object.getString("goods_jingle"));
                }
                if (object.has("goods_price")) {
                    // Prices are shown as sent, prefixed with the yuan sign, so "12.50" becomes
                    // "¥12.50".
                    this.currentPriceView.setText("¥" + object.getString("goods_price"));
                }
                if (object.has("goods_old_price")) {
                    this.originalPriceView.setText("¥" + object.getString("goods_old_price"));
                    // Crosses out the old price; setFlags replaces every other paint flag on that
                    // view.
                    this.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (object.has("goods_salenum")) {
                    // The count follows the label 已售: (sold), so 35 shows as 已售:35.
                    this.sellNumberView.setText("已售:" + object.getString("goods_salenum"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
