/*
 * Holds one long servertime value. Because it is a primitive, it reads 0 until setServertime is
 * called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class ServerTimeResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private long servertime;

	public long getServertime() {
		return servertime;
	}

	public void setServertime(long servertime) {
		this.servertime = servertime;
	}
	

}
