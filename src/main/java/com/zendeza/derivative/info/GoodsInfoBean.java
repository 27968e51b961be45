/*
 * Gathers one goods item for display: ids, name, description and prices as strings, stock count,
 * spec values and decoded bitmaps held in memory.
 */
package com.zendeza.derivative.info;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsInfoBean {
	public String goodsId;
	public String goodsName;
	public String goodsDesc;
	public String haveGift;
	public String goodsMarketPrice;
	public String goodsCurrentPrice;
	public String goodsDiscount;
	public String goodsStore;	//商品库存 
	
	public List<String> paramsTypeValuesList;
	public ArrayList<Bitmap> bitmapList;
	/**
	 * Maps each parameter key to its list of possible values.
	 */
	public Map<String, List<String>> paramsKeyValues;
}
