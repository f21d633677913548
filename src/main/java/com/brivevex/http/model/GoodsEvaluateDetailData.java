/*
 * Serializable bean for a purchased item awaiting review: record id, product name and image, store
 * name, purchase time and amount paid.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 待评价商品
 */
public class GoodsEvaluateDetailData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String goods_title;// 商品名称
	private String goods_thumb;// 商品图片
	/**
	 * Holds the store's name as plain text, not a store object like GoodsDetailStoreData.
	 */
	private String store;// 店铺名称
	/**
	 * Time and amount are kept as text exactly as received, so formatting the time or summing
	 * amounts is left to callers, which must handle null.
	 */
	private String inputtime;// 购买时间
	private String total_actual_pay;// 实付金额

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getTotal_actual_pay() {
		return total_actual_pay;
	}

	public void setTotal_actual_pay(String total_actual_pay) {
		this.total_actual_pay = total_actual_pay;
	}
}
