/*
 * Holds one bookable time slot of a 4S shop (a car dealership): its key, slot name, start and end
 * time as strings, the owning shop id, how many work stations can take orders, and an availability
 * flag. The fields map to columns of the es_spp_times table through the framework annotations, and
 * clone copies the whole entity.
 */
package com.brivevex.dto;

import com.renbevo.core.annotation.Column;
import com.renbevo.core.annotation.Entity;
import com.renbevo.core.annotation.ID;
import com.renbevo.core.annotation.Transient;
import com.renbevo.core.system.BaseEntity;

import java.io.Serializable;

/**
 * 4s店时间实体类
 */
@Entity(name = "es_spp_times")
public class EsSppTimes extends BaseEntity implements Serializable,
		Cloneable {
	private static final long serialVersionUID = 2771520536458495846L;
	@ID
	@Column(comment = "4s店时间主键", name = "tid")
	private String tid;
	@Column(comment = "时间字段名", name = "timename")
	private String timename;
	@Column(comment = "开始时间", name = "begintime")
	private String begintime;
	@Column(comment = "结束时间", name = "endtime")
	private String endtime;
	@Column(comment = "4店id", name = "shopid")
	private String shopid;

	/**
	 * Number of work stations that can accept orders in this slot; it is a primitive int, so it is
	 * 0 rather than null until set.
	 */
	@Column(comment = "可接单工位数量", name = "stationcnt")
	private int stationcnt;
	/**
	 * Availability flag for the slot, stored as a String rather than a boolean.
	 */
	@Transient
	@Column(comment = "时段是否可用", name = "isenable")
	private String isenable;

	/**
	 * Copies the entity through super.clone(). If CloneNotSupportedException is thrown, the stack
	 * trace is printed and null is returned, so callers should check the result for null.
	 */
	@Override
	public EsSppTimes clone() {
		EsSppTimes o = null;
		try {
			// The cast is needed because super.clone() is typed to return the parent's type, not
			// EsSppTimes.
			o = (EsSppTimes) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTimename() {
		return timename;
	}

	public void setTimename(String timename) {
		this.timename = timename;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setStationcnt(int stationcnt) {
		this.stationcnt = stationcnt;
	}

	public int getStationcnt() {
		return stationcnt;
	}

	
	public String getIsenable() {
		return isenable;
	}

	public void setIsenable(String isenable) {
		this.isenable = isenable;
	}
	
}
