/*
 * Lists flash-sale goods from a list of FlashSaleBean.Rows, each row showing a sale image, a brand
 * logo, a name, a discount and a countdown text. The type passed to the constructor is fixed for
 * the adapter's life and picks which countdown every row shows. Holders are filled once per
 * inflated row by annotation-based injection and reused through the view tag.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import imageloader.ImageLoader;
import core.ViewInjector;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendeza.derivative.R;
import com.zendeza.derivative.info.FlashSaleBean;
import com.zendeza.derivative.toolUtil.TimeUtil;

import java.util.List;

public class FlashSaleAdapter extends BaseAdapter {

	private Context context;
	private List<FlashSaleBean.Rows> goods;
	/**
	 * Compared against "30" in getView: the value "30" makes every row count down to its start
	 * time, and any other value makes it count down to its end time.
	 */
	private String type;
	private ImageLoader imageLoader;

	public FlashSaleAdapter(Context context, List<FlashSaleBean.Rows> goods, String type) {

		this.context = context;
		this.goods = goods;
		this.type = type;
		imageLoader = new ImageLoader(context);
	}
	
	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlashSaleHolder holder;
		if(convertView == null){
			holder = new FlashSaleHolder();
			convertView = View.inflate(context, R.layout.pager_flash_sales_list_item, null);

			// Fills the holder's @ViewInject-annotated fields by looking up their ids in
			// convertView, so the holder is complete before it is stored as the tag.
			ViewInjector.inject(holder, convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (FlashSaleHolder) convertView.getTag();
		}

		imageLoader.display(holder.image , "http://img.store.example/chk.php?path="+goods.get(position).adimg);
		// The logo request also passes a fixed width and height of 160 as query parameters, unlike
		// the sale image.
		imageLoader.display(holder.brandLogo, "http://img.store.example/chk.php?width=160&height=160&decode=1&path="+goods.get(position).brand_logo);
		
		holder.goodsNameText.setText(goods.get(position).xianshi_name);
		holder.discountText.setText(goods.get(position).discount);
		
		// type为"30"时按开始时间显示，否则按结束时间显示
		if ("30".equals(type)) {
			holder.surplusTimeText.setText(TimeUtil.formatRemainingToStart(goods.get(position).start_time, "30"));
		} else {
			holder.surplusTimeText.setText(TimeUtil.formatRemainingToEnd(goods.get(position).end_time));
		}

		return convertView;
	}

	private class FlashSaleHolder{

		@ViewInject(R.id.iv_falsh_sales_good)
		ImageView image;

		@ViewInject(R.id.tv_surplus_time)
		TextView surplusTimeText;

		@ViewInject(R.id.tv_flash_good_name)
		TextView goodsNameText;
		
		@ViewInject(R.id.tv_flash_good_discount)
		TextView discountText;
		
		@ViewInject(R.id.iv_shangbiao)
		ImageView brandLogo;

	}
}
