/*
 * Holds four separate lists of RechargeValueData, each read and written only through its own
 * accessor pair and each null until set. Unlike the sibling response classes, it does not extend
 * HttpApiResponse and implements Serializable directly.
 */
package com.brivevex.http.response;

import com.brivevex.http.model.RechargeValueData;

import java.io.Serializable;
import java.util.List;

public class Recharge_ResponseData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Setters store the list reference as given, so later changes to that list show through the
	 * matching getter.
	 */
	private List<RechargeValueData> xlk;
	private List<RechargeValueData> msk;
	private List<RechargeValueData> ylk;
	private List<RechargeValueData> hdfk;
	public List<RechargeValueData> getXlk() {
		return xlk;
	}
	public void setXlk(List<RechargeValueData> xlk) {
		this.xlk = xlk;
	}
	public List<RechargeValueData> getMsk() {
		return msk;
	}
	public void setMsk(List<RechargeValueData> msk) {
		this.msk = msk;
	}
	public List<RechargeValueData> getYlk() {
		return ylk;
	}
	public void setYlk(List<RechargeValueData> ylk) {
		this.ylk = ylk;
	}
	public List<RechargeValueData> getHdfk() {
		return hdfk;
	}
	public void setHdfk(List<RechargeValueData> hdfk) {
		this.hdfk = hdfk;
	}
}
