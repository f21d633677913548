/*
 * Posts a request to a stored server base URL plus its path and parses the reply into the
 * request's response class with Gson. An offline device, an empty body or any exception becomes a
 * synthetic reply with Error 1024, 1025 or 1026 and a localized message rather than null. A reply
 * whose Error is not 0 is cut down to just Error and Msg before parsing, so its other fields
 * arrive unset. NewsFragment reaches the one shared instance from worker threads through
 * getDefaulRestApiClient.
 */
package com.brivevex.http.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.WebUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

public class DefaultHttpApiClient implements HttpApiClient {
	
	private static HttpApiClient mRestApiClient = new DefaultHttpApiClient();
	
	public static HttpApiClient getDefaulRestApiClient() {
		return mRestApiClient;
	}
	
	/**
	 * Connect and read timeouts of 120 seconds each.
	 */
	private int mConnectTimeout = 1000*120;
	private int mReadTimeout = 1000*120;
	private final String TAG="DefaultRestApiClient";
	public DefaultHttpApiClient(){

	}
	
	@Override
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request)
			throws HttpApiException {
		if(CommonUtil.isNetConnected()){
			String responseStr="";
			// The base URL is read from shared preferences under "server_url" on each call, so a
			// changed setting applies to the next request.
			String url=(String) SharedPreferencesUtil.getObject("server_url")+request.GetApiPath();
			try {
				if(request instanceof HttpApiUploadRequest){
					responseStr = WebUtils.doPost(url, request.GetParameters(),((HttpApiUploadRequest)request).getFileParams(),mConnectTimeout,mReadTimeout);
				}else{
					// Non-upload requests are sent by POST as well.
					responseStr = WebUtils.doPost(url, request.GetParameters(),mConnectTimeout,mReadTimeout);
				}
				T responseBean = null;
				if(responseStr.length() > 0){
					// The body is logged before any rewriting.
					logE(TAG,responseStr);
					
					String Error="";
					//获取Error 
					if(responseStr.indexOf("Error")>=0){
						// Keeps the digits and minus signs from 7 past the start of "Error" (one
						// character if there are none). For {"Error":3,...}, that skips Error":,
						// so the value is "3".
						Error=responseStr.substring(responseStr.indexOf("Error")+7).replaceFirst("(?s)^([-0-9]+|.).*", "$1");
						// An Error of "0" leaves the body as it came, so successful replies parse
						// with all their fields.
						if(!Error.equals("0")){
							if(responseStr.indexOf("Msg")>=0){
								// The +6 skips Msg":" so the text starts at the message, which
								// runs to the next double quote; with Error 3 and "Msg":"bad" the
								// rebuilt body is {"Error":3,"Msg":"bad"}.
								String msgs=responseStr.substring(responseStr.indexOf("Msg")+6);
								responseStr="{\"Error\":"+Error+",\"Msg\":"+"\""+msgs.substring(0,msgs.indexOf("\""))+"\"}";
							}else{
								
								// Without a Msg key the rebuilt reply carries an empty message.
								responseStr="{\"Error\":"+Error+",\"Msg\":"+"\"\"}";
							}
						}
					}
					
					Gson gson=new GsonBuilder()
					   .registerTypeAdapter(Date.class,new DateSerializerUtil())
					   .setDateFormat(DateFormat.LONG)
					   .create();
					responseBean = gson.fromJson(responseStr,request.getResponseClass());
				}else{
					// An empty body counts as a timeout, code 1025; Gson reads the single-quoted
					// JSON because fromJson parses leniently.
					responseStr="{'Error':'1025','Msg':'"+MyApplication.getIns().getResources().getString(R.string.common_timeout)+"'}";
					Gson gson=new GsonBuilder()
					   .registerTypeAdapter(Date.class,new DateSerializerUtil())
					   .setDateFormat(DateFormat.LONG)
					   .create();
					responseBean = gson.fromJson(responseStr,request.getResponseClass());
				}
				return responseBean;
			} catch (Exception e) {
				// Any exception while sending, rewriting or parsing gives code 1026 with the
				// data-error message.
				responseStr="{'Error':'1026','Msg':'"+MyApplication.getIns().getResources().getString(R.string.common_data_error)+"'}";
				e.getMessage();
				Gson gson=new GsonBuilder()
				   .registerTypeAdapter(Date.class,new DateSerializerUtil())
				   .setDateFormat(DateFormat.LONG)
				   .create();
				return gson.fromJson(responseStr,request.getResponseClass());
			}
		}else{
			// With no network the server is not contacted and code 1024 comes back at once.
			String responseStr="{'Error':'1024','Msg':'"+MyApplication.getIns().getResources().getString(R.string.common_cannt_connect_web)+"'}";
			Gson gson=new GsonBuilder()
			   .registerTypeAdapter(Date.class,new DateSerializerUtil())
			   .setDateFormat(DateFormat.LONG)
			   .create();
			return gson.fromJson(responseStr,request.getResponseClass());
		}
	}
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
	
	/**
	 * Logs the body in pieces of at most 2000 chars. A 4500-char body logs as 2000, 2000 and
	 * 500.
	 */
	public static void logE(String TAG,String text){
		try {
			Log.i(TAG, "---------------------------------------------收到开始-----------------------------");
		
			if (text.length() < 2000 || text.length() == 2000) {
				Log.i(TAG, text);
			} else {
				while (text.length() > 2000) {
					String subStr = text.substring(0, 2000);
					text = text.substring(2000);
					Log.i(TAG, subStr);
				}
				Log.i(TAG, text);
			}
			Log.i(TAG, "-----------------------------------------------收到结束----------------------------");
		} catch (Exception e) {
		}
	}
}
