/*
 * Holds three String values, opmessage, checkCode and pid, each stored and returned as given, with
 * no checks or conversion.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class ForgetPasswordRespones extends HttpApiResponse {

	private static final long serialVersionUID = 1;
	private String opmessage;
	private String checkCode;
	private String pid;
	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getOpmessage() {
		return opmessage;
	}

	public void setOpmessage(String opmessage) {
		this.opmessage = opmessage;
	}

	/**
	 * Static accessor for the class's version constant, 1; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
