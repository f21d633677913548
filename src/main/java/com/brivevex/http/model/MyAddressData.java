/*
 * Serializable bean for a member's delivery address: area, street address and a default flag.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 会员收货地址（fetchMemberInfo 的 address）
 */
public class MyAddressData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String area;// 区域
	private String address;// 详细地址
	/**
	 * Text rather than a number, unlike the int flag in ReceiptAddressData, so test it with
	 * "1".equals(...) to avoid a null dereference.
	 */
	private String set_default;// 1 为默认地址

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

	public String getSet_default() {
		return set_default;
	}

	public void setSet_default(String set_default) {
		this.set_default = set_default;
	}
}
