/*
 * Serializable bean for an order's delivery address: id, recipient, phone, area and street
 * address.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 订单收货地址
 */
public class OrderAddressData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Names differ from ReceiptAddressData (name, phone, address against contact_name, tel,
	 * content), so copying between the two must map each field by hand.
	 */
	private String name;// 收货人
	private String phone;// 电话
	private String area;// 区域
	private String address;// 详细地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
