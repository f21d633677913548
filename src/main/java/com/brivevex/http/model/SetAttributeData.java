/*
 * Holds one attribute entry with its own nested list of CommonData, five prices and a stock count,
 * as a Serializable bean. Its getters and setters store and return each value unchanged.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class SetAttributeData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String attribute;
	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * the getter.
	 */
	private List<CommonData> attribute1List;
	// 市场价
	private String eshop_price;
	// 套餐价
	private String package_price;
	// 销售价
	private String do_eshop_price;
	// 团购价
	private String group_price;
	// 销售价（含团购和会员折）
	private String do_group_price;
	
	/**
	 * Unlike the prices above, which stay Strings and must be parsed before any arithmetic, the
	 * stock count is an int and reads 0 until setInventory is called.
	 */
	private int inventory;

	
	public List<CommonData> getAttribute1List() {
		return attribute1List;
	}
	
	public void setAttribute1List(List<CommonData> attribute1List) {
		this.attribute1List = attribute1List;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getEshop_price() {
		return eshop_price;
	}

	public void setEshop_price(String eshop_price) {
		this.eshop_price = eshop_price;
	}
	
	
	public String getPackage_price() {
		return package_price;
	}

	public void setPackage_price(String package_price) {
		this.package_price = package_price;
	}

	public String getDo_eshop_price() {
		return do_eshop_price;
	}

	public void setDo_eshop_price(String do_eshop_price) {
		this.do_eshop_price = do_eshop_price;
	}

	public String getGroup_price() {
		return group_price;
	}

	public void setGroup_price(String group_price) {
		this.group_price = group_price;
	}

	public String getDo_group_price() {
		return do_group_price;
	}

	public void setDo_group_price(String do_group_price) {
		this.do_group_price = do_group_price;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	
}
