/*
 * Serializable bean for one saved delivery address: id, recipient, phone, area, street address and
 * a default flag.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 收货地址列表项
 */
public class ReceiptAddressData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String contact_name;// 收货人
	private String tel;// 电话
	private String area;// 区域
	private String content;// 详细地址
	/**
	 * A primitive int, so an address whose flag was never set reads 0, the non-default value;
	 * nothing here keeps only one row marked default.
	 */
	private int set_default;// 0 非默认，1 默认

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContact_name() {
		return contact_name;
	}

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSet_default() {
		return set_default;
	}

	public void setSet_default(int set_default) {
		this.set_default = set_default;
	}
}
