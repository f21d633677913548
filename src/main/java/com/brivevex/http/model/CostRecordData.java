/*
 * Wraps a list of sale records for consumption history; the setter keeps the caller's list itself,
 * so later changes to that list show through getSale, and it is null until set.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 消费记录
 * 
 */
public class CostRecordData implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CostRecordSaleData> sale;

	public List<CostRecordSaleData> getSale() {
		return sale;
	}

	public void setSale(List<CostRecordSaleData> sale) {
		this.sale = sale;
	}

}
