/*
 * One shop in the cart: its key, its name and the list of its goods. The list is stored and
 * returned as the same reference, so changes made through the getter also change this object.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中的一个店铺，key 为其在 data 中的属性名
 */
public class ShoppingCartData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String title;// 店铺名称
	private List<ShoppingCartGoodData> good;// 店铺内商品

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ShoppingCartGoodData> getGood() {
		return good;
	}

	public void setGood(List<ShoppingCartGoodData> good) {
		this.good = good;
	}
}
