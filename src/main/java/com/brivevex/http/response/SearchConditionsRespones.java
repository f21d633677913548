/*
 * Collects eight ConditionEntity filter lists, covering location, mode, rent, price, area and
 * format choices, into one response. Each list is created empty when the object is built, so a
 * fresh instance returns non-null lists from every getter. A getter returns null only after its
 * setter is called with null. Setters replace the list reference rather than copying elements, so
 * later edits to the passed list show through the getter.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.ConditionEntity;

import java.util.ArrayList;

public class SearchConditionsRespones extends HttpApiResponse {

	/**
	 * The same serialization constant appears in other response classes. The value is scoped to
	 * each class, so sharing it has no effect between them.
	 */
	private static final long serialVersionUID = -7245936236172071170L;

	// 省份列表
	private ArrayList<ConditionEntity> provinceList = new ArrayList<ConditionEntity>();
	// 城市列表
	private ArrayList<ConditionEntity> cityList = new ArrayList<ConditionEntity>();
	// 区域
	private ArrayList<ConditionEntity> districtList = new ArrayList<ConditionEntity>();
	// 营业模式列表
	private ArrayList<ConditionEntity> modeList = new ArrayList<ConditionEntity>();

	// 租金范围
	private ArrayList<ConditionEntity> hireAreaList = new ArrayList<ConditionEntity>();
	// 售价范围
	private ArrayList<ConditionEntity> priceAreaList = new ArrayList<ConditionEntity>();
	// 面积范围
	private ArrayList<ConditionEntity> coveredAreaSetList = new ArrayList<ConditionEntity>();
	// 经营业态
	private ArrayList<ConditionEntity> formatList = new ArrayList<ConditionEntity>();

	/**
	 * Returns the live list, so adding to it changes this response's own data instead of a copy.
	 */
	public ArrayList<ConditionEntity> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(ArrayList<ConditionEntity> provinceList) {
		this.provinceList = provinceList;
	}

	public ArrayList<ConditionEntity> getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList<ConditionEntity> cityList) {
		this.cityList = cityList;
	}

	public ArrayList<ConditionEntity> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(ArrayList<ConditionEntity> districtList) {
		this.districtList = districtList;
	}

	public ArrayList<ConditionEntity> getModeList() {
		return modeList;
	}

	public void setModeList(ArrayList<ConditionEntity> modeList) {
		this.modeList = modeList;
	}

	public ArrayList<ConditionEntity> getHireAreaList() {
		return hireAreaList;
	}

	public void setHireAreaList(ArrayList<ConditionEntity> hireAreaList) {
		this.hireAreaList = hireAreaList;
	}

	public ArrayList<ConditionEntity> getPriceAreaList() {
		return priceAreaList;
	}

	public void setPriceAreaList(ArrayList<ConditionEntity> priceAreaList) {
		this.priceAreaList = priceAreaList;
	}

	public ArrayList<ConditionEntity> getCoveredAreaSetList() {
		return coveredAreaSetList;
	}

	/**
	 * Like the other setters, this one discards the initial empty list and keeps whatever
	 * reference is passed, including null.
	 */
	public void setCoveredAreaSetList(
			ArrayList<ConditionEntity> coveredAreaSetList) {
		this.coveredAreaSetList = coveredAreaSetList;
	}

	public ArrayList<ConditionEntity> getFormatList() {
		return formatList;
	}

	public void setFormatList(ArrayList<ConditionEntity> formatList) {
		this.formatList = formatList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
