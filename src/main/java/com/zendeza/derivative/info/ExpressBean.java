/*
 * Holds an express company list response: flag and msg, then a DataList with a total and rows,
 * each row describing one company with string fields.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class ExpressBean {

	public long flag;
	public String msg; 
	public DataList list;
	public class DataList{
		public long total;
		public List<Rows> rows;
	}
	public class Rows{
		public String id;
		public String e_code;
		public String e_name;
		public String e_letter;
		public String e_url;
		public String e_order;
		public String e_state;
		public String e_zt_state;
	}
}
