/*
 * Shows an array of strings as a single-column list with one highlighted row. The row at
 * selectedPosition gets a white background, red text and a visible indicator view, while every
 * other row uses the colours noted in getView. Holders cache the text and indicator views through
 * the view tag.
 */
package com.zendeza.derivative.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendeza.derivative.R;

/**
 * 通用的一维字符串列表适配器
 */
public class StringListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] items = new String[0];
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;

	public StringListAdapter(Context context, String[] items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public void setSelectedPosition(int position) {
		// Only stores the index; rows already on screen keep their colours until getView runs for
		// them again, for example after notifyDataSetChanged.
		selectedPosition = position;
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		StringListHolder holder;
		if (convertView == null) {
			holder = new StringListHolder();
			convertView = inflater.inflate(R.layout.listview_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.indicator = (View) convertView.findViewById(R.id.list_item_view);
			convertView.setTag(holder);
		} else {
			holder = (StringListHolder) convertView.getTag();
		}
		// Each branch sets background, text colour and indicator visibility, since a recycled row
		// may have been the selected one.
		if (position == selectedPosition) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.text.setTextColor(Color.RED);
			holder.indicator.setVisibility(View.VISIBLE);
			} else {
				// The unselected row gets white text on a black background.
				convertView.setBackgroundColor(Color.BLACK);
				holder.text.setTextColor(Color.WHITE);
				holder.indicator.setVisibility(View.GONE);
			}
		holder.text.setText(items[position]);
		return convertView;
	}

	class StringListHolder {
		TextView text;
		View indicator;
	}
}
