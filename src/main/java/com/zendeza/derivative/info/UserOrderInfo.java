/*
 * Serializable record of six String fields; even isDefault is text, not a boolean.
 */
package com.zendeza.derivative.info;

import java.io.Serializable;

public class UserOrderInfo implements Serializable{
	
	
	public String addressId;
	public String name;
	public String area_info;
	public String isDefault;
	public String phone;
	public String address;
}
