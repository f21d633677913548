/*
 * A serializable city type that declares no data fields of its own.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 城市（只由 PersonalInfoRespones 持有）
 */
public class UseCity implements Serializable {
	/**
	 * A fixed version keeps earlier serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
}
