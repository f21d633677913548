/*
 * Wraps the list of sale entries for member consumption details; the list is stored and returned
 * by reference and stays null until setSale is called.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会员消费明细
 * 
 */
public class CostRecordDetailData implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CostRecordDetailSaleData> sale;

	public List<CostRecordDetailSaleData> getSale() {
		return sale;
	}

	public void setSale(List<CostRecordDetailSaleData> sale) {
		this.sale = sale;
	}

}
