/*
 * Holds one sale: its number, its amount as text, and the list of line items beneath it, so the
 * nesting runs from CostRecordDetailData through this class down to
 * CostRecordDetailSaleDetailData.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class CostRecordDetailSaleData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String No;// 单号
	private String Amt;// 金额
	private List<CostRecordDetailSaleDetailData> detail;// 会员消费明细

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		No = no;
	}

	public String getAmt() {
		return Amt;
	}

	public void setAmt(String amt) {
		Amt = amt;
	}

	public List<CostRecordDetailSaleDetailData> getDetail() {
		return detail;
	}

	public void setDetail(List<CostRecordDetailSaleDetailData> detail) {
		this.detail = detail;
	}

}
