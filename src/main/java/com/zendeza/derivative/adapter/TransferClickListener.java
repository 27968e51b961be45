/*
 * Opens TransferActivity for one goods item, passing its id as the goods_id extra and starting it
 * from the context of the RefundOrderAdapter that created this listener.
 */
package com.zendeza.derivative.adapter;

import android.content.Intent;
import android.view.View;

import com.zendeza.derivative.activity.TransferActivity;

//商品详情的OnClickListener
	class TransferClickListener implements View.OnClickListener{
		final RefundOrderAdapter adapter;
		private final String goodsId;

		TransferClickListener(RefundOrderAdapter adapter, String goodsId) {
			this.adapter = adapter;
			this.goodsId = goodsId;
		}

		
		@Override
		public void onClick(View v) {
			Intent intent1 = new Intent(adapter.context, TransferActivity.class);
			intent1.putExtra("goods_id", goodsId);
			adapter.context.startActivity(intent1);
		}
		
	}
