/*
 * Holds a nearby shop list response: flag and msg, then a ShopList with a total and a row for each
 * shop.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class LocationBean {
	public long flag;
	public String msg;
	public ShopList list;
	public class ShopList{
		public long total;
		public List<Rows> rows;
	}
	/**
	 * Distance, coordinates and weight all arrive as strings and must be parsed before any sorting
	 * or numeric use.
	 */
	public class Rows{
		public String id;
		public String name;
		public String address;
		public String area_id;
		public String area_info;
		public String phone;
		public String distance;
		public String username;
		public String password;
		public String image1;
		public String image2;
		public String position_lng;
		public String position_lat;
		public String proverbs;
		public String route;
		public String start;
		public String business_hours;
		public String status;
		public String store_area;
		public String qq;
		public String weight;
	}
}
