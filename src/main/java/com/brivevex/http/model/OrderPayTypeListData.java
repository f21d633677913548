/*
 * Declares no fields besides serialVersionUID, so instances carry no data.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 订单支付方式（只由 OrderData 持有）
 */
public class OrderPayTypeListData implements Serializable {
	private static final long serialVersionUID = 1L;
}
