/*
 * Serializable bean for one currency balance on a card, with card number, category, currency code
 * and name, balance, spent amount, member level, card image and a list-selection flag.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 卡内各币种余额
 */
public class MyCostDataBalance implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String card_num;// 卡号
	private String categoryname;// 卡类别
	private String currency;// 币种
	private String currencyname;// 币种名称
	/**
	 * Both money values are Strings as received; arithmetic needs parsing, and a null or
	 * non-numeric value must be handled before it.
	 */
	private String balance;// 余额
	private String saleamt;// 消费金额
	private String memberlevel;// 会员等级
	private String pic;// 卡面图片
	/**
	 * UI state kept on the model itself: false by default and serialized with the object, so a
	 * passed or restored copy keeps the selection; clearing other rows when one is picked is left
	 * to callers.
	 */
	private boolean selected;// 列表中是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrencyname() {
		return currencyname;
	}

	public void setCurrencyname(String currencyname) {
		this.currencyname = currencyname;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getSaleamt() {
		return saleamt;
	}

	public void setSaleamt(String saleamt) {
		this.saleamt = saleamt;
	}

	public String getMemberlevel() {
		return memberlevel;
	}

	public void setMemberlevel(String memberlevel) {
		this.memberlevel = memberlevel;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
