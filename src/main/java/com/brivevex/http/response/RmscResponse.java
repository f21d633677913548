/*
 * Carries a list of KeyWordData that is null until set. The field is named Key with a capital, and
 * it matches the getKey/setKey pair only through bean naming.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.KeyWordData;

import java.util.List;

public class RmscResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private List<KeyWordData> Key;
	
	public List<KeyWordData> getKey() {
		return Key;
	}

	public void setKey(List<KeyWordData> key) {
		Key = key;
	}

	
}
