/*
 * Backs a shopping-cart style list whose row checkbox states live in a map from row position to
 * Boolean. The map is a static field, so all instances share it. The constructor replaces it with
 * a fresh map and seeds positions 0 to 5 as unchecked. getChecked and setChecked let other code
 * read or swap the same map that getView reads.
 */
package com.zendeza.derivative.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendeza.derivative.R;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class CheckableAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared by every instance and replaced by each constructor call, so creating a second adapter
	 * resets the state the first one reads.
	 */
	private static HashMap<Integer, Boolean> checkedMap;

	public CheckableAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		checkedMap = new HashMap<Integer, Boolean>();
		initChecked();
	}

	// CheckBox数据初始化
	private void initChecked() {
		// Only keys 0 to 5 exist after this; any later position has no entry until code puts one
		// through getChecked.
		for (int i = 0; i < 6; i++) {
			getChecked().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableHolder holder;
		if (convertView == null) {
			holder = new CheckableHolder();
			convertView = inflater.inflate(R.layout.shopping_cart_listview_item, null);
			convertView.setTag(holder);
		} else {
			holder = (CheckableHolder) convertView.getTag();
		}
		// 按位置设置CheckBox的选中状态
		holder.checkBox.setChecked(getChecked().get(position));

		return convertView;
	}

	public class CheckableHolder {
		public CheckBox checkBox;
		public ImageView image;
		public TextView title;
		public TextView subtitle;
		public TextView price;
		public ImageView badge;
	}

	public static HashMap<Integer, Boolean> getChecked() {
		return checkedMap;
	}

	public static void setChecked(HashMap<Integer, Boolean> checkedMap) {
		CheckableAdapter.checkedMap = checkedMap;
	}
}
