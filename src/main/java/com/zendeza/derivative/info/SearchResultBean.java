/*
 * Holds a search response as plain public fields with no behaviour: a flag and message, a
 * goods_list wrapping a total and one page of Rows, and a list of ParamRows attribute entries.
 * Every value is a String except total, so callers parse prices, counts and ids themselves before
 * using them as numbers.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class SearchResultBean {

	public String flag;
	public String msg;
	public GoodsList goods_list;
	public List<ParamRows> param_rows;
	
	/**
	 * A non-static inner class, so creating one outside SearchResultBean needs an enclosing
	 * instance, as in bean.new GoodsList().
	 */
	public class GoodsList{
		public long total;
		public List<Rows> rows;
	}
	
	public class ParamRows{
		public String attr_id;
		public String attr_name;
		public String attr_value;
		public String attr_sort;
		public String type_id;
		public String attr_show;
	}
	
	public class Rows{
		public String goods_id;
		public String store_id;
		public String goods_commonid;
		public String goods_name;
		public String goods_jingle;
		public String gc_id;
		public String gc_id_1;
		public String gc_id_2;
		public String gc_id_3;
		public String brand_id;
		public String goods_price;
		public String goods_promotion_price;
		public String goods_promotion_type;
		public String goods_marketprice;
		public String goods_serial;
		public String goods_storage_alarm;
		public String goods_click;
		public String goods_salenum;
		public String goods_collect;
		public String goods_spec;
		public String goods_storage;
		public String goods_image;
		public String color_id;
		public String transport_id;
		public String goods_freight;
		public String goods_vat;
		public String areaid_1;
		public String areaid_2;
		public String goods_stcids;
		public String store_name;
		public String is_own_shop;
		public String is_presell;
		public String is_appoint;
		public String have_gift;
		public String is_fcode;
		public String goods_state;
		public String goods_verify;
		public String goods_addtime;
		public String goods_edittime;
		public String is_virtual;
		public String goods_old_price;
		public String virtual_indate;
		public String virtual_limit;
		public String virtual_invalid_refund;
		public String goods_commend;
		/**
		 * Declared as a String here, while TuanCommBean and TuanInfoBean declare goods_discount as
		 * long, so values copied between these classes need conversion.
		 */
		public String goods_discount;

		public String evaluation_good_star;
		public String evaluation_count;
	}
}
