/*
 * Serializable type with no fields; instances hold nothing.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 提现申请（只由 CashListRespones 持有）
 */
public class EstCashapp implements Serializable {
	private static final long serialVersionUID = 1L;
}
