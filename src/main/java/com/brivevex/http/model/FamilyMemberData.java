/*
 * Plain serializable holder for one family member's profile: avatar, identity, level, membership,
 * points, contact numbers and relation to the main member. Every field is a String except isSub,
 * which is a boolean that stays false until setSub is called; the String fields stay null until
 * set. Getters and setters only store and return values, with no checks or conversions. Codes such
 * as the sex and main-card flags are therefore kept exactly as given, and callers must interpret
 * them.
 */
package com.brivevex.http.model;

import java.io.Serializable;

public class FamilyMemberData implements Serializable {
	/**
	 * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private java.lang.String headimg;
    private java.lang.String memId;			//成员ID
    private java.lang.String sex; 			//性别，1:男，2:女
    private java.lang.String levelId;		//等级ID
    private java.lang.String levelName;		//等级名称
    private java.lang.String vipId;			//会员ID
    private java.lang.String vipName;			//会员名称
    

    /**
     * Both point values are stored as text, so any arithmetic needs parsing by the caller, which
     * must cope with null or non-numeric values.
     */
    private java.lang.String upPoint;		//上期积分
    private java.lang.String point;			//本期积分
    private java.lang.String mobileTel;		//手机号码
    private java.lang.String vipCode;			//会员编号
    private java.lang.String paperNo;		//会员卡号
    private java.lang.String mastRel;		//与主会员关系	
    private java.lang.String mastRelName;	//与主会员关系名称
    /**
     * Kept as a String code, so a test compares text such as "1" or "0" rather than numbers. It is
     * independent of isSub, and nothing here keeps the two consistent.
     */
    private java.lang.String is_mast;		//是否是主卡，1:是，0:不是
    private boolean isSub;					//是否是子卡
	public java.lang.String getIs_mast() {
		return is_mast;
	}
	public void setIs_mast(java.lang.String is_mast) {
		this.is_mast = is_mast;
	}
	public java.lang.String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(java.lang.String headimg) {
		this.headimg = headimg;
	}
	public java.lang.String getMemId() {
		return memId;
	}
	public void setMemId(java.lang.String memId) {
		this.memId = memId;
	}
	public java.lang.String getSex() {
		return sex;
	}
	public void setSex(java.lang.String sex) {
		this.sex = sex;
	}
	public java.lang.String getLevelId() {
		return levelId;
	}
	public void setLevelId(java.lang.String levelId) {
		this.levelId = levelId;
	}
	public java.lang.String getMobileTel() {
		return mobileTel;
	}
	public void setMobileTel(java.lang.String mobileTel) {
		this.mobileTel = mobileTel;
	}
	public java.lang.String getPaperNo() {
		return paperNo;
	}
	public void setPaperNo(java.lang.String paperNo) {
		this.paperNo = paperNo;
	}
	public java.lang.String getVipId() {
		return vipId;
	}
	public void setVipId(java.lang.String vipId) {
		this.vipId = vipId;
	}
	public java.lang.String getUpPoint() {
		return upPoint;
	}
	public void setUpPoint(java.lang.String upPoint) {
		this.upPoint = upPoint;
	}
	public java.lang.String getPoint() {
		return point;
	}
	public void setPoint(java.lang.String point) {
		this.point = point;
	}
	public java.lang.String getVipName() {
		return vipName;
	}
	public void setVipName(java.lang.String vipName) {
		this.vipName = vipName;
	}
	public java.lang.String getMastRelName() {
		return mastRelName;
	}
	public void setMastRelName(java.lang.String mastRelName) {
		this.mastRelName = mastRelName;
	}
	/**
	 * With the "is" dropped from the setter, JavaBeans introspection reports this property as sub,
	 * not isSub.
	 */
	public boolean isSub() {
		return isSub;
	}
	public void setSub(boolean isSub) {
		this.isSub = isSub;
	}
	public java.lang.String getLevelName() {
		return levelName;
	}
	public void setLevelName(java.lang.String levelName) {
		this.levelName = levelName;
	}
	public java.lang.String getVipCode() {
		return vipCode;
	}
	public void setVipCode(java.lang.String vipCode) {
		this.vipCode = vipCode;
	}
	public java.lang.String getMastRel() {
		return mastRel;
	}
	public void setMastRel(java.lang.String mastRel) {
		this.mastRel = mastRel;
	}
	/**
	 * Static accessor for the serialization version; it returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
