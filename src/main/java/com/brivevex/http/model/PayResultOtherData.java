/*
 * Serializable bean for a group of other payment options: name, icon, a display flag and the
 * wallets within it.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 其他支付方式分组（pay/getPayType 的 other）
 */
public class PayResultOtherData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;// 名称
	private String image;// 图标
	/**
	 * Text flag: compare with "0" via equals; null is not "0", so a missing flag differs from the
	 * hidden value.
	 */
	private String showFlag;// 0 不显示
	/**
	 * Serialized with the group, so the list implementation must be Serializable; null until set.
	 */
	private List<PayResultOtherPayListData> payList;// 分组内的钱包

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

	public String getShowFlag() {
		return showFlag;
	}

	public void setShowFlag(String showFlag) {
		this.showFlag = showFlag;
	}

	public List<PayResultOtherPayListData> getPayList() {
		return payList;
	}

	public void setPayList(List<PayResultOtherPayListData> payList) {
		this.payList = payList;
	}
}
