/*
 * Immutable holder for one product shown in the chat: id, name, image address, price, description
 * and an extra field. All are kept as strings exactly as given and set once in the constructor.
 * The price is text and is never parsed. toString lists every field, extra included, for logging.
 */
package com.zendeza.derivative.info;

/**
 * The goods card shown in the customer-service chat, taken from the goods detail screen.
 */
public class IMGoodsInfo {
	private final String goodsId;
	private final String goodsName;
	private final String goodsImg;
	private final String goodsPrice;
	private final String goodsDesc;
	private final String extra;

	public IMGoodsInfo(String goodsId, String goodsName, String goodsImg, String goodsPrice,
			String goodsDesc, String extra) {
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsImg = goodsImg;
		this.goodsPrice = goodsPrice;
		this.goodsDesc = goodsDesc;
		this.extra = extra;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	@Override
	public String toString() {
		return "IMGoodsInfo{goodsId=" + goodsId + ", goodsName=" + goodsName + ", goodsImg=" + goodsImg
				+ ", goodsPrice=" + goodsPrice + ", goodsDesc=" + goodsDesc + ", extra=" + extra + "}";
	}
}
