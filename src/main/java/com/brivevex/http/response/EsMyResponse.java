/*
 * Response subclass bundling a list of Strings with five String values: Token, HeaderKey, is_reg,
 * isreg and alone. Each has a plain getter and setter.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

import java.util.List;

public class EsMyResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1L;

	private List<String> data;
	private String Token;
	private String HeaderKey;
	/**
	 * is_reg and isreg are separate fields with separate accessors; setting one never changes the
	 * other, so callers must read whichever one was filled.
	 */
	private String is_reg;
	private String isreg;
	
	private String  alone;

	public String getIsreg() {
		return isreg;
	}

	public void setIsreg(String isreg) {
		this.isreg = isreg;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getHeaderKey() {
		return HeaderKey;
	}

	public void setHeaderKey(String headerKey) {
		HeaderKey = headerKey;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	public String getIs_reg() {
		return is_reg;
	}

	public void setIs_reg(String is_reg) {
		this.is_reg = is_reg;
	}

	public String getAlone() {
		return alone;
	}

	public void setAlone(String alone) {
		this.alone = alone;
	}
	

}
