/*
 * Holds one goods entry of a discount meal, with both old and current price as text.
 */
package com.zendeza.derivative.info;

public class DiscountMealInfo {
    public String bl_goods_id;
    public String goods_id;
	public String goods_name;
	public String goods_old_price;
	public String goods_price;
	public String meal_good_img;
}
