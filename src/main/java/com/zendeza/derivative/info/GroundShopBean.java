/*
 * Holds a physical shop list response: flag and msg, then a Result block with a total and a row
 * for each shop.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class GroundShopBean {
	public long flag;
	public String msg;
	public Result list;
	
	public class Result{
		public long total; 
		public List<ResultRows> rows;
	}
	
	/**
	 * Coordinates, hours and status all arrive as strings, so position_lat and position_lng must
	 * be parsed into numbers before any map or distance use.
	 */
	public class ResultRows{
		public String id;
		public String name;
		public String address;
		public String area_id;
		public String area_info;
		public String phone;
		public String username;
		public String password;
		public String img;
		public String image1;
		public String image2;
		public String position_lat;		//纬度
		public String position_lng;		//经度
		public String proverbs;
		public String route;
		public String start;
		public String business_hours;
		public String status;
		public String store_area;
		public String qq;
		public String web_view_url;
	}
}
