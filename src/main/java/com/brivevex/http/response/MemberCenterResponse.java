/*
 * Holds a mast String, a servertime long and a PointData payload.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.PointData;

public class MemberCenterResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1;
	private String mast;
	/**
	 * Primitive long, so it reads 0 if never set, where mast and data read null instead.
	 */
	private long servertime;
	private PointData data;

	public String getMast() {
		return mast;
	}

	public void setMast(String mast) {
		this.mast = mast;
	}

	public long getServertime() {
		return servertime;
	}

	public void setServertime(long servertime) {
		this.servertime = servertime;
	}

	public PointData getData() {
		return data;
	}

	public void setData(PointData data) {
		this.data = data;
	}
}
