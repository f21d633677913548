/*
 * Serializable type with no fields; instances carry nothing.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 客户佣金（只由 CommissionListRespones 持有）
 */
public class EstRedcustomCommission implements Serializable {
	private static final long serialVersionUID = 1L;
}
