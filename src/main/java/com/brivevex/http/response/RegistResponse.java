/*
 * Carries the Token and HeaderKey strings together with a list of CommonData entries. Each field
 * is null until its setter runs.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.CommonData;

import java.util.List;

public class RegistResponse extends HttpApiResponse {


    private static final long serialVersionUID = 1L;

    /**
     * These fields start with a capital letter while the accessors are getToken and getHeaderKey,
     * so reflection over fields and over bean properties sees different names.
     */
    private String Token;
    private String HeaderKey;
    private List<CommonData> data;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getHeaderKey() {
        return HeaderKey;
    }

    public void setHeaderKey(String headerKey) {
        HeaderKey = headerKey;
    }

    public List<CommonData> getData() {
        return data;
    }

    public void setData(List<CommonData> data) {
        this.data = data;
    }
}
