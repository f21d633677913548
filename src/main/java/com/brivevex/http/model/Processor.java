/*
 * Holds public mutable defaults: pageSize 10, pageIndex 1, deviceType Android.
 */
package com.brivevex.http.model;

public class Processor {
    public int pageSize = 10;
    public int pageIndex = 1;
    public String currentUserId = "";
    public String deviceType = "Android";
}
