/*
 * Shows one group of discount-meal items as a list that ends with a price-summary row. The
 * constructor copies the groups and their price parameters. onCreateView picks the group and its
 * parameters by the position argument, so arguments must be set before the view is created. When
 * there are no groups at all, the list is hidden and the empty view is shown.
 */
package com.zendeza.derivative.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendeza.derivative.R;
import com.zendeza.derivative.info.DiscountMealInfo;
import com.zendeza.derivative.info.MealPurchaseParamInfo;
import com.zendeza.derivative.view.XListView;

import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//套餐的界面显示控件
public class MealItemFragment extends Fragment {

	private XListView listView;
	private RelativeLayout emptyView;
	private MealAdapter adapter;
	private String argument;
	int position = 0;
	Context context;
	List<List<DiscountMealInfo>> mealGroups ;
	private List<MealPurchaseParamInfo> paramList;
	
	
	/**
	 * Copies into new lists, so later changes to the caller's lists do not reach this fragment;
	 * paramList needs an entry at each group index.
	 */
	public MealItemFragment(Context context,List<List<DiscountMealInfo>> mealGroups,List<MealPurchaseParamInfo> paramList) {
		this.context = context;
		this.mealGroups = new ArrayList<List<DiscountMealInfo>>();
		this.mealGroups.addAll(mealGroups);
		this.paramList = new ArrayList<MealPurchaseParamInfo>();
		this.paramList.addAll(paramList);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item, container, false);
		
		listView = (XListView)view.findViewById(R.id.bl_meal_list_view);
		listView.setOnItemClickListener(new MealItemClickListener(MealItemFragment.this));
		emptyView = (RelativeLayout)view.findViewById(R.id.rl_bl_empty);
		
		// getArguments is dereferenced directly, so a fragment shown without arguments throws
		// here.
		Bundle mBundle = getArguments();
		argument = mBundle.getString("arg");
		position = mBundle.getInt("position");
		
		if(mealGroups.size() != 0){
			listView.setVisibility(View.VISIBLE);
			// The loop only matches i equal to position. With 3 groups and position 1, it shows
			// group 1 with paramList entry 1. A position of 3 or more sets no adapter, which
			// leaves the list visible but empty.
			for(int i=0;i<mealGroups.size();i++){
			if(i==position)
			{
				adapter = new MealAdapter(context,mealGroups.get(position),paramList.get(position));
				listView.setAdapter(adapter);
				break;
			}
		}
		}else{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
	//套餐 listview 的适配器
	class MealAdapter extends BaseAdapter 
	{
		private Context context;
		private LayoutInflater inflater;
		// 套餐商品name\pic对象属性的存储集合
		private List<DiscountMealInfo> items;
		private ImageLoader imageLoader;
		private MealPurchaseParamInfo priceParam;
		
		public MealAdapter(Context context, List<DiscountMealInfo> items,MealPurchaseParamInfo priceParam) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			imageLoader = new ImageLoader(context);
			this.priceParam = priceParam;
		}
		@Override
		public int getCount() {
			// One extra row holds the price summary; an empty group still shows that single row at
			// index 0.
			return items.size()+1;
		}

		@Override
		public Object getItem(int i) {
			// Rows expose no item object or id, so a click handler must work from the position.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
		
			// The index one past the last item is the summary row; for example, with 2 items it is
			// position 2.
			if(position == items.size())
			{
					// A new row is inflated on every call, and any recycled convertView is
					// ignored.
					convertView = inflater.inflate(R.layout.meal_listview_item_end, null);
					TextView tvMealPrice = (TextView) convertView.findViewById(R.id.meal_price);
					TextView tvPrimePrice = (TextView) convertView.findViewById(R.id.prime_price);
					TextView tvSavePrice = (TextView) convertView.findViewById(R.id.tv_meal_save);
					
					tvMealPrice.setText("¥"+priceParam.bl_goods_price);
					tvPrimePrice.setText("¥"+priceParam.bl_prime_price);
					tvSavePrice.setText("立省: ¥" + priceParam.bl_save_price);
			}
			else 
			{	
				convertView = inflater.inflate(R.layout.meal_listview_item, null);
					ImageView mealGoodPic = (ImageView) convertView.findViewById(R.id.iv_discount_meal);
					TextView  mealGoodPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
					TextView mealGoodOldPrice = (TextView)convertView.findViewById(R.id.tv_goods_old_price);
					TextView mealGoodName = (TextView)convertView.findViewById(R.id.deal_good_name);
					DiscountMealInfo thisDiscountInfo = items.get(position);
					// The item's image path is appended to a fixed 164 by 164 thumbnail URL.
					imageLoader.display(mealGoodPic,"http://img.storefront.example/chk.php?width=164&height=164&decode=1&path="+thisDiscountInfo.meal_good_img);
					mealGoodPrice.setText("¥"+thisDiscountInfo.goods_price);
					mealGoodOldPrice.setText("¥"+thisDiscountInfo.goods_old_price);
					// Draws the original price struck through.
					mealGoodOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
					mealGoodName.setText(thisDiscountInfo.goods_name);
					
			}
			
			return convertView;			
		}
	}
}
