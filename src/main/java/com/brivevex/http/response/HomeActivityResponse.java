/*
 * Holds four String values, forward, successUrl, get_gift_packs_num and newPersonUrl, each kept
 * exactly as set with no validation.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class HomeActivityResponse extends HttpApiResponse{
	private static final long serialVersionUID = 1;
	private String forward;
	private String successUrl;
	/**
	 * Kept as a String, so a caller needing a number must parse it and handle text that is not
	 * numeric.
	 */
	private String get_gift_packs_num;
	private String newPersonUrl;
	
	public String getForward() {
		return forward;
	}
	public void setForward(String forward) {
		this.forward = forward;
	}
	public String getSuccessUrl() {
		return successUrl;
	}
	public void setSuccessUrl(String successUrl) {
		this.successUrl = successUrl;
	}
	/**
	 * Accessor names keep the field's underscores, giving getGet_gift_packs_num and
	 * setGet_gift_packs_num.
	 */
	public String getGet_gift_packs_num() {
		return get_gift_packs_num;
	}
	public void setGet_gift_packs_num(String get_gift_packs_num) {
		this.get_gift_packs_num = get_gift_packs_num;
	}
	public String getNewPersonUrl() {
		return newPersonUrl;
	}
	public void setNewPersonUrl(String newPersonUrl) {
		this.newPersonUrl = newPersonUrl;
	}
	
	
	
	
}
