/*
 * Lists category names taken from maps under the key "ac_name". The row at the selected position
 * is red and every other row is gray. The selection starts at 0 and is only an index; a row picks
 * up a new selection the next time getView runs for it.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendeza.derivative.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用于列表加载分类数据
 */
public class CategoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Map<String, String>> items;//用于加载列表上的名称

	private int selected = 0;
	
	public CategoryAdapter(Context context, ArrayList<Map<String, String>> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

    /**
     * Stores the index only; the caller must redraw the list, e.g. with notifyDataSetChanged, for
     * the colours to change.
     */
    public void setSelectedPosition(int position) {
    	selected = position;
    }

    public int getCount() {
    	return items.size();
    }

    public Object getItem(int position) {
    	return items.get(position);
    }

    public long getItemId(int position) {
    	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = inflater.inflate(R.layout.listview_item, null);   
		    holder.name = (TextView) convertView.findViewById(R.id.text);
		    convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// Both branches set a colour because a recycled row may still carry red from a row that
		// was selected earlier.
		if(selected == position) {
			holder.name.setTextColor(Color.RED);
		} else {
		    holder.name.setTextColor(Color.GRAY);
		}
		holder.name.setText(items.get(position).get("ac_name"));
		return convertView;
    }
    
	public class CategoryViewHolder{
		TextView name;
	}
}
