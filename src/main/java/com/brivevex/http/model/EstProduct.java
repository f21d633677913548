/*
 * Serializable type with no fields, holding no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 产品介绍（只由 ProductIntroRespones 持有）
 */
public class EstProduct implements Serializable {
	private static final long serialVersionUID = 1L;
}
