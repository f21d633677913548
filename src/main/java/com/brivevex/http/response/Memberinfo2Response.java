/*
 * Holds a CodelistData under membercentconsole and a url String; the two are set independently and
 * nothing links them.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CodelistData;

public class Memberinfo2Response extends HttpApiResponse{
	private static final long serialVersionUID = 1;
	/**
	 * Uses the same CodelistData type that HomeButtonResponse and PayResultResponse carry.
	 */
	private CodelistData membercentconsole;
	private String url;
	public CodelistData getMembercentconsole() {
		return membercentconsole;
	}
	public void setMembercentconsole(CodelistData membercentconsole) {
		this.membercentconsole = membercentconsole;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
