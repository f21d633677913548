/*
 * Response subclass with one String field, opmessage, plus a static accessor that returns the
 * class's serialVersionUID constant.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class CashRespones extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	private String opmessage;
	public String getOpmessage() {
		return opmessage;
	}
	public void setOpmessage(String opmessage) {
		this.opmessage = opmessage;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
