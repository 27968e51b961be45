/*
 * Holds a flash sale list response: flag and msg, then a DataList with a total and rows for each
 * sale.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class FlashSaleBean {
	public long flag;
	public String msg;
	public DataList list;
	public class DataList{
		public long total;
		public List<Rows> rows;
	}
	/**
	 * Every field is a string, including times, limits, discount and flags, so callers must parse
	 * them before comparing or computing.
	 */
	public class Rows{
		public String xianshi_id;
		public String quota_id;
		public String brand_logo;
		public String is_hot;
		public String start_time;
		public String member_id;
		public String adimg;
		public String type;
		public String is_need_share;
		public String lower_limit;
		public String xianshi_explain;
		public String store_id;
		public String state;
		public String xianshi_name;
		public String member_name;
		public String banner;
		public String discount;
		public String end_time;
		public String store_name;
		public String upper_limit;
		public String xianshi_title;
	}
}
