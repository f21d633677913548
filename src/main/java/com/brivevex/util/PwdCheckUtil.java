/*
 * Returns true only for a non-null string of one or more ASCII letters or digits.
 */
package com.brivevex.util;

/**
 * 密码格式校验
 */
public class PwdCheckUtil {

	/**
	 * 密码只能由字母或数字组成(至少一位)
	 */
	public static boolean isLetterOrDigit(String str) {
		return str != null && str.matches("^[a-zA-Z0-9]+$");
	}
}
