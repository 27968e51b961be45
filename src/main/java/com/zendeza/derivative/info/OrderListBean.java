/*
 * Holds an order list response: flag and msg, then an OrderList with a total and one row per
 * order. Each order row carries its own goods list.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class OrderListBean {
	public long flag;
	public String msg;
	public OrderList list;
	
	public class OrderList{
		public long total;
		public List<Rows> rows;
	}
	
	public class Rows{
		/**
		 * mix_supplier is a long, while the other order fields, including amounts, are strings.
		 */
		public long mix_supplier;
		public String order_id;
		public String order_sn;
		public String pay_sn;
		public String store_id;
		public String store_name;
		public String buyer_id;
		public String buyer_name;
		public String buyer_email;
		public String add_time;
		public String payment_code;
		public String payment_time;
		public String finnshed_time;
		public String goods_amount;
		public String order_amount;
		public String rcb_amount;
		public String pd_amount;
		public String shipping_fee;
		public String evaluation_state;
		public String order_state;
		public String refund_state;
		public String lock_state;
		public String delete_state;
		public String refund_amount;
		public String delay_time;
		public String order_from;
		public String shipping_code;
		public String state_text;
		public String is_virtual;
		public String virtual_phone;
		public List<Goods> goods;
		
	}
	
	/**
	 * Gift state comes in two forms: have_gift as a long and goods_type as a string, so checks
	 * must use the matching type.
	 */
	public class Goods{
		public String goods_id;
		public String goods_name;
		public String goods_num;
		public String goods_price;
		public String goods_image;
		public String goods_pay_price;
		public String supplier;
		public String shipping_code;			//物流单号
		public long have_gift;       			//是否有赠品 1有赠品 2赠品
		public String goods_type;				//2 赠品
		public String shipping_time;			//发货时间    已发货时间戳
		public String shipping_express_id;  	//快递公司id
		public String rec_id;
	}
}
