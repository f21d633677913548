/*
 * One store's id and name plus its per-spec inventory rows, stored as a serializable bean whose
 * setters accept any value, null included.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品门店
 */
public class GoodsDetailAlloutletData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;// 门店名称
	/**
	 * Written out with the object, so the list handed to the setter must itself be Serializable or
	 * writing fails with NotSerializableException; null until set.
	 */
	private List<SetAttributeData> inventoryList;// 该门店各规格库存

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

	public List<SetAttributeData> getInventoryList() {
		return inventoryList;
	}

	public void setInventoryList(List<SetAttributeData> inventoryList) {
		this.inventoryList = inventoryList;
	}
}
