/*
 * Response subclass with one boolean, operateFlag, which reads false until setOperateFlag(true) is
 * called.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class EsCommonOperateRespones extends HttpApiResponse{

	private static final long serialVersionUID = -5053631816802200994L;

	private  boolean  operateFlag;

	public boolean isOperateFlag() {
		return operateFlag;
	}

	public void setOperateFlag(boolean operateFlag) {
		this.operateFlag = operateFlag;
	}
	
	
}
