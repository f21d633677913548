package com.brivevex.http.api;

import java.io.Serializable;

/**
 * Base of every reply: Error is "0" on success, Msg tells why otherwise. resultDataString keeps
 * the raw body for the parsers of DefaultStringHttpApiClient.
 */
public class HttpApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Error;
	private String Msg;
	private transient String resultDataString;

	public String getError() {
		return Error;
	}

	public void setError(String error) {
		Error = error;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public String getResultDataString() {
		return resultDataString;
	}

	public void setResultDataString(String resultDataString) {
		this.resultDataString = resultDataString;
	}
}
