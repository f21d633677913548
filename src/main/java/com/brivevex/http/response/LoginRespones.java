/*
 * Pairs an EstPartner payload with an infoComplete String, the same EstPartner type
 * PersonalInfoRespones carries.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstPartner;

public class LoginRespones extends HttpApiResponse {

	private static final long serialVersionUID = 1;
	private EstPartner data;
	/**
	 * A String rather than a boolean, so its meaning rests on whatever text is set and callers
	 * must compare text values.
	 */
	private String infoComplete;
	
	public EstPartner getData() {
		return data;
	}

	public void setData(EstPartner data) {
		this.data = data;
	}

	public String getInfoComplete() {
		return infoComplete;
	}

	public void setInfoComplete(String infoComplete) {
		this.infoComplete = infoComplete;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
