/*
 * Serializable type with no fields or methods; it carries no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 只由 ShowEstRedcustomAddRespones 持有
 */
public class SysCodelist implements Serializable {
	private static final long serialVersionUID = 1L;
}
