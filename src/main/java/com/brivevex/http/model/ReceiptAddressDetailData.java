/*
 * Holds one delivery address as plain strings: recipient, phone, four region codes, a readable
 * region name, the street line and a default flag. Getters and setters store and return values as
 * given, with no checks or conversion. Being Serializable, the whole address can be passed between
 * components in one piece.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 收货地址详情
 */
public class ReceiptAddressDetailData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;// 收货人
	private String phone;// 电话
	private String province;// 省编码
	private String city;// 市编码
	private String district;// 区编码
	private String ring;// 街道编码
	private String area;// 区域名称
	private String address;// 详细地址
	/**
	 * A text flag rather than a boolean, so any check has to compare strings such as "1" instead
	 * of testing truth, and it stays null until set.
	 */
	private String set_default;// 0 非默认，1 默认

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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getRing() {
		return ring;
	}

	public void setRing(String ring) {
		this.ring = ring;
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

	public String getSet_default() {
		return set_default;
	}

	public void setSet_default(String set_default) {
		this.set_default = set_default;
	}
}
