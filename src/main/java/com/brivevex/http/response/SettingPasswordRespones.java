/*
 * Adds only an opmessage string, null until set, to the inherited response fields. The static
 * accessor just returns the class's serialization constant.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class SettingPasswordRespones extends HttpApiResponse {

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
