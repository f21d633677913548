/*
 * Member profile: id, level id and name, real and display names, avatar, phone, distributor id, ID
 * number, usual store, default address and the nested member card. Because it is Serializable, the
 * whole profile, card included, can be stored or passed at once. Java requires the nested
 * MembercardData to be serializable as well, or writing a non-null card fails.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 会员信息（fetchMemberInfo 的 user），以 memberinfo 保存
 */
public class UserData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String gid;// 会员等级 id
	private String level;// 会员等级
	private String username;// 姓名
	private String nickname;// 昵称
	private String headimg;// 头像
	private String phone;// 手机号
	private String seller_id;// 分销商 id
	/**
	 * Set independently of membercardData here, so updating one does not change the other.
	 */
	private String cardnum;// 身份证号，取自会员卡
	private String oftenGoToTheEnterprise;// 常去门店
	/**
	 * A single string, not a ReceiptAddressDetailData, so it holds no separate region codes.
	 */
	private String receiptAddress;// 默认收货地址
	/**
	 * Stored by reference, so changes made through the getter show in this profile.
	 */
	private MembercardData membercardData;// 会员卡

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getOftenGoToTheEnterprise() {
		return oftenGoToTheEnterprise;
	}

	public void setOftenGoToTheEnterprise(String oftenGoToTheEnterprise) {
		this.oftenGoToTheEnterprise = oftenGoToTheEnterprise;
	}

	public String getReceiptAddress() {
		return receiptAddress;
	}

	public void setReceiptAddress(String receiptAddress) {
		this.receiptAddress = receiptAddress;
	}

	public MembercardData getMembercardData() {
		return membercardData;
	}

	public void setMembercardData(MembercardData membercardData) {
		this.membercardData = membercardData;
	}
}
