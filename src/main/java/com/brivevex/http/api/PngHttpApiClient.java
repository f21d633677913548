package com.brivevex.http.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.brivevex.R;
import com.brivevex.application.MyApplication;
import com.brivevex.http.response.PngResponses;
import com.brivevex.util.CommonUtil;
import com.brivevex.util.SharedPreferencesUtil;
import com.brivevex.util.WebUtils;

/**
 * Posts like DefaultHttpApiClient (stored server_url + path, form in UTF-8) for the image captcha.
 * A PNG body becomes the Bitmap of the returned PngResponses, with Error "0". A JSON body is read
 * as such (Error and Msg). Local failures use the same codes: 1024 offline, 1025 empty body,
 * 1026 any exception.
 */
public class PngHttpApiClient implements HttpApiClient {

	private static HttpApiClient mRestApiClient = new PngHttpApiClient();

	public static HttpApiClient getDefaulRestApiClient() {
		return mRestApiClient;
	}

	private int mConnectTimeout = 20000;
	private int mReadTimeout = 20000;

	public PngHttpApiClient() {
	}

	@Override
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request) throws HttpApiException {
		Gson gson = new Gson();
		if (!CommonUtil.isNetConnected()) {
			String error = "{'Error':'1024','Msg':'" + MyApplication.getIns().getResources().getString(R.string.common_cannt_connect_web) + "'}";
			return gson.fromJson(error, request.getResponseClass());
		}
		String url = (String) SharedPreferencesUtil.getObject("server_url") + request.GetApiPath();
		try {
			byte[] body = WebUtils.doPostBytes(url, request.GetParameters(), mConnectTimeout, mReadTimeout);
			if (body.length == 0) {
				String error = "{'Error':'1025','Msg':'" + MyApplication.getIns().getResources().getString(R.string.common_timeout) + "'}";
				return gson.fromJson(error, request.getResponseClass());
			}
			// A JSON body ({"Error":...,"Msg":...}) tells why no image came.
			if (isJson(body)) {
				return gson.fromJson(new String(body, "UTF-8"), request.getResponseClass());
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
			if (bitmap != null) {
				HttpApiResponse response = request.getResponseClass().newInstance();
				response.setError("0");
				((PngResponses) response).setBitmap(bitmap);
				return (T) response;
			}
			String error = "{'Error':'1026','Msg':'" + MyApplication.getIns().getResources().getString(R.string.common_data_error) + "'}";
			return gson.fromJson(error, request.getResponseClass());
		} catch (Exception e) {
			String error = "{'Error':'1026','Msg':'" + MyApplication.getIns().getResources().getString(R.string.common_data_error) + "'}";
			return gson.fromJson(error, request.getResponseClass());
		}
	}

	private static boolean isJson(byte[] body) {
		for (byte b : body) {
			if (b != ' ' && b != '\t' && b != '\r' && b != '\n') {
				return b == '{';
			}
		}
		return false;
	}
}
