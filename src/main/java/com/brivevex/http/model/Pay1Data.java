/*
 * Wraps one Pay1InnerData under appParameters; the getter returns null until setAppParameters is
 * called, and the nested object is serialized along with it.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class Pay1Data implements Serializable{

    private static final long serialVersionUID = 1L;

    private Pay1InnerData appParameters;

    public Pay1InnerData getAppParameters() {
        return appParameters;
    }

    public void setAppParameters(Pay1InnerData appParameters) {
        this.appParameters = appParameters;
    }
}
