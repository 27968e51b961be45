/*
 * Holds a set of gift images and goods ids together with a count kept apart from the lists.
 */
package com.zendeza.derivative.info;

import java.util.List;

public class PresentInfo {
	public List<String> imgeUri;
	public List<String> goods_idList;
	public int pressentTotal;
}
