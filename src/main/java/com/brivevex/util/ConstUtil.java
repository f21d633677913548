/*
 * String constants: two app IDs, folder suffixes with a leading slash, string result flags and a
 * charset name.
 */
package com.brivevex.util;

/**
 * 常量类
 */
public class ConstUtil
{
	/** 微信AppId */
	public static final String WX_APPID = "YOUR_WX_APPID";
	/** 微信AppSecret */
	public static final String WX_APPSECRET = "YOUR_WX_APPSECRET";
	
	/** 创建离线文件夹 */
	public static final String OFFLINE_DIR = "/offline";
	/** 创建图片文件夹 */
	public static final String IMG_DIR = "/img";
	/** 创建log文件夹 */
	public static final String LOG_DIR = "/log";
	
	/**
	 * Results are compared as the strings "true" and "false", not as booleans.
	 */
	public static final String RESULT_SUCCESS = "true";
	public static final String RESULT_FAIL = "false";
	
	public static final String DEFAULT_CHARSET = "UTF-8";
}
