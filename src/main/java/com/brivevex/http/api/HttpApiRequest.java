package com.brivevex.http.api;

import java.util.Map;

/**
 * A request: the API path after server_url, the form parameters and the bean its reply fills.
 */
public interface HttpApiRequest<T extends HttpApiResponse> {

	String GetApiPath();

	Map<String, String> GetParameters();

	Class<T> getResponseClass();
}
