/*
 * Holds one recommended goods item with its price as text and its image as an in-memory bitmap.
 */
package com.zendeza.derivative.info;

import android.graphics.Bitmap;

public class GuestYouLove {
	public String is_virtual;
	public String goodsId;
	public String goodsPrice;
	public String goodsName;
	public Bitmap bitmap;
}
