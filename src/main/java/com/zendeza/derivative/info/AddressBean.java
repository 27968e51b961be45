/*
 * Holds an address list response: flag and msg, then a TopRows block with a total and the address
 * rows, each row keeping every value as a string.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class AddressBean {
	public long flag;
	public String msg;
	public TopRows rows;
	public class TopRows{
		public long total;
		public List<AddressRows> rows;
	}
	public class AddressRows{
		public String address_id;
		public String member_id;
		public String true_name;
		public String area_id;
		public String city_id;
		public String area_info;
		public String address;
		public String tel_phone;
		public String mob_phone;
		public String dlyp_id;
		/**
		 * The default marker is kept as text, not as a boolean.
		 */
		public String is_default;
		public String province_id;
	}
}
