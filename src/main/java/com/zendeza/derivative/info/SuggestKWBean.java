/*
 * Response holder with a message, a numeric flag and a plain list of String suggestions.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class SuggestKWBean {

	public String msg;
	public long flag;
	public List<String> list;
}
