/*
 * Serializable bean for one wallet usable for payment: id, name, icon and whether its balance
 * covers the amount.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 可用于支付的钱包
 */
public class PayResultOtherPayListData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;// 名称
	private String image;// 图标
	/**
	 * Text, so test it with "0".equals(...); null, like any other value, does not count as
	 * insufficient by that check.
	 */
	private String isEnoughPay;// 0 余额不足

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIsEnoughPay() {
		return isEnoughPay;
	}

	public void setIsEnoughPay(String isEnoughPay) {
		this.isEnoughPay = isEnoughPay;
	}
}
