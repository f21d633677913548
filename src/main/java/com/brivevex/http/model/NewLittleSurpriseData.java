/*
 * Carries two String fields, key and stordid, through plain getters and setters; both read null
 * until set and are written as they stand by Java serialization.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class NewLittleSurpriseData implements Serializable{
    private static final long serialVersionUID = 1L;
    private String key;

    private String stordid;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStordid() {
        return stordid;
    }

    public void setStordid(String stordid) {
        this.stordid = stordid;
    }
}
