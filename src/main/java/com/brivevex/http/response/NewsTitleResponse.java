/*
 * Carries a list of NewsTitleData entries; the getter hands back the stored list itself, so edits
 * to it change this response.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.NewsTitleData;

import java.util.List;

public class NewsTitleResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1;
	private List<NewsTitleData> data;
	public List<NewsTitleData> getData() {
		return data;
	}
	public void setData(List<NewsTitleData> data) {
		this.data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
