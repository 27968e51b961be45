/*
 * Lists fixed strings with a check mark on a single selected row; setSelectedPosition chooses the
 * row and getView shows the check only there.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;

public class GoodPriceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;
    /**
     * Starts at 0, so the first row is checked until another position is set; a value outside
     * 0..length-1 checks no row.
     */
    private int selectedPosition = 0;

    public GoodPriceAdapter(Context context, String[] arrays) {
        this.inflater = LayoutInflater.from(context);
        this.items = arrays;
    }

    public void setSelectedPosition(int position) {
        // Only stores the index; visible rows change when the list calls getView again, for
        // example after notifyDataSetChanged.
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodPriceViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GoodPriceViewHolder();
            convertView = this.inflater.inflate(R.layout.good_price_listview_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.good_price_listview_item_textview_id);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.good_price_listview_item_imageview_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodPriceViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(this.items[position]);
        // Visibility is set in both branches because a recycled row keeps the check state of the
        // position it showed before.
        if (this.selectedPosition == position) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class GoodPriceViewHolder {
        public TextView nameView;
        public ImageView checkView;
    }
}
