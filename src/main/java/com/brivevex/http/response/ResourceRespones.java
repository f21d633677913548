/*
 * Holds an ArrayList of EstResource as its data payload. The setter takes the concrete ArrayList
 * type, so a List of another kind must be copied into one first.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstResource;

import java.util.ArrayList;

public class ResourceRespones extends HttpApiResponse {

	private static final long serialVersionUID = -7245936236172071170L;

	private ArrayList<EstResource> data;

	public ArrayList<EstResource> getData() {
		return data;
	}

	public void setData(ArrayList<EstResource> data) {
		this.data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	

}
