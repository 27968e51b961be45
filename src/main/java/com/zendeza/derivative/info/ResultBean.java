/*
 * Holds just the flag and msg pair that several other response beans also start with.
 */
package com.zendeza.derivative.info;

public class ResultBean {
	public long flag;
	public String msg;
}
