/*
 * Serializable bean holding the parameters of one payment request: app and partner ids, package
 * value, prepay id, nonce, timestamp and signature.
 */
package com.brivevex.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class Pay1InnerData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String appid;
	private String partnerid;
	/**
	 * Needed because package is a Java keyword and cannot name a field; Gson maps the JSON key
	 * "package" onto package1, while Java serialization still uses the name package1.
	 */
	@SerializedName("package")
	private String package1;// JSON 中为 package
	private String prepayid;
	private String noncestr;
	/**
	 * Text, not a number, so it is passed on exactly as received without reformatting.
	 */
	private String timestamp;
	private String paySign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPackage1() {
		return package1;
	}

	public void setPackage1(String package1) {
		this.package1 = package1;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPaySign() {
		return paySign;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}
}
