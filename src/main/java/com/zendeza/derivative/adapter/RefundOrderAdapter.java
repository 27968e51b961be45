/*
 * Lists after-sale refund records from a JSON array, one JSONObject per row. Each row shows the
 * refund and order numbers, state text, time, count and amount. Its refund_type decides whether
 * only a goods name line or a full goods block with image, title and quantity is visible. getView
 * also attaches two click listeners per row: one opens the refund detail screen with refund_id,
 * and the other, TransferClickListener, opens TransferActivity with goods_id using this adapter's
 * context.
 */
package com.zendeza.derivative.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import imageloader.ImageLoader;

import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.RefundDetailActivity;
import com.zendeza.derivative.toolUtil.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundOrderAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private JSONArray data;
	private ImageLoader imageLoader;
	/**
	 * Package-private so TransferClickListener can start its activity from this context.
	 */
	Context context;
	public RefundOrderAdapter(Context context,JSONArray data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.imageLoader = new ImageLoader(context);
		this.context=context;
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		// Any exception, including an index outside the array, is swallowed and yields null.
		Object result = null;
		try {
			result = data.get(position);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RefundOrderHolder holder;
		if (convertView == null) {
			holder = new RefundOrderHolder();
			convertView = inflater.inflate(R.layout.refund_order_list_item, null);			
			holder.refundNumberText = (TextView) convertView.findViewById(R.id.refund_order_number_textview);
			holder.auditStateText = (TextView) convertView.findViewById(R.id.refund_order_audit_state_textview);
			
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.refund_order_textview);
			holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.refund_order_goods_layout);
			holder.threeLayout = (LinearLayout) convertView.findViewById(R.id.three);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_order_item_title);
			holder.goodsTitleText = (TextView) convertView.findViewById(R.id.tv_order_item_title);
			holder.goodsPriceText= (TextView) convertView.findViewById(R.id.tv_good_single_price);
			holder.goodsNumText = (TextView) convertView.findViewById(R.id.tv_good_num);
			
			holder.orderNumberText = (TextView) convertView.findViewById(R.id.order_number_textview);
			holder.orderTimeText = (TextView) convertView.findViewById(R.id.order_time_textview);
			holder.orderGoodsNumText = (TextView) convertView.findViewById(R.id.order_goods_number_textview);
			holder.orderPriceText = (TextView) convertView.findViewById(R.id.order_goods_price_textview);
			holder.lookOverButton = (TextView) convertView.findViewById(R.id.order_look_over_button);
			
			holder.divider = convertView.findViewById(R.id.view1);
			
			convertView.setTag(holder);
		} else {
			holder = (RefundOrderHolder) convertView.getTag();
		}
		
			// All reads sit in one try block in a fixed order. The first failing read, such as a
			// non-numeric add_time or a missing goods_name for type 1, skips every step after it,
			// including both click listeners, and the row keeps what it showed before recycling.
			try {
				JSONObject json =  data.getJSONObject(position);
				if(json.has("refund_sn")){//售后单号
					holder.refundNumberText.setText(json.getString("refund_sn"));
				}
				
				if(json.has("state_text")){//状态
					holder.auditStateText.setText(json.getString("state_text"));
				}
				
				if(json.has("refund_type")){//退款类型
					String type = json.getString("refund_type");
					// Type 1 shows only the plain name line and hides the goods block, the third
					// layout and the divider; type 2 does the reverse. Each branch sets all four
					// visibilities because rows are recycled, so any other type, or no
					// refund_type, leaves them as the recycled row had them.
					if("1".equals(type)){
						holder.goodsNameText.setText(json.getString("goods_name"));//商品名
						holder.goodsNameText.setVisibility(View.VISIBLE);
						holder.goodsLayout.setVisibility(View.GONE);
						holder.threeLayout.setVisibility(View.GONE);
						holder.divider.setVisibility(View.GONE);
					}else if("2".equals(type)){
						holder.goodsNameText.setVisibility(View.GONE);
						holder.goodsLayout.setVisibility(View.VISIBLE);
						holder.threeLayout.setVisibility(View.VISIBLE);
						holder.divider.setVisibility(View.VISIBLE);
						
						if(json.has("goods_image")){//图片
							imageLoader.display(holder.goodsImage, "http://img.store.example/chk.php?path="+json.getString("goods_image"));
						}
						if(json.has("goods_name")){//商品名称
							holder.goodsTitleText.setText(json.getString("goods_name"));
						}
						
						if(json.has("goods_num")){//商品数量
							// goods_num is shown twice: here with an "x" prefix in the goods
							// block, so "3" shows as "x3", and again below without a prefix in the
							// order summary.
							holder.goodsNumText.setText("x" + json.getString("goods_num"));
						}
					}
				}
				if(json.has("add_time")){//申请时间
					// add_time is parsed as a long before formatting, so it must be a plain
					// integer string.
					holder.orderTimeText.setText(DateUtil.formatDateTime(Long.parseLong(json.getString("add_time"))));
				}
				if(json.has("goods_num")){//商品数量
					holder.orderGoodsNumText.setText(json.getString("goods_num"));
				}
				if(json.has("order_sn")){//订单号
					holder.orderNumberText.setText(json.getString("order_sn"));
				}
				
				if(json.has("refund_amount")){//金额
					holder.orderPriceText.setText("¥" + json.getString("refund_amount"));
				}
				
				// A new listener is set on every bind, replacing the one left on a recycled view.
				// refund_id is read before goods_id, so if only goods_id is missing, the detail
				// button is still wired.
				holder.lookOverButton.setOnClickListener(new RefundDetailClickListener(json.getString("refund_id")));
				String goods_id = json.getString("goods_id");
				holder.goodsLayout.setOnClickListener(new TransferClickListener(this, goods_id));
				
			} catch (Exception e) {
				e.getLocalizedMessage();
			}
		
		return convertView;
	}

	public class RefundOrderHolder {
		TextView refundNumberText;
		TextView auditStateText;
		TextView goodsNameText;
		LinearLayout goodsLayout;
		ImageView goodsImage;
		TextView goodsTitleText;
		TextView goodsPriceText;
		TextView goodsNumText;
		
		
		TextView orderNumberText;
		TextView orderTimeText;
		TextView orderGoodsNumText;
		LinearLayout threeLayout;
		TextView orderPriceText;
		TextView lookOverButton;//查看详情按钮
		
		View divider;
		
	}
	
	//查看详情的OnCliclListener
	class RefundDetailClickListener implements View.OnClickListener{
		private String refundId;
		
		public RefundDetailClickListener(String refundId) {
			this.refundId = refundId;
		}

		@Override
		public void onClick(View v) {
					// Starts RefundDetailActivity from the adapter's context, passing the
					// refund_id captured when the row was bound.
					Intent i = new Intent(context,RefundDetailActivity.class);
					i.putExtra("refund_id", refundId);
					context.startActivity(i);
		}
		
	}



}
