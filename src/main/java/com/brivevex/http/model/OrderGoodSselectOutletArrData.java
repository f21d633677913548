/*
 * Serializable bean for a store offered on an order for pickup or delivery, holding its id, its
 * name and the ERP table it belongs to; every field is a String that stays null until set and
 * nothing here checks them.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 订单可选门店（自提点 / 送货门店）
 */
public class OrderGoodSselectOutletArrData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;// 门店名称
	private String erp_tablename;// 所属 ERP 表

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

	public String getErp_tablename() {
		return erp_tablename;
	}

	public void setErp_tablename(String erp_tablename) {
		this.erp_tablename = erp_tablename;
	}
}
