/*
 * Serializable holder for one plain goods attribute, the element type of the goods detail's
 * goods_attributeList. It holds a key, an attribute id, its text and a title. All four are Strings
 * that stay null until set and are stored and returned unchanged.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class GoodsAttributeData implements Serializable {
    /**
     * Changing this constant breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;
    private String key;
    private String attribute_id;
    private String attribute_text;
    private String title;
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getAttribute_id() {
        return attribute_id;
    }
    public void setAttribute_id(String attribute_id) {
        this.attribute_id = attribute_id;
    }
    public String getAttribute_text() {
        return attribute_text;
    }
    public void setAttribute_text(String attribute_text) {
        this.attribute_text = attribute_text;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

}
