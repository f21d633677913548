/*
 * Sends a request to its path as given, by GET, or by multipart POST for an HttpApiUploadRequest,
 * and parses the reply into the request's response class with Gson. An empty body or an
 * IOException yields null, so callers must check for null. One shared instance is reached through
 * getDefaulRestApiClient.
 */
package com.brivevex.http.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.brivevex.util.WebUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

public class ComHttpApiClient implements HttpApiClient {
	
	private static HttpApiClient mRestApiClient = new ComHttpApiClient();
	
	
	public static HttpApiClient getDefaulRestApiClient() {
		return mRestApiClient;
	}
	/**
	 * Connect and read timeouts in milliseconds, 10 seconds each.
	 */
	private int mConnectTimeout = 10000;
	private int mReadTimeout = 10000;
	private final String TAG="DefaultRestApiClient";
	
	public ComHttpApiClient(){
		
	}
	
	@Override
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request)
			throws HttpApiException {
		// Used as the full URL; no stored base address is prepended.
		String url = request.GetApiPath();

		String responseStr;
		try {
			if(request instanceof HttpApiUploadRequest){
				responseStr = WebUtils.doPost(url, request.GetParameters(),((HttpApiUploadRequest)request).getFileParams(),mConnectTimeout,mReadTimeout);
			}else{
				responseStr = WebUtils.doGet(url, request.GetParameters(),mConnectTimeout,mReadTimeout);
			}
			T responseBean = null;
			if(responseStr.length() > 0){
				// Dates are written and read as epoch milliseconds through DateSerializerUtil.
				Gson gson=new GsonBuilder()
				   .registerTypeAdapter(Date.class,new DateSerializerUtil())
				   .setDateFormat(DateFormat.LONG)
				   .create();
				responseBean = gson.fromJson(responseStr,request.getResponseClass());
			}		
			return responseBean;
		} catch (IOException e) {
			return null;
		}
		
 
	}
	
	/**
	 * A JSON number 1500 reads back as a Date 1500 ms after the epoch, and serialize writes the
	 * same count back.
	 */
	private static class DateSerializerUtil implements JsonSerializer<Date>,JsonDeserializer<Date>{
		public JsonElement serialize(Date date, Type type,
				JsonSerializationContext context) {
			return new JsonPrimitive(date.getTime());
		}

		@Override
		public Date deserialize(JsonElement element, Type type,JsonDeserializationContext context) throws JsonParseException {
			return new Date(element.getAsJsonPrimitive().getAsLong());
		}
	}
}
