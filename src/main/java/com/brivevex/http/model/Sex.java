/*
 * Serializable type with no fields or methods, so it holds no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 性别（只由 PersonalInfoRespones 持有）
 */
public class Sex implements Serializable {
	private static final long serialVersionUID = 1L;
}
