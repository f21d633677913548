/*
 * Describes one family group: its ID, home store code and name, status and level codes with the
 * level's display name, an owner flag, a head count and the member list. It is Serializable under
 * a fixed version id, and every setter stores its argument as given.
 */
package com.brivevex.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭列表项
 * 
 */
public class FamilyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fid;//家庭ID
	private String comCode;//归属门店编码
	private String comName;//归属门店名称
	private String fstatus;//家庭状态编码
	private String fname;//家庭名称
	private String flevelname;//家庭级别名称
	private String flevel;//家庭级别编码
	/**
	 * A String rather than a boolean, so callers compare its text; the accessors keep the
	 * underscore name as it stands.
	 */
	private String is_mast;//是否是主人
	/**
	 * The head count is text and is never derived from member, so it can differ from
	 * member.size().
	 */
	private String fammemnum;//家庭人数
	/**
	 * Stored by reference: the list passed to setMember is the one getMember returns, so changes
	 * to it show in this object; null until set.
	 */
	private List<FamilyMemberData> member;//家庭成员列表
	
	public String getIs_mast() {
		return is_mast;
	}

	public void setIs_mast(String is_mast) {
		this.is_mast = is_mast;
	}
	
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getComCode() {
		return comCode;
	}

	public void setComCode(String comCode) {
		this.comCode = comCode;
	}

	public String getFstatus() {
		return fstatus;
	}

	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFlevelname() {
		return flevelname;
	}

	public void setFlevelname(String flevelname) {
		this.flevelname = flevelname;
	}
	
	public String getFlevel() {
		return flevel;
	}

	public void setFlevel(String flevel) {
		this.flevel = flevel;
	}

	public String getFammemnum() {
		return fammemnum;
	}

	public void setFammemnum(String fammemnum) {
		this.fammemnum = fammemnum;
	}
	
	public List<FamilyMemberData> getMember() {
		return member;
	}

	public void setMember(List<FamilyMemberData> member) {
		this.member = member;
	}

	/**
	 * Static accessor returning the serialization version id, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
