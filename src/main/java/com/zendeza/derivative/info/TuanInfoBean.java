/*
 * Flat holder for one goods detail: shop contact and position, an end time, prices, stock, sales,
 * promotion, presale and virtual-goods settings, category and area ids, and spec data. Most fields
 * are Strings; goods_discount and goods_click are long and spec_name_id is a list.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class TuanInfoBean {

	public String goods_tuan_shop_phone;
	public String goods_tuan_shop_address;
	public String goods_tuan_shop_name;
	public String goods_tuan_business_time;
	public String goods_tuan_postion_lng;
	public String goods_tuan_postion_lat;
	public String mobile_body;
	public String goods_tuan_endtime;

	public String goods_id;
	public String goods_name;
	public String goods_jingle;
	public String goods_price;
	public String goods_old_price;
	public String goods_promotion_price;
	public String goods_marketprice;
	public String goods_costprice;
	/**
	 * A long here as in TuanCommBean, but a String in SearchResultBean.Rows, so values copied
	 * between them need conversion.
	 */
	public long goods_discount;
	public String goods_serial;
	public String goods_storage;
	public String goods_storage_alarm;
	/**
	 * A numeric click count, while goods_salenum and goods_collect stay Strings.
	 */
	public long goods_click;
	public String goods_salenum;
	public String goods_collect;
	public String goods_spec_keys;
	public String goods_specname;
	public String goods_stcids;
	public String is_fcode;
	public String have_gift;
	public String is_own_shop;
	public String is_appoint;
	public String appoint_satedate;
	public String is_presell;
	public String presell_deliverdate;
	public String is_virtual;
	public String virtual_indate;
	public String virtual_limit;
	public String virtual_invalid_refund;
	public String evaluation_good_star;
	public String evaluation_count;
	public String plateid_top;
	public String plateid_bottom;
	public String color_id;
	public String areaid_1;
	public String areaid_2;
	public String gc_id_1;
	public String gc_id_2;
	public String gc_id_3;
	public String goods_freight;
	public String goods_vat;
	public String transport_id;
	public String transport_title;
	public String goods_promotion_type;
	public String is_need_bind_phone;
	public String supplier;
	public String search_show;
	public String goods_url;
	/**
	 * A list of Strings that is null rather than empty until assigned.
	 */
	public List<String> spec_name_id;
}
