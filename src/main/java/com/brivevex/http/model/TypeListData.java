/*
 * One goods list item with title, display title, image, price, stock and three flag strings. Brand
 * and type lists reuse this class with only id and title filled, so the other fields stay null or
 * 0 there. Every value passes through plain accessors unchanged.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 商品列表项；品牌、类型列表也只用 id 和 title
 */
public class TypeListData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;// 标题
	private String do_title;// 显示标题
	private String thumb;// 图片
	private String do_eshop_price;// 价格
	/**
	 * A primitive int, so an unset value reads as 0, which looks the same as being out of stock.
	 */
	private int inventory;// 库存
	/**
	 * This and the other is_ flags are strings compared as text, with "1" marking the case; they
	 * stay null when never set.
	 */
	private String is_point;// 1 积分商品
	private String point_price;// 积分价
	private String is_preferential;// 1 优惠商品
	/**
	 * A value of "1" sends the item to a web page rather than to the normal product screen.
	 */
	private String is_year;// 1 年货商品，打开网页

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

	public String getDo_title() {
		return do_title;
	}

	public void setDo_title(String do_title) {
		this.do_title = do_title;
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

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public String getIs_point() {
		return is_point;
	}

	public void setIs_point(String is_point) {
		this.is_point = is_point;
	}

	public String getPoint_price() {
		return point_price;
	}

	public void setPoint_price(String point_price) {
		this.point_price = point_price;
	}

	public String getIs_preferential() {
		return is_preferential;
	}

	public void setIs_preferential(String is_preferential) {
		this.is_preferential = is_preferential;
	}

	public String getIs_year() {
		return is_year;
	}

	public void setIs_year(String is_year) {
		this.is_year = is_year;
	}
}
