/*
 * Sends HTTP requests with HttpURLConnection: URL-encoded form POST, multipart POST with files,
 * and GET. Each request goes through getConnection, which sets the method and timeouts and, when a
 * HeaderKey is stored through SharedPreferencesUtil, adds the HeaderKey and Token headers. The
 * body is written next, if there is one, and getResponse reads the whole reply into bytes. Each
 * public method disconnects in finally, so a connection serves one request. Parameters with a null
 * key or value are left out.
 */
package com.brivevex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求工具类。每个请求都带上已登录会员的HeaderKey和Token请求头，服务端据此识别会员。
 */
public class WebUtils {

	/**
	 * This is used for URL encoding, the body bytes, the charset headers and decoding responses.
	 */
	private static final String CHARSET = ConstUtil.DEFAULT_CHARSET;

	/**
	 * 以UTF-8表单提交
	 * @return 响应内容
	 */
	public static String doPost(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws IOException {
		// The response is decoded with CHARSET whatever charset the server names.
		return new String(doPostBytes(url, params, connectTimeout, readTimeout), CHARSET);
	}

	/**
	 * 以UTF-8表单提交，返回响应的原始字节(如图片验证码)
	 */
	public static byte[] doPostBytes(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = getConnection(url, "POST", connectTimeout, readTimeout);
		try {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
			// The body is the same string buildQuery makes for GET; for example, a map iterating
			// a=1 then b="x y" gives "a=1&b=x+y".
			byte[] content = buildQuery(params).getBytes(CHARSET);
			OutputStream out = conn.getOutputStream();
			try {
				// The body must be fully written and closed before getResponse, whose
				// getResponseCode sends the request and waits for the reply.
				out.write(content);
			} finally {
				out.close();
			}
			return getResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 带文件的multipart/form-data提交
	 * @return 响应内容
	 */
	public static String doPost(String url, Map<String, String> params, Map<String, File> fileParams, int connectTimeout, int readTimeout) throws IOException {
		if (fileParams == null || fileParams.isEmpty()) {
			// Without files, the request falls back to the URL-encoded form POST.
			return doPost(url, params, connectTimeout, readTimeout);
		}
		// The boundary must not appear inside any part; here it is a prefix plus the current time
		// in milliseconds.
		String boundary = "----brivevex" + System.currentTimeMillis();
		HttpURLConnection conn = getConnection(url, "POST", connectTimeout, readTimeout);
		try {
			conn.setRequestProperty("Content-Type", "multipart/form-data;charset=" + CHARSET + ";boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			try {
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (entry.getKey() == null || entry.getValue() == null) {
							continue;
						}
						// Each text part is the delimiter, a Content-Disposition with the name,
						// text/plain with the charset, a blank line, the value and a CRLF.
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
						out.write(entry.getValue().getBytes(CHARSET));
						out.write("\r\n".getBytes(CHARSET));
					}
				}
				for (Map.Entry<String, File> entry : fileParams.entrySet()) {
					File file = entry.getValue();
					if (entry.getKey() == null || file == null) {
						continue;
					}
					// The MIME type is guessed from the file name's extension; an unknown type
					// falls back to application/octet-stream.
					String mimeType = URLConnection.guessContentTypeFromName(file.getName());
					if (mimeType == null) {
						mimeType = "application/octet-stream";
					}
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[4096];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					// The CRLF ends the part's bytes before the next delimiter.
					out.write("\r\n".getBytes(CHARSET));
				}
				// The closing delimiter is the boundary followed by "--", which ends the multipart
				// body.
				out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			} finally {
				out.close();
			}
			return new String(getResponse(conn), CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * GET请求，参数以UTF-8编码拼在地址后
	 * @return 响应内容
	 */
	public static String doGet(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws IOException {
		String query = buildQuery(params);
		if (query.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = getConnection(url, "GET", connectTimeout, readTimeout);
		try {
			return new String(getResponse(conn), CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection getConnection(String url, String method, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setDoInput(true);
		// Output is enabled only for POST, so a GET has no body.
		conn.setDoOutput("POST".equals(method));
		conn.setUseCaches(false);
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setRequestProperty("Accept-Charset", CHARSET);
		// 登录后保存的会员标识，与WebviewUtil给网页的cookie相同
		Object headerKey = SharedPreferencesUtil.getObject("HeaderKey");
		// An empty HeaderKey sends neither header; a stored Token is sent only together with a
		// HeaderKey.
		if (headerKey != null && !"".equals(headerKey.toString())) {
			conn.setRequestProperty("HeaderKey", headerKey.toString());
			Object token = SharedPreferencesUtil.getObject("Token");
			if (token != null) {
				conn.setRequestProperty("Token", token.toString());
			}
		}
		return conn;
	}

	private static String buildQuery(Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		// A null map gives "", so doGet leaves the URL unchanged and the form body is empty.
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			// & is placed only between kept pairs, so skipped null entries leave no stray
			// separators.
			if (query.length() > 0) {
				query.append("&");
			}
			query.append(URLEncoder.encode(entry.getKey(), CHARSET)).append("=").append(URLEncoder.encode(entry.getValue(), CHARSET));
		}
		return query.toString();
	}

	/**
	 * 读取响应；出错的状态码有内容时返回其内容，否则抛出IOException
	 */
	private static byte[] getResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Codes of 400 and above read from the error stream, which is null when the server sent no
		// body.
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// An error status with a body returns that body like a normal reply; only an empty
			// error reply throws.
			if (code >= 400 && out.size() == 0) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
