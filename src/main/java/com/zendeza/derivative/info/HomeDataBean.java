/*
 * Holds the home page response: flag and msg, then a DataList whose rows field is a single Rows
 * object, not a list. That Rows carries ad fields and five ad position blocks, each with its own
 * Ad_list.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class HomeDataBean {
	public long flag;
	public String msg;
	public DataList list;

	/**
	 * Unlike most other response beans, rows here holds one object rather than a list.
	 */
	public class DataList {
		public long total;
		public Rows rows;
	}

	/**
	 * Serves as both the top-level home data and the row type inside each Ad_list, so the same
	 * shape can nest inside an ad position.
	 */
	public class Rows {
		public String adv_title;
		public String adv_start_date;
		public String adv_end_date;
		public String member_id;
		public String ap_id;
		public String is_allow;
		public String goldpay;
		public String buy_style;
		public String click_num;
		public String adv_id;
		public String member_name;
		public String field1;
		public String field2;
		public String field3;
		public String field4;
		public String slide_sort;
		/**
		 * The five position blocks below share identical fields, so a change to one usually needs
		 * the same change in the others.
		 */
		public App_index_baokuan_1 app_index_baokuan_1;
		public App_index_baokuan_2 app_index_baokuan_2;
		public App_index_dingzhi app_index_dingzhi;
		public App_index_huandeng app_index_huandeng;
		public App_index_qianggou app_index_qianggou;
		public Adv_content adv_content;
	}

	/**
	 * Describes one ad position: its settings as strings and its ads in ad_list.
	 */
	public class App_index_baokuan_1{
		public String ap_id;
		public String ap_class;
		public String ap_name;
		public String ap_intro;
		public String default_content;
		public String is_use;
		public String adv_num;
		public String ap_display;
		public String ap_width;
		public String ap_height;
		public String ap_mark;
		public String ap_price;
		public String click_num;
		public Ad_list ad_list;
	}

	public class App_index_baokuan_2{
		public String ap_id;
		public String ap_class;
		public String ap_name;
		public String ap_intro;
		public String default_content;
		public String is_use;
		public String adv_num;
		public String ap_display;
		public String ap_width;
		public String ap_height;
		public String ap_mark;
		public String ap_price;
		public String click_num;
		public Ad_list ad_list;
	}

	public class App_index_dingzhi{
		public String ap_id;
		public String ap_class;
		public String ap_name;
		public String ap_intro;
		public String default_content;
		public String is_use;
		public String adv_num;
		public String ap_display;
		public String ap_width;
		public String ap_height;
		public String ap_mark;
		public String ap_price;
		public String click_num;	//点击次数
		public Ad_list ad_list;
	}

	public class App_index_huandeng{
		public String ap_id;
		public String ap_class;
		public String ap_name;
		public String ap_intro;
		public String default_content;
		public String is_use;
		public String adv_num;
		public String ap_display;
		public String ap_width;
		public String ap_height;
		public String ap_mark;
		public String ap_price;
		public String click_num;
		public Ad_list ad_list;
	}

	public class App_index_qianggou{
		public String ap_id;
		public String ap_class;
		public String ap_name;
		public String ap_intro;
		public String default_content;
		public String is_use;
		public String adv_num;
		public String ap_display;
		public String ap_width;
		public String ap_height;
		public String ap_mark;
		public String ap_price;
		public String click_num;
		public Ad_list ad_list;
	}

	public class Adv_content{
		public String adv_pic_url;
		public String adv_pic;
	}

	/**
	 * Lists the ads of one position; its rows reuse the outer Rows type, including the position
	 * fields, which may simply stay null.
	 */
	public class Ad_list{
		public long total;
		public List<Rows> rows;
	}
}
