/*
 * Serializable type with no fields, so instances carry no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 年龄段（只由 PersonalInfoRespones 持有）
 */
public class AgeArea implements Serializable {
	private static final long serialVersionUID = 1L;
}
