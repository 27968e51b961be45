/*
 * Lists search result goods. Each row shows an image, name, description, current price,
 * struck-through market price, sales count, an optional discount tag and an optional gift tag. The
 * constructor picks where ImageLoader caches images, and getView recycles rows through a holder
 * tag. Every bind sets each text and both tag visibilities, so a recycled row's old values do not
 * carry over to the next item.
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
import com.zendeza.derivative.info.SearchResultBean;
import com.zendeza.derivative.toolUtil.TimeUtil;

import imageloader.ImageLoader;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	private List<SearchResultBean.Rows> goodsList;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader;
	
	public GoodsAdapter(Context mContext,List<SearchResultBean.Rows> goodsList){
		this.inflater = LayoutInflater.from(mContext);
		this.goodsList = goodsList;
		// With external storage, images are cached under the app's external cache directory in
		// "imgCache/". Otherwise ImageLoader keeps its default location.
		if(TimeUtil.hasExternalStorage()){
			String imgPath = mContext.getExternalCacheDir().getAbsolutePath()+"/imgCache/";
			this.imageLoader = new ImageLoader(mContext,imgPath);
		}else{
			this.imageLoader = new ImageLoader(mContext);
		}
	}
	
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = inflater.inflate(R.layout.lv_goods_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.iv_goods_img);
			holder.name = (TextView)convertView.findViewById(R.id.tv_goods_name);
			holder.desc = (TextView)convertView.findViewById(R.id.tv_goods_desc);
			holder.nowPrice = (TextView)convertView.findViewById(R.id.tv_now_price);
			holder.originalPrice = (TextView)convertView.findViewById(R.id.tv_original_price);
			holder.salesNum = (TextView)convertView.findViewById(R.id.tv_sales_num);
			holder.discount = (TextView)convertView.findViewById(R.id.tv_discount);
			holder.giftTag = (TextView)convertView.findViewById(R.id.tv_is_has_zeng);
			convertView.setTag(holder);
		}else{
			holder = (GoodsViewHolder)convertView.getTag();
		}
		imageLoader.displayImage(holder.image, "http://img.shop.example/chk.php?width=164&height=164&decode=1&path="+goodsList.get(position).goods_image);
		holder.name.setText(goodsList.get(position).goods_name);
		holder.nowPrice.setText("¥"+goodsList.get(position).goods_price);
		holder.originalPrice.setText("¥"+goodsList.get(position).goods_marketprice);
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.desc.setText(goodsList.get(position).goods_jingle);
		
		// The gift tag shows only when have_gift is exactly "1"; null or any other value hides it.
		if ("1".equals(goodsList.get(position).have_gift)) {
			holder.giftTag.setVisibility(View.VISIBLE);
		}else{
			holder.giftTag.setVisibility(View.GONE);
		}
		
		String discount = goodsList.get(position).goods_discount;
		// For example, goods_salenum "120" gives "120件已出售", and a null count prints as "null件已出售".
		holder.salesNum.setText(goodsList.get(position).goods_salenum+"件已出售");
		// The tag is hidden for a null or empty discount and for "10" or "0". Any other string is
		// shown with 折 appended, so "8.5" becomes "8.5折".
		if (!(TextUtils.isEmpty(discount))) {
			if ("10".equals(discount) || "0".equals(discount)) {
				holder.discount.setVisibility(View.GONE);
			}else{
				holder.discount.setVisibility(View.VISIBLE);
				holder.discount.setText(discount+"折");
			}
		}else{
			holder.discount.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public class GoodsViewHolder{
		ImageView image;
		TextView name;
		TextView desc;
		TextView nowPrice;
		TextView originalPrice;
		TextView salesNum;
		TextView discount;
		TextView giftTag;
	}
}
