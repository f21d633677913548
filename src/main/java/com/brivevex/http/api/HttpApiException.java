package com.brivevex.http.api;

/**
 * Thrown when a request can't be sent or answered.
 */
public class HttpApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpApiException(String message) {
		super(message);
	}

	public HttpApiException(Throwable cause) {
		super(cause);
	}
}
