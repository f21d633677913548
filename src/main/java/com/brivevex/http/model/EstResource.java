/*
 * Serializable type with no fields, so instances hold no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 资源（只由 ResourceRespones 持有）
 */
public class EstResource implements Serializable {
	private static final long serialVersionUID = 1L;
}
