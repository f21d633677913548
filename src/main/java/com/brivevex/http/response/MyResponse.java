/*
 * Wraps one MyData object holding the discovery page entry images for three screen sizes.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.MyData;

/**
 * xlapp/getFxPic 的返回：三种屏幕尺寸的发现页入口
 */
public class MyResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private MyData data;

	public MyData getData() {
		return data;
	}

	public void setData(MyData data) {
		this.data = data;
	}
}
