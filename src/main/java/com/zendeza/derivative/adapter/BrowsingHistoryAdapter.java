/*
 * Shows a list of browsed goods, one row per map in the supplied list, each with an image, a name
 * and a price. getView inflates a row once, caches its three views in a holder stored as the
 * view's tag, and reuses that holder when the list recycles the row. The holder's bind then reads
 * the map at that position and fills the views.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import imageloader.ImageLoader;

import com.zendeza.derivative.R;

import java.util.List;
import java.util.Map;

public class BrowsingHistoryAdapter extends BaseAdapter{
	/**
	 * Rows are read from this list by index on every bind, so its size must match what getCount
	 * last reported; the constructor keeps the caller's list itself.
	 */
	private List<Map<String, String>> list;
	//根据xml文件,实例化视图对象
	private LayoutInflater inflater;
	//图像加载对象
	private ImageLoader imageLoader;
	public BrowsingHistoryAdapter(Context context,
			List<Map<String, String>> list) {
		this.list=list;
		inflater=LayoutInflater.from(context);
		imageLoader=new ImageLoader(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrowsingHistoryHolder holder;
		if (convertView == null) {
			holder = new BrowsingHistoryHolder();
			convertView = inflater.inflate(R.layout.user_browsing_hostory_item_view, null);
			holder.image = (ImageView) convertView.findViewById(R.id.user_browsing_hostory_listview_item_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_browsing_hostory_listview_item_view_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.user_browsing_hostory_listview_item_price);
			convertView.setTag(holder);
		} else {
			holder = (BrowsingHistoryHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	public class BrowsingHistoryHolder {
		public ImageView image;
		public TextView nameText;
		public TextView priceText;
		public void bind(int position ){
			// The keys good_image, good_name and good_price are read as they stand. A missing
			// image key makes the concatenation below append the text "null" to the URL, and the
			// price is shown without any prefix.
			Map<String, String> item=list.get(position);
			String imgUrl=item.get("good_image");
			imageLoader.display(image, "http://img.store.example/chk.php?path="+imgUrl);
			nameText.setText(item.get("good_name"));
			priceText.setText(item.get("good_price"));
		}
	}
}
