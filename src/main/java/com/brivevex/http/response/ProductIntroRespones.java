/*
 * Wraps one EstProduct object.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstProduct;

public class ProductIntroRespones extends HttpApiResponse {
	private static final long serialVersionUID = -7245936236172071170L;
	private EstProduct estProduct;

	/**
	 * The field is estProduct but its accessors are getData and setData, so the exposed property
	 * name is data, not estProduct.
	 */
	public EstProduct getData() {
		return estProduct;
	}

	public void setData(EstProduct estProduct) {
		this.estProduct = estProduct;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
