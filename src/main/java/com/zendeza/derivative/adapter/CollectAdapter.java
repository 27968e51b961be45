/*
 * Lists collected goods from a JSON array, one JSONObject per row with image, name and price. Rows
 * are inflated once and their views cached in a holder kept as the view's tag; each getView call
 * then has the holder bind the object at that position. JSON errors are printed and swallowed, so
 * a bad element leaves its row as inflated or as last recycled.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectAdapter extends BaseAdapter{
	//根据xml文件,实例化视图对象
	private LayoutInflater inflater;
	//对象列表
	private JSONArray array;
	private ImageLoader imageLoader;
	public CollectAdapter(Context context,JSONArray array) {
		this.array=array;
		inflater=LayoutInflater.from(context);
		imageLoader=new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		// Stays null when the index is outside the array, since JSONArray.get throws JSONException
		// and the catch only prints it.
		Object result = null;
		try {
			result = array.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectHolder holder;
		if (convertView == null) {
			holder = new CollectHolder();
			convertView = inflater.inflate(R.layout.user_collect_listview_item_view, null);
			holder.image = (ImageView) convertView.findViewById(R.id.user_collect_listview_item_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_collect_listview_item_view_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.user_collect_listview_item_price);
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	

	public class CollectHolder {
		public ImageView image;
		public ImageView thumbnail;
		public TextView nameText;
		public TextView priceText;
		public void bind(int position) {
			try {
				JSONObject json=array.getJSONObject(position);
				// An empty object skips all three fields. Each key is checked on its own, so a
				// missing key leaves whatever the recycled row showed before.
				if (json != null && json.length() != 0) {
					if(json.has("goods_image")){
						String imgUrl=json.getString("goods_image");
						System.out.println("goods_image"+imgUrl);
						imageLoader.display(image, "http://img.store.example/chk.php?path="+imgUrl);
					}
					if(json.has("goods_name")){
						nameText.setText(json.getString("goods_name"));
					}
					if(json.has("goods_price")){
						// The price is shown with a yuan sign, e.g. "12.50" becomes "¥12.50".
						priceText.setText("¥"+ json.getString("goods_price"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
