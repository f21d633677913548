/*
 * Electronic card details: ID number, card number, phone and holder name, all plain strings.
 * Nothing here checks their format; CommonUtil.isCardNO and isMobileNO can test the ID and the
 * phone.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 电子卡信息（fetchMemberInfo 的 userinfo）
 */
public class UserinfoData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String card_id;// 身份证号
	private String card_num;// 卡号
	private String card_phone;// 手机号
	private String card_name;// 姓名

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getCard_phone() {
		return card_phone;
	}

	public void setCard_phone(String card_phone) {
		this.card_phone = card_phone;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
}
