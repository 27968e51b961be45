/*
 * Flat holder for one goods entry: shop contact and position fields, sales and review counts, a
 * distance, and the goods columns also found in SearchResultBean.Rows. Every field is a String
 * except goods_discount, so coordinates, distance and prices must be parsed before use.
 */
package com.zendeza.derivative.info;

public class TuanCommBean {

	public String goods_tuan_shop_phone;
	public String goods_tuan_shop_address;
	public String goods_tuan_shop_name;
	public String goods_tuan_business_time;
	/**
	 * Longitude and latitude are kept as text; Double.parseDouble throws on null or an empty
	 * string, so check both before parsing.
	 */
	public String goods_tuan_postion_lng;
	public String goods_tuan_postion_lat;

	public String goods_salenum;
	public String evaluation_count;
	public String distance;

	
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
	public String goods_old_price;
	public String goods_promotion_price;
	public String goods_promotion_type;
	public String goods_marketprice;
	public String goods_serial;
	public String goods_storage_alarm;
	public String goods_click;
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
	public String virtual_indate;
	public String virtual_limit;
	public String virtual_invalid_refund;
	public String goods_commend;
	/**
	 * The only numeric field in this class; when never assigned it reads as 0 rather than null.
	 */
	public long goods_discount;
	public String goods_spec_keys;
	public String evaluation_good_star;
	public String supplier;
	public String search_show;
}
