/*
 * Holds the owner's member profile within a family: card number, type and level codes with the
 * level's name, name, sex, document number, points, phone, the owner relationship code and name,
 * and a sub-account flag. It is Serializable under a fixed version id and stores each value as
 * given.
 */
package com.brivevex.http.model;

import java.io.Serializable;

/**
 * 主人信息
 * 
 */
public class FamilyMastData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memId;//会员卡号
	private String vipCode;//会员类型编码
	private String levelId;//会员级别编码
	private String vipName;//会员名称
	private String levelName;//会员级别名称
	private String sex;//性别
	private String paperNo;//证件号码
	/**
	 * Both point values are text, so any arithmetic needs parsing, and no code here relates
	 * upPoint to point.
	 */
	private String point;//会员积分
	private String upPoint;//本次可用积分
	private String vipId;//会员编号
	private String mobileTel;//手机号
	private String mastRel;//主人与会员关系编码
	private String mastRelName;//主人与会员关系名称
	/**
	 * A primitive boolean, so an unset flag reads false; with the isSub and setSub pair, JavaBeans
	 * introspection sees a property named sub rather than isSub, which matters to any tool that
	 * binds by property name.
	 */
	private boolean isSub;//是否子账号


	public boolean isSub() {
		return isSub;
	}

	public void setSub(boolean sub) {
		isSub = sub;
	}

	public String getMastRel() {
		return mastRel;
	}

	public void setMastRel(String mastRel) {
		this.mastRel = mastRel;
	}

	public String getVipCode() {
		return vipCode;
	}

	public void setVipCode(String vipCode) {
		this.vipCode = vipCode;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getMastRelName() {
		return mastRelName;
	}

	public void setMastRelName(String mastRelName) {
		this.mastRelName = mastRelName;
	}

	public String getMemId() {
		return memId;
	}

	public void setMemId(String memId) {
		this.memId = memId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLevelId() {
		return levelId;
	}

	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}

	public String getMobileTel() {
		return mobileTel;
	}

	public void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}

	public String getPaperNo() {
		return paperNo;
	}

	public void setPaperNo(String paperNo) {
		this.paperNo = paperNo;
	}
	
	public String getVipId() {
		return vipId;
	}

	public void setVipId(String vipId) {
		this.vipId = vipId;
	}

	public String getUpPoint() {
		return upPoint;
	}

	public void setUpPoint(String upPoint) {
		this.upPoint = upPoint;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}	
	
	/**
	 * Static accessor returning the fixed version id 1; as a static method it is not one of the
	 * bean's instance properties.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
