/*
 * Pairs an EstPartner payload with four ArrayLists, of Sex, AgeArea, UseCity and Biztype items.
 * Each member is a plain getter and setter with no checks, so every value is null until set and
 * returned exactly as stored.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.AgeArea;
import com.brivevex.http.model.Biztype;
import com.brivevex.http.model.EstPartner;
import com.brivevex.http.model.Sex;
import com.brivevex.http.model.UseCity;

import java.util.ArrayList;

public class PersonalInfoRespones extends HttpApiResponse {

	private static final long serialVersionUID = 1;
	/**
	 * Same EstPartner type LoginRespones carries.
	 */
	private EstPartner data;
	/**
	 * All four list fields are typed as the concrete ArrayList, so setters accept only ArrayList
	 * instances and getters return the stored list itself, not a copy.
	 */
	private ArrayList<Sex> sexList;
	private ArrayList<AgeArea> ageAreaList;
	private ArrayList<UseCity> useCityList;
	private ArrayList<Biztype> bizTypeList;
	
	public ArrayList<Biztype> getBizTypeList() {
		return bizTypeList;
	}

	public void setBizTypeList(ArrayList<Biztype> bizTypeList) {
		this.bizTypeList = bizTypeList;
	}

	public ArrayList<UseCity> getUseCityList() {
		return useCityList;
	}

	public void setUseCityList(ArrayList<UseCity> useCityList) {
		this.useCityList = useCityList;
	}

	public ArrayList<AgeArea> getAgeAreaList() {
		return ageAreaList;
	}

	public void setAgeAreaList(ArrayList<AgeArea> ageAreaList) {
		this.ageAreaList = ageAreaList;
	}

	public EstPartner getData() {
		return data;
	}

	public void setData(EstPartner data) {
		this.data = data;
	}

	public ArrayList<Sex> getSexList() {
		return sexList;
	}

	public void setSexList(ArrayList<Sex> sexList) {
		this.sexList = sexList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
