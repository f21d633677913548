/*
 * Serializable pair of a relation code and its display name, matching the mastRel and mastRelName
 * fields of FamilyMemberData; both are null until set and are stored without checks.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class FamilyRelationshipData implements Serializable {
    private static final long serialVersionUID = 1L;
    private java.lang.String mastRel;
    public java.lang.String getMastRel() {
		return mastRel;
	}
	public void setMastRel(java.lang.String mastRel) {
		this.mastRel = mastRel;
	}
	private java.lang.String mastRelName;
    
    public java.lang.String getMastRelName() {
        return mastRelName;
    }
    public void setMastRelName(java.lang.String mastRelName) {
        this.mastRelName = mastRelName;
    }

}
