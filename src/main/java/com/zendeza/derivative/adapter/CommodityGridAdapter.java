/*
 * Shows discount meals in a HorizontalListView, each item an image, the current price and a
 * struck-through old price, both prices prefixed with ¥. The constructor also installs a
 * DiscountMealClickListener on that view and hands it the same meal list, so a click at a position
 * opens the meal at that index. getItem and getItemId return placeholders, so item data reaches
 * the click handler only through the shared list.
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
import com.zendeza.derivative.info.DiscountMealInfo;
import com.zendeza.derivative.view.HorizontalListView;

import java.util.List;

import imageloader.ImageLoader;

public class CommodityGridAdapter extends BaseAdapter{
	private List<DiscountMealInfo> meals;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;
	private HorizontalListView listView;
	
	public CommodityGridAdapter(Context mContext,List<DiscountMealInfo> mealInfos,HorizontalListView mGridView){
		this.context = mContext;
		this.meals = mealInfos;
		this.imageLoader = new ImageLoader(mContext);
		this.inflater = LayoutInflater.from(mContext);
		this.listView = mGridView;
		this.listView.setOnItemClickListener(new DiscountMealClickListener(this, meals, mContext));
	}
	
	@Override
	public int getCount() {
		return meals.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh item view is inflated on every call, so nothing from an earlier item carries
		// over and no holder is kept.
		View view = inflater.inflate(R.layout.discount_meal, null);
		ImageView mealImage =(ImageView) view.findViewById(R.id.iv_discount_meal);
		ImageView iv_discount_jia =(ImageView) view.findViewById(R.id.iv_discount_jia);
		TextView tv_goods_price =(TextView) view.findViewById(R.id.tv_goods_price);
		TextView tv_goods_old_price =(TextView) view.findViewById(R.id.tv_goods_old_price);
		
		DiscountMealInfo meal = meals.get(position);
		imageLoader.displayImage(mealImage, "http://img.shop.example/chk.php?width=164&height=164&decode=1&path="+meal.meal_good_img);
		tv_goods_price.setText("¥"+meal.goods_price);
		tv_goods_old_price.setText("¥"+meal.goods_old_price);
		tv_goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Only the last meal hides iv_discount_jia: with 3 meals, positions 0 and 1 show it and
		// position 2 does not.
		if (position == meals.size()-1) {
			iv_discount_jia.setVisibility(View.GONE);
		}
		return view;
	}
}
