/*
 * Checks whether a string is null or empty; a string of spaces counts as not empty.
 */
package com.brivevex.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null或""时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
