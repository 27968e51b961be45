/*
 * Lists flash sale goods from a JSON array, each row an image, a name, a ¥ price, a struck-through
 * old price and a discount tag. getView recycles rows through the holder tag, sets the
 * strike-through, and leaves the rest to the holder's bind, which reads the element at the
 * position. bind sets the image, name and prices only when their keys exist, while the discount
 * tag always gets a visibility.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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

/**
 * 用于加载商品类型数据
 */
public class GoodsAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray items;
	private ImageLoader imageLoader;
	
	public GoodsAdapter2(Context context, JSONArray items){
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		Object result = null;
		try{
			result = items.get(position);
		}catch(JSONException e){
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
		FlashSalesViewHolder holder;
		if (convertView == null) {
			holder = new FlashSalesViewHolder();
			convertView = inflater.inflate(R.layout.flash_sales_listview_item_view, null);
			holder.image = (ImageView)convertView.findViewById(R.id.flash_sales_listview_item_view_imageview);//商品图片
			holder.name = (TextView)convertView.findViewById(R.id.flash_sales_listview_item_view_name);//商品名字
			holder.price = (TextView)convertView.findViewById(R.id.flash_sales_listview_item_view_current_price);//现在价格
			holder.oldPrice = (TextView)convertView.findViewById(R.id.flash_sales_listview_item_view_original_price);//原价
			holder.discount = (TextView)convertView.findViewById(R.id.flash_sales_listview_item_view_discount);//打折数
			convertView.setTag(holder);
		}else{ 
			holder = (FlashSalesViewHolder)convertView.getTag();
		}
		// Applied on each bind, so both new and recycled rows get the strike-through.
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.bind(position);
		return convertView;
	}
	
	public class FlashSalesViewHolder{
		public ImageView image;
		public ImageView badge;
		public TextView name;
		public TextView price;
		public TextView oldPrice;
		public TextView discount;
		
		public void bind(int position){
			try{
				// An index beyond the array throws JSONException, which is caught below, and the
				// row is left as it was.
				JSONObject jsonObject = items.getJSONObject(position);
				if(jsonObject == null || jsonObject.length() == 0){
					return;
				}
				if(jsonObject.has("goods_image")){
					String img = jsonObject.getString("goods_image");
					imageLoader.displayImage(image, "http://img.shop.example/chk.php?width=160&height=160&decode=1&path="+img);
				}
				if(jsonObject.has("goods_name")){
					name.setText(jsonObject.getString("goods_name"));
				}
				// A missing "discount" reads as an empty string, which hides the tag below.
				String temp = jsonObject.optString("discount");
				discount.setText(temp+"折");
				if (!(TextUtils.isEmpty(temp))) {
					// The comparison is on exact strings: "10.0" and "0.0" hide the tag, but "10"
					// or "0" are shown as "10折" or "0折". "8.5" shows "8.5折"; both inner branches
					// give the same result.
					if (!("10.0".equals(temp) || "0.0".equals(temp))) {
						if (temp.contains(".")) {
							discount.setVisibility(View.VISIBLE);
							discount.setText(temp+"折");
						}else{
							discount.setVisibility(View.VISIBLE);
							discount.setText(temp+"折");
						}
					}else{
						discount.setVisibility(View.GONE);
					}
				}else{
					discount.setVisibility(View.GONE);
				}
				if(jsonObject.has("goods_old_price")){
					// The old price is shown as given, with no ¥ prefix, unlike the current price.
					oldPrice.setText(jsonObject.getString("goods_old_price"));
				}
				if(jsonObject.has("goods_price")){
					price.setText("¥"+jsonObject.getString("goods_price"));
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}
}
