/*
 * Response subclass with no fields of its own and an empty explicit constructor.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;

public class EsCarViolationsResponse extends HttpApiResponse {
	private static final long serialVersionUID = -8002891811813813893L;

	public EsCarViolationsResponse() {

	}

}
