/*
 * Pairs an EstPartner payload with an opmessage string, both null until set. The fields match
 * RegisterRespones one for one, but the two types are unrelated, so neither can stand in for the
 * other.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstPartner;

/**
 * 保存个人信息返回结果类
 */
public class SavePersonalInfoRespones extends HttpApiResponse {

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
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
