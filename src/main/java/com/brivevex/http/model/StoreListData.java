/*
 * One row of a shop list, with an id plus the same name, image and count fields as the shop
 * detail, minus the saved flag. The counts are strings, so sorting them without parsing is
 * textual; for example, "9" sorts after "10".
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 店铺列表项
 */
public class StoreListData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;// 店铺名称
	private String thumb;// 店铺图片
	private String goodsNum;// 商品数量
	private String goodsVolume;// 总销量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
}
