/*
 * Response subclass holding a list of EstRedcustomCommission, stored by reference and null until
 * setData is called. The static accessor returns the class's serialVersionUID.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstRedcustomCommission;

import java.util.List;

public class CommissionListRespones extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	private List<EstRedcustomCommission> data;
	public List<EstRedcustomCommission> getData() {
		return data;
	}
	public void setData(List<EstRedcustomCommission> data) {
		this.data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
