/*
 * A suggested product shown next to the cart: id, title, image and price. The price is kept as a
 * string, so any sum or comparison must parse it first.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 购物车猜你喜欢
 */
public class ShoppingCartGoodsRelationData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;// 标题
	private String thumb;// 图片
	private String do_eshop_price;// 价格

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

	public String getDo_eshop_price() {
		return do_eshop_price;
	}

	public void setDo_eshop_price(String do_eshop_price) {
		this.do_eshop_price = do_eshop_price;
	}
}
