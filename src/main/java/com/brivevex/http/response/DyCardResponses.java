/*
 * Response subclass with three separate payload fields: the String Open, a DyCardData under data
 * and a CodelistData under hiPayFlag.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CodelistData;
import com.brivevex.http.model.DyCardData;

public class DyCardResponses extends HttpApiResponse {

	private String Open; 
	private DyCardData data;
	/**
	 * Despite the flag in its name, hiPayFlag holds a CodelistData object, not a boolean, and
	 * stays null until set.
	 */
	private CodelistData hiPayFlag;
	
	public CodelistData getHiPayFlag() {
		return hiPayFlag;
	}



	public void setHiPayFlag(CodelistData hiPayFlag) {
		this.hiPayFlag = hiPayFlag;
	}



	public DyCardResponses() {
	}
	
	public String getOpen() {
		return Open;
	}
	public void setOpen(String open) {
		Open = open;
	}


	public DyCardData getData() {
		return data;
	}




	public void setData(DyCardData data) {
		this.data = data;
	}




	
	
	
	
}
