/*
 * A request whose API path, parameter map and response class are chosen at runtime, either in the
 * constructor or by setters. They are then read back through the HttpApiRequest methods.
 */
package com.brivevex.http.request;

import com.brivevex.http.api.HttpApiRequest;
import com.brivevex.http.api.HttpApiResponse;

import java.util.Map;

/**
 * 通用请求
 */
public class CommonRequest implements HttpApiRequest<HttpApiResponse> {

	/**
	 * Leaves all three fields null, so the setters must be called before the request is used.
	 */
	public CommonRequest(){
	}
	
	public CommonRequest(String apiPath,Map<String, String> params,Class responseClass){
		this.apiPath=apiPath;
		this.params=params;
		this.responseClass=responseClass;
	}
	
	
	private String apiPath;
	private Map<String, String> params=null;
	private Class responseClass;
	
	public void setApiPath(String apiPath){
		this.apiPath=apiPath;
	}
	
	public void setParameters(Map<String, String> params){
		this.params=params;
	}
	
	public void setResponseClass(Class responseClass){
		this.responseClass=responseClass;
	}
	
	
	@Override
	public String GetApiPath() {
		return apiPath;
	}

	@Override
	public Map<String, String> GetParameters() {
		return params;
	}

	@Override
	public Class getResponseClass() {
		return responseClass;
	}

}
