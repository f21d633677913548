/*
 * Serializable wrapper holding a list of sale records. getSalelist returns the stored list itself,
 * so it is null until setSalelist runs, and edits made through it change this object.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

public class HiPayCostRecordDataData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HiPayCostRecordDataSalelistData> salelist;

    public List<HiPayCostRecordDataSalelistData> getSalelist() {
        return salelist;
    }

    public void setSalelist(List<HiPayCostRecordDataSalelistData> salelist) {
        this.salelist = salelist;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    
}
