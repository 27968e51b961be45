/*
 * Holds one coupon, with its limit as an int and its price and count as strings.
 */
package com.zendeza.derivative.info;

public class CouponInfo {
    public String id;
    public int limit;
    public String price;
    public String status;
    public String useableCount;
    public String validityTime;
    public String desc;
    public String name;
}
