/*
 * Posts requests to the base URL stored under "url_base" plus the request path, with 10-second
 * timeouts and its own network check. The request class and URL are logged, and a non-empty body
 * is parsed into the response class as received, with no rewriting of its Error field. An offline
 * device, an empty body or an exception becomes a synthetic reply with Error 1024, 1025 or 1026
 * and a localized message. One shared instance is reached through getDefaulRestApiClient.
 */
package com.brivevex.http.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.WebUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

public class EwmHttpApiClient implements HttpApiClient {
	
	private static HttpApiClient mRestApiClient = new EwmHttpApiClient();
	
	public static HttpApiClient getDefaulRestApiClient() {
		return mRestApiClient;
	}
	/**
	 * Connect and read timeouts in milliseconds, 10 seconds each.
	 */
	private int mConnectTimeout = 10000;
	private int mReadTimeout = 10000;
	private final String TAG="DefaultRestApiClient";
	public EwmHttpApiClient(){
		
	}
	/**
	 * True only when there is an active network that the system marks available; a null from
	 * getActiveNetworkInfo counts as false.
	 */
	public static boolean isNetAvailable(Context context) {
        boolean isAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isAvailable()) {
            isAvailable = true;
        }
        return isAvailable;
    }
	
	@Override
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request)
			throws HttpApiException {
		// Checks through the application context from MyApplication, so execute needs no Context
		// from its caller.
		if(isNetAvailable(MyApplication.getIns())){
			String responseStr="";
			// Read on each call, so a changed base URL applies to the next request.
			String url=(String) SharedPreferencesUtil.getObject("url_base")+request.GetApiPath();
			Log.i(TAG, request.getClass()+"->"+url);
			try {
				if(request instanceof HttpApiUploadRequest){
					responseStr = WebUtils.doPost(url, request.GetParameters(),((HttpApiUploadRequest)request).getFileParams(),mConnectTimeout,mReadTimeout);
				}else{
					// Non-upload requests are sent by POST as well.
					responseStr = WebUtils.doPost(url, request.GetParameters(),mConnectTimeout,mReadTimeout);
				}
				T responseBean = null;
				// Error replies keep their extra fields here, since the body goes to Gson
				// unchanged.
				if(responseStr.length() > 0){
					Gson gson=new GsonBuilder()
					   .registerTypeAdapter(Date.class,new DateSerializerUtil())
					   .setDateFormat(DateFormat.LONG)
					   .create();
					// The received body is logged with the request class before parsing.
					Log.i(TAG, request.getClass()+"->"+"收到："+responseStr);
					responseBean = gson.fromJson(responseStr,request.getResponseClass());
				}else{
					// An empty body counts as a timeout, code 1025; Gson's lenient parsing accepts
					// the single quotes.
					responseStr="{'Error':'1025','Msg':'"+MyApplication.getIns().getResources().getString(R.string.common_timeout)+"'}";
					Gson gson=new GsonBuilder()
					   .registerTypeAdapter(Date.class,new DateSerializerUtil())
					   .setDateFormat(DateFormat.LONG)
					   .create();
					responseBean = gson.fromJson(responseStr,request.getResponseClass());
				}		
				return responseBean;
			} catch (Exception e) {
				// The exception is logged with the request class before being replaced by code
				// 1026.
				Log.i(TAG, request.getClass()+"->！！！！！！！！！！！！！！！！"+e.toString());
				responseStr="{'Error':'1026','Msg':'"+MyApplication.getIns().getResources().getString(R.string.common_data_error)+"'}";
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
	
	/**
	 * Dates travel as epoch milliseconds in both directions.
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
	
	/**
	 * Logs at error level between start and end marker lines, in pieces of at most 2000 chars; a
	 * 2001-char body logs as 2000 and then 1.
	 */
	public static void logE(String TAG,String text){
		Log.e(TAG, "---------------------------------------------收到开始-----------------------------");

		if (text.length() < 2000 || text.length() == 2000) {
			Log.e(TAG, text);
		} else {
			while (text.length() > 2000) {
				String subStr = text.substring(0, 2000);
				text = text.substring(2000);
				Log.e(TAG, subStr);
			}
			Log.e(TAG, text);
		}
		Log.e(TAG, "-----------------------------------------------收到结束----------------------------");
	}
}
