package com.zendeza.derivative.info;

import java.util.List;

/**
 * Parcel tracking response with the carrier details and the tracking history in data.
 */
public class LogisticsBean {
	public String msg;
	public long flag;
	public String com;
	public String status;
	public String codenumber;
	public String nu;
	/**
	 * The state and ischeck codes stay strings, so comparisons must use the string forms.
	 */
	public String state;// 0：无记录 1：在途中 2：派送中 3：已签收 4：派送失败 5：疑难件 6：退件签收
	public String condition;
	public String message;
	public String ischeck;// 是否签收标记 0 未签收 1 已签收
	public String comurl;// 快递公司网址
	public String companytype;// 快递公司编号
	public String companyname;// 快递公司名称
	public String comcontact;// 快递公司电话
	public List<Data> data;

	public class Data {
		public String time;
		public String context;
		public String location; // 所在地
	}
}
