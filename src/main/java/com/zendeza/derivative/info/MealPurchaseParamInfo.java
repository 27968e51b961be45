/*
 * Holds the prices of one meal purchase option, each as a string.
 */
package com.zendeza.derivative.info;

public class MealPurchaseParamInfo {
    public String bl_goods_id;
	public String bl_goods_price;
	public String bl_prime_price;
	public String bl_save_price;
}
