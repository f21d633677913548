/*
 * Serializable wrapper around one list of evaluation detail entries. The getter returns the stored
 * list itself, which is null until set, and a static accessor exposes the fixed serialization
 * version 1L.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class GoodsEvaluateData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<GoodsEvaluateDetailData> detail;
	public java.util.List<GoodsEvaluateDetailData> getDetail() {
		return detail;
	}
	public void setDetail(java.util.List<GoodsEvaluateDetailData> detail) {
		this.detail = detail;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
