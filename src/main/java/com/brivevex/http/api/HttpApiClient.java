package com.brivevex.http.api;

/**
 * Sends a request to the server and returns its reply as the request's response bean.
 */
public interface HttpApiClient {

	<T extends HttpApiResponse> T execute(HttpApiRequest<T> request) throws HttpApiException;
}
