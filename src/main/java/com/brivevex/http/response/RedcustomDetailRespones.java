/*
 * Combines one EstRedcustom record, an ArrayList of EstRedcustomFlow entries and a totalCommission
 * string on top of the inherited response fields. Each is set and read on its own and is null
 * until its setter runs.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstRedcustom;
import com.brivevex.http.model.EstRedcustomFlow;

import java.util.ArrayList;

public class RedcustomDetailRespones extends HttpApiResponse {

	private static final long serialVersionUID = -7245936236172071170L;

	private   EstRedcustom estRedcustom;

	private   ArrayList<EstRedcustomFlow> estRedcustomFlowList;

	/**
	 * The commission is kept as a String, so this class does no numeric parsing; any arithmetic
	 * needs a conversion by the caller.
	 */
	private  String  totalCommission;

	public EstRedcustom getEstRedcustom() {
		return estRedcustom;
	}

	public void setEstRedcustom(EstRedcustom estRedcustom) {
		this.estRedcustom = estRedcustom;
	}

	public ArrayList<EstRedcustomFlow> getEstRedcustomFlowList() {
		return estRedcustomFlowList;
	}

	/**
	 * Requires the concrete ArrayList type, so a List of another kind must be copied into an
	 * ArrayList first.
	 */
	public void setEstRedcustomFlowList(ArrayList<EstRedcustomFlow> estRedcustomFlowList) {
		this.estRedcustomFlowList = estRedcustomFlowList;
	}

	public String getTotalCommission() {
		return totalCommission;
	}

	public void setTotalCommission(String totalCommission) {
		this.totalCommission = totalCommission;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
