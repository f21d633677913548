/*
 * Plain holder for a member's identifiers, name, level, group and card name. All are Strings that
 * the getters return exactly as the setters stored them, and each is null until set.
 */
package com.brivevex.http.model;

/**
 * Does not implement Serializable, unlike the other model classes here, so instances cannot go
 * through Java serialization as they stand.
 */
public class VipInfo {
	private String member_id;
	private String vipcode;
	private String vipid;
	private String name;
	private String levelid;
	private String group_id;
	private String card_name;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getVipcode() {
		return vipcode;
	}

	public void setVipcode(String vipcode) {
		this.vipcode = vipcode;
	}

	public String getVipid() {
		return vipid;
	}

	public void setVipid(String vipid) {
		this.vipid = vipid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevelid() {
		return levelid;
	}

	public void setLevelid(String levelid) {
		this.levelid = levelid;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

}
