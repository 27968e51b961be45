/*
 * Holds one order as nested public fields: a numeric flag plus a Data object carrying order ids,
 * amounts, times and states as Strings, an order-level gift list, the goods lines and a
 * Common_data block with receiver, voucher and invoice details. Each Goods line may carry its own
 * gift list, and Common_data wraps a Reciver_info address record. All nested classes are
 * non-static inner classes, so creating one outside its parent needs an enclosing instance.
 */
package com.zendeza.derivative.info;

import java.util.List;
import java.util.Map;

public class SingleOrderInfo{
	
	public Data data;
	/**
	 * Numeric here, whereas SearchResultBean stores its flag as a String.
	 */
	public long flag;
	
	public class Data{ 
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
		public String payment_time; 
		public String is_virtual; 
		public String state_text; 

		/**
		 * Typed as Data.Gift_list; the per-line gift list inside Goods is a separate class of the
		 * same shape, so a value of one cannot be assigned to the other.
		 */
		public Gift_list gift_list;	 
		public List<Goods> goods; 
		public Common_data common_data;
		
		public class Gift_list{
			public long total;
			public List<Rows> rows;
			
			public class Rows{
				public String goods_id; 
				public String goods_name; 
				public String goods_type; 
				public String goods_num; 
				public String goods_pay_price; 
				public String goods_image; 
			} 
		} 
		public class Goods{ 
			public String rec_id; 
			public String goods_id; 
			public String goods_name; 
			public String goods_type; 
			public String goods_num; 
			public String goods_pay_price; 
			public String goods_price; 
			public String goods_image; 
			public String lock_state; 

			/**
			 * A long here, while SearchResultBean.Rows keeps have_gift as a String.
			 */
			public long have_gift;
			/**
			 * Resolves to Goods.Gift_list, because the member class declared inside Goods shadows
			 * Data.Gift_list.
			 */
			public Gift_list gift_list;
			
			public class Gift_list{
				public long total;
				public List<Rows> rows;
				
				public class Rows{
					public String goods_id; 
					public String goods_name; 
					public String goods_type; 
					public String goods_num; 
					public String goods_pay_price; 
					public String goods_image; 
				} 
			} 
		}
		public class Common_data{ 
			public Reciver_info reciver_info; 
			public String reciver_province_id; 
			public String reciver_city_id; 
			public String deliver_explain; 
			public String daddress_id; 
			public String dlyo_pickup_code; 
			public String voucher_price; 
			public String voucher_code; 
			public String evaluation_time; 
			public String evalseller_state; 
			public String evalseller_time; 
			public String order_message; 
			public String order_pointscount; 
			public String promotion_info; 
			public String shipping_time; 
			public String shipping_express_id; 
			public String order_id; 
			public String store_id; 
			public String reciver_name; 
			/**
			 * Invoice details as free key to value pairs, read by key rather than through fixed
			 * fields.
			 */
			public Map<String, String> invoice_info;
			
			public class Reciver_info{
				public String address;
				public String area;
				public String mob_phone;
				public String tel_phone; 
				public String phone; 
				public String street; 
			} 
		} 
	}
}
