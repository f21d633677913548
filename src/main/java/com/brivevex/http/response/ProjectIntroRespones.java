/*
 * Wraps one EstBuilding object in the field data; getData returns null until setData has been
 * called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstBuilding;

public class ProjectIntroRespones extends HttpApiResponse {
	/**
	 * 楼盘介绍
	 */
	private static final long serialVersionUID = -7245936236172071170L;

	
	private EstBuilding data;

	public EstBuilding getData() {
		return data;
	}

	public void setData(EstBuilding data) {
		this.data = data;
	}

	

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
