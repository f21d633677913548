/*
 * Response subclass with two independent String fields, Open and OpenUrl, that start null. The
 * explicit no-argument constructor does nothing beyond the default.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class CheckPayResultResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	private String Open; 
	private String OpenUrl; 
	
	public CheckPayResultResponse() {}
	
	public String getOpenUrl() {
		return OpenUrl;
	}

	public void setOpenUrl(String openUrl) {
		OpenUrl = openUrl;
	}

	public String getOpen() {
		return Open;
	}
	public void setOpen(String open) {
		Open = open;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	

}
