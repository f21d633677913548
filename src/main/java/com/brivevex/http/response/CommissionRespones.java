/*
 * Response subclass with a single EstPartner payload that getEstPartner returns as last stored,
 * null if setEstPartner was never called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstPartner;

public class CommissionRespones extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	private EstPartner estPartner;

	public EstPartner getEstPartner() {
		return estPartner;
	}

	public void setEstPartner(EstPartner estPartner) {
		this.estPartner = estPartner;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
