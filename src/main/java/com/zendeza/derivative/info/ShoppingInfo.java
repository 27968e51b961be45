/*
 * Serializable record of nine public String fields, so quantities, prices and fees arrive as text
 * and must be parsed by callers.
 */
package com.zendeza.derivative.info;

import java.io.Serializable;

public class ShoppingInfo implements Serializable{



    public String cart_id;
    public String goodsId;
    public String goodsName;
    public String goodsPrice;
    public String goodsNum;
    public String imageUri;
    public String is_sel;
    public String shipping_fee;
    public String  voucher_price;

}
