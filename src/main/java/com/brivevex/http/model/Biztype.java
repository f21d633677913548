/*
 * Serializable type with no fields, holding no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 业态（只由 PersonalInfoRespones 持有）
 */
public class Biztype implements Serializable {
	private static final long serialVersionUID = 1L;
}
