/*
 * Serializable bean for one product carousel image, pairing the image with the id of the product
 * it belongs to; both are plain Strings with no validation.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 商品轮播图
 */
public class GoodsDetailGoodsAlbumData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goods_id;// 商品ID
	private String thumb;// 图片

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
