/*
 * Builds random strings of letters and digits for picture verification codes. All callers share
 * one instance that is created on first use. getInstance is synchronized, so concurrent first
 * calls still get the same object.
 */
package com.brivevex.util;

import java.util.Random;

/**
 * 图片验证码的随机串
 */
public class VerifyPicUtil {

	private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private static VerifyPicUtil instance;

	private final Random random = new Random();

	public static synchronized VerifyPicUtil getInstance() {
		if (instance == null) {
			instance = new VerifyPicUtil();
		}
		return instance;
	}

	/**
	 * 生成length位由字母和数字组成的随机串
	 */
	public String createCode(int length) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is drawn uniformly from the 62 in CHARS; a length of 0 or less
			// returns "".
			buffer.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return buffer.toString();
	}
}
