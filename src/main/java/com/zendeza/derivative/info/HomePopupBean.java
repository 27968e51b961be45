/*
 * Holds the home popup response: flag and msg, then one data block with the popup image, its link
 * and how often it repeats.
 */
package com.zendeza.derivative.info;

public class HomePopupBean {
	public long flag;
	public String msg;
	public Data data;
	public class Data{
		public String ap_name;
		public String cycle_popup_time;
		public String adv_pic;
		public String ap_mark;
		public String adv_pic_url;
	}
}
