/*
 * Response subclass carrying an ArrayList of EstCashapp. The getter and setter both use the
 * concrete ArrayList type, so callers must pass an ArrayList rather than any List.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstCashapp;

import java.util.ArrayList;

public class CashListRespones extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	private ArrayList<EstCashapp> estCashappList;



	public ArrayList<EstCashapp> getEstCashappList() {
		return estCashappList;
	}

	public void setEstCashappList(ArrayList<EstCashapp> estCashappList) {
		this.estCashappList = estCashappList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}



	

}
