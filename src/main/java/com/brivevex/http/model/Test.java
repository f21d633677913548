/*
 * Serializable type without fields or methods, so instances hold nothing.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 只由 TestResponse 持有
 */
public class Test implements Serializable {
	private static final long serialVersionUID = 1L;
}
