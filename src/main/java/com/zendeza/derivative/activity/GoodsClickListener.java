/*
 * When the goods area of a refund detail is tapped, opens TransferActivity and passes it goods_id.
 * Nothing happens when goods_id is null, empty or "0".
 */
package com.zendeza.derivative.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zendeza.derivative.info.RefundDetailBean;

class GoodsClickListener implements View.OnClickListener {
	final RefundDetailActivity activity;
	private final RefundDetailBean bean;
	
	GoodsClickListener( RefundDetailActivity activity, RefundDetailBean bean) {
		this.activity = activity;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty treats null as empty, so a missing id is skipped in the same way as
		// "0".
		if (!TextUtils.isEmpty(bean.goods_id) && !"0".equals(bean.goods_id)) {
			Intent intent = new Intent(activity, TransferActivity.class);
			intent.putExtra("goods_id", bean.goods_id);
			activity.startActivity(intent);
		}
	}
	
}
