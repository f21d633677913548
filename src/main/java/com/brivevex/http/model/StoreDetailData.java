/*
 * Details of one shop: name, image, goods count, total sales and whether the user has saved it.
 * The counts arrive as strings and stay that way.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 店铺详情
 */
public class StoreDetailData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;// 店铺名称
	private String thumb;// 店铺图片
	private String goodsNum;// 商品数量
	private String goodsVolume;// 总销量
	/**
	 * A string flag where "1" means saved and "0" not saved; changing it here changes only this
	 * object.
	 */
	private String collection;// 0 未收藏，1 已收藏

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getGoodsVolume() {
		return goodsVolume;
	}

	public void setGoodsVolume(String goodsVolume) {
		this.goodsVolume = goodsVolume;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}
}
