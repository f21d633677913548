/*
 * Carries a card's pay type as text and the XlDYK value as an int, which reads 0 when never set,
 * through plain getters and setters.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 兑银卡
 * 
 */
public class DyCardData implements Serializable {

	private String paycardtype;
	private int XlDYK;

	public String getPaycardtype() {
		return paycardtype;
	}

	public void setPaycardtype(String paycardtype) {
		this.paycardtype = paycardtype;
	}

	public int getXlDYK() {
		return XlDYK;
	}

	public void setXlDYK(int xlDYK) {
		XlDYK = xlDYK;
	}
}
