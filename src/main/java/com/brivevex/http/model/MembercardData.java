/*
 * Serializable bean for a membership card: card number, holder name, phone and ID card number, all
 * plain Strings.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 会员卡信息（fetchMemberInfo 的 userplus）
 */
public class MembercardData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String vipcode;// 卡号
	private String name;// 姓名
	private String phone;// 手机号
	/**
	 * Personal data held unmasked; since the object is Serializable, anything that writes it out
	 * writes these values too.
	 */
	private String idcard;// 身份证号

	public String getVipcode() {
		return vipcode;
	}

	public void setVipcode(String vipcode) {
		this.vipcode = vipcode;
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

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
