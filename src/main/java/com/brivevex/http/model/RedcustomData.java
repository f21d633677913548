/*
 * Serializable type with no fields or methods, so it carries no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 只由 RedcustomRespones 持有
 */
public class RedcustomData implements Serializable {
	private static final long serialVersionUID = 1L;
}
