/*
 * Holds a goods list response: flag and msg, then a GoodList with a total and a row for each goods
 * item.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class HomeGoodBean {
	public long flag;
	public String msg;
	public GoodList list;
	
	public class GoodList{
		public long total;
		public List<Rows> rows;
	}
	
	/**
	 * Every value, including prices, counts, ids and flags, is kept as a string. Numeric fields
	 * must be parsed before arithmetic or sorting.
	 */
	public class Rows{
		public String goods_id;
		public String goods_commonid;
		public String goods_name;
		public String goods_jingle;
		public String store_id;
		public String store_name;
		public String gc_id;
		public String gc_id_1;
		public String gc_id_2;
		public String gc_id_3;
		public String brand_id;
		/**
		 * Current, promotion and market price are separate strings, so a display must choose which
		 * one applies.
		 */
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
		public String goods_state;
		public String goods_verify;
		public String goods_addtime;
		public String goods_edittime;
		public String areaid_1;
		public String areaid_2;
		public String color_id;
		public String transport_id;
		public String goods_freight;
		public String goods_vat;
		public String goods_commend;
		public String goods_stcids;
		public String is_own_shop;	//1 第三方供货商品  2 自营供货商品
		public String evaluation_good_star;
		public String evaluation_count;
		public String goods_image;
		public String have_gift;
		public String search_show;
		public String goods_old_price;
		public String goods_discount; 	//商品折扣
		public String is_virtual;  		//是否为虚拟商品
		public String virtual_indate;
		public String virtual_limit;
		/**
		 * These yes or no flags are compared as text, so the string "1" marks the true case.
		 */
		public String is_presell; // 是否是预售商品 为1是
		public String is_appoint; // 是否是预约商品 为1是
		public String goods_spec_keys;
		public String is_fcode; // 是否是优惠码商品 为1是
		public String virtual_invalid_refund; // 是否允许过期退款
	}
}
