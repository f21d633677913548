/*
 * Returns an EstPartner record plus an opmessage string on top of the inherited response fields.
 * Both stay null until their setters run.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstPartner;

public class RegisterRespones extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	private EstPartner data;
	private String opmessage;
	public EstPartner getData() {
		return data;
	}
	public void setData(EstPartner data) {
		this.data = data;
	}
	public String getOpmessage() {
		return opmessage;
	}
	public void setOpmessage(String opmessage) {
		this.opmessage = opmessage;
	}
	/**
	 * Static accessor that only returns the class's serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
