/*
 * Bundles seven option lists into one response: six lists of SysCodelist entries and one list of
 * EstBuilding records under buildIdsList. Unlike SearchConditionsRespones, none of these lists is
 * initialised. Each getter therefore returns null until its setter runs, and callers must check
 * for null before iterating.
 */
package com.brivevex.http.response;

import com.brivevex.http.api.HttpApiResponse;
import com.brivevex.http.model.EstBuilding;
import com.brivevex.http.model.SysCodelist;

import java.util.ArrayList;

public class ShowEstRedcustomAddRespones extends HttpApiResponse {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Every setter here requires the concrete ArrayList type and keeps the caller's reference, so
	 * edits to the passed list remain visible through the getter.
	 */
	private ArrayList<SysCodelist> relationship;
    
    private ArrayList<SysCodelist> accessModeList;
    
    /**
     * This is the only list here not typed as SysCodelist, so code that handles the option lists
     * alike must treat EstBuilding separately.
     */
    private ArrayList<EstBuilding> buildIdsList;
    
    private ArrayList<SysCodelist> useidsList;
    
    private ArrayList<SysCodelist> careaidsList;
    
    private ArrayList<SysCodelist> supplyType;
    
    private ArrayList<SysCodelist> buyTimeType;

	public ArrayList<SysCodelist> getRelationship() {
		return relationship;
	}

	public void setRelationship(ArrayList<SysCodelist> relationship) {
		this.relationship = relationship;
	}

	public ArrayList<SysCodelist> getAccessModeList() {
		return accessModeList;
	}

	public void setAccessModeList(ArrayList<SysCodelist> accessModeList) {
		this.accessModeList = accessModeList;
	}

	public ArrayList<EstBuilding> getBuildIdsList() {
		return buildIdsList;
	}

	public void setBuildIdsList(ArrayList<EstBuilding> buildIdsList) {
		this.buildIdsList = buildIdsList;
	}

	public ArrayList<SysCodelist> getUseidsList() {
		return useidsList;
	}

	public void setUseidsList(ArrayList<SysCodelist> useidsList) {
		this.useidsList = useidsList;
	}

	public ArrayList<SysCodelist> getCareaidsList() {
		return careaidsList;
	}

	public void setCareaidsList(ArrayList<SysCodelist> careaidsList) {
		this.careaidsList = careaidsList;
	}

	public ArrayList<SysCodelist> getSupplyType() {
		return supplyType;
	}

	public void setSupplyType(ArrayList<SysCodelist> supplyType) {
		this.supplyType = supplyType;
	}

	public ArrayList<SysCodelist> getBuyTimeType() {
		return buyTimeType;
	}

	public void setBuyTimeType(ArrayList<SysCodelist> buyTimeType) {
		this.buyTimeType = buyTimeType;
	}
    
    
}
