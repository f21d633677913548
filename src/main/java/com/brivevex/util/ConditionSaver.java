/*
 * Holds eight static lists of ConditionEntity that keep search conditions for the whole process,
 * so any screen reads the same data. Getters return the live list, so changes a caller makes to it
 * are seen everywhere. Setters replace the reference with the caller's list without copying it.
 * clearAll empties whichever lists are current in place, so a list passed to a setter is emptied
 * too.
 */
package com.brivevex.util;

import com.brivevex.http.model.ConditionEntity;

import java.util.ArrayList;

/**
 * 条件通用类（暂存搜索条件使用）
 */
public class ConditionSaver
{
	/**
	 * Each list starts empty, so a getter returns null only after a setter is given null.
	 */
	private static ArrayList<ConditionEntity> provinceList = new ArrayList<ConditionEntity>();
	private static ArrayList<ConditionEntity> cityList = new ArrayList<ConditionEntity>();
	private static ArrayList<ConditionEntity> districtList = new ArrayList<ConditionEntity>();
	private static ArrayList<ConditionEntity> modeList = new ArrayList<ConditionEntity>();
	private static ArrayList<ConditionEntity> hireAreaList = new ArrayList<ConditionEntity>();
	private static ArrayList<ConditionEntity> priceAreaList = new ArrayList<ConditionEntity>();
	private static ArrayList<ConditionEntity> coveredAreaSetList = new ArrayList<ConditionEntity>();
	private static ArrayList<ConditionEntity> formatList = new ArrayList<ConditionEntity>();

	public static ArrayList<ConditionEntity> getProvinceList()
	{
		return provinceList;
	}

	public static void setProvinceList(ArrayList<ConditionEntity> provinceList)
	{
		ConditionSaver.provinceList = provinceList;
	}

	public static ArrayList<ConditionEntity> getCityList()
	{
		return cityList;
	}

	public static void setCityList(ArrayList<ConditionEntity> cityList)
	{
		ConditionSaver.cityList = cityList;
	}

	public static ArrayList<ConditionEntity> getDistrictList()
	{
		return districtList;
	}

	public static void setDistrictList(ArrayList<ConditionEntity> districtList)
	{
		ConditionSaver.districtList = districtList;
	}

	public static ArrayList<ConditionEntity> getModeList()
	{
		return modeList;
	}

	public static void setModeList(ArrayList<ConditionEntity> modeList)
	{
		ConditionSaver.modeList = modeList;
	}

	public static ArrayList<ConditionEntity> getHireAreaList()
	{
		return hireAreaList;
	}

	public static void setHireAreaList(ArrayList<ConditionEntity> hireAreaList)
	{
		ConditionSaver.hireAreaList = hireAreaList;
	}

	public static ArrayList<ConditionEntity> getPriceAreaList()
	{
		return priceAreaList;
	}

	public static void setPriceAreaList(ArrayList<ConditionEntity> priceAreaList)
	{
		ConditionSaver.priceAreaList = priceAreaList;
	}

	public static ArrayList<ConditionEntity> getCoveredAreaSetList()
	{
		return coveredAreaSetList;
	}

	public static void setCoveredAreaSetList(ArrayList<ConditionEntity> coveredAreaSetList)
	{
		ConditionSaver.coveredAreaSetList = coveredAreaSetList;
	}

	public static ArrayList<ConditionEntity> getFormatList()
	{
		return formatList;
	}

	public static void setFormatList(ArrayList<ConditionEntity> formatList)
	{
		ConditionSaver.formatList = formatList;
	}

	/**
	 * Clears in place rather than assigning new lists. Any holder of a list reference sees it
	 * emptied, and a null set earlier makes this throw NullPointerException.
	 */
	public static void clearAll()
	{
		provinceList.clear();
		cityList.clear();
		districtList.clear();
		modeList.clear();
		hireAreaList.clear();
		priceAreaList.clear();
		coveredAreaSetList.clear();
		formatList.clear();
	}
}
